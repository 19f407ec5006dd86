/*
 * Lets the user edit their card above a web page: name, description, whether the card is closed,
 * head image and WeChat QR code. markStarted fills the fields from UserPrefs. Saving, or a
 * confirmed leave, sends editUCard, while an image picked in SelectPicActivity is uploaded at
 * once. onResult handles the three request codes, updating UserPrefs and broadcasting change
 * events. Leaving compares the fields with the stored values and asks about saving only when
 * something differs.
 */
package com.jaltetor.actMe;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonObject;

import app.util.AppUtil;
import app.util.FileUtil;
import app.util.ImageLoader2;
import app.util.UserPrefs;

import app.model.UserInfo;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

import net.dalveria.basWebView.basBasWebViewAct;
import net.dalveria.hly.R;
import net.dalveria.uiUtil.TagInputDialog;
import net.dalveria.uiUtil.ToastUtil;

public class userEditCardAct extends basBasWebViewAct implements
        View.OnClickListener, ResponseListener {

    ImageView headImg;
    /**
     * These request codes also serve as HttpRequest tags, so onActivityResult and onResult both
     * switch on them.
     */
    public final static int REQUEST_SAVE = 101;
    public final static int REQUEST_WX_QRCODE = 118;
    public final static int REQUEST_HEAD_IMG = 116;
    EditText nameEdit,  descEdit;
    LinearLayout chatLayout;
    ImageView wxQrcodeView;
    SegmentedGroup segmentGroup;
    @Override
    public int getLayoutId() {
        return R.layout.user_edit_card_act;
    }
    @Override
    public String getTargetUrl() {
        // Some callers give no url: the card's help page is shown then.
        String url = super.getTargetUrl();
        return url != null ? url : HttpRequest.getBaseUrl() + "wx/ShowHelp.aspx?type=userCard";
    }
    @Override
    public void markStarted() {
        initHeadImage();
        nameEdit = (EditText)findViewById(R.id.txtUName);
        descEdit = (EditText)findViewById(R.id.txtUDesc);
        chatLayout = (LinearLayout)findViewById(R.id.btnChat);

        findViewById(R.id.llPhone).setOnClickListener(this);
        wxQrcodeView = (ImageView) findViewById(R.id.imgWXQrcode);
        chatLayout.setOnClickListener(this);
        segmentGroup = (SegmentedGroup) findViewById(R.id.segCloseCard);
        // A stored closeCard of 1 selects the closed option; any other value selects open.
        if(UserPrefs.getCloseCard()==1)segmentGroup.check(R.id.rdoCloseCard);
        else segmentGroup.check(R.id.rdoOpenCard);
        // A positive WXQRCodeInd pref marks a QR code as already uploaded and swaps in the ok
        // image.
        if(AppUtil.getPrefIntWithDefault("WXQRCodeInd",0)>0){
            wxQrcodeView.setImageResource(R.drawable.me_pick_weixin_qrcode_ok);
        }
        super.markStarted();
        UserInfo uInfo = UserPrefs.getUserInfoDirect();
        nameEdit.setText(uInfo.uName);
        // The description is trimmed here and in confirmLeave, so leaving compares against the
        // same text that was shown.
        descEdit.setText(uInfo.desc.trim());

    }

    @Override
    public void onModuleMessage(String eventName, String kindCode, int param0) {
        switch (eventName){
            case "WXQRCode":
                if(AppUtil.getPrefIntWithDefault("WXQRCodeInd",0)>0){
                    wxQrcodeView.setImageResource(R.drawable.me_pick_weixin_qrcode_ok);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                break;
            case R.id.llPhone:
                ToastUtil.showAtView(getActivity(),v,"电话是您注册的手机，无需修改！");
                break;
            case R.id.btnChat:
                Intent intent = new Intent(getActivity(), SelectPicActivity.class);
                // openSel 2 and crop false are passed to the picker; the chosen path returns in
                // onActivityResult under REQUEST_WX_QRCODE.
                intent.putExtra("openSel", 2);

                intent.putExtra("crop", false);
                startActivityForResult(intent, REQUEST_WX_QRCODE);
                ToastUtil.showAtView(getActivity(),v,"您需要先到微信把微信二维码保存到相册！");
                break;
        }
    }

    public void save(View v) {
        saveCard();
    }
    void saveCard(){
        String name=nameEdit.getText().toString(),desc = descEdit.getText().toString();
        String error="";
        // The name needs at least two characters, e.g. a one-character name shows the error toast
        // and sends nothing; the description is not checked.
        if(name.length()<2){
            error = error+"请填写姓名，至少两个字!\r\n";
        }
        if(error.length()>0){
            FileUtil.showToast(error, this);
            return;
        }
        SafeJsonObject params = new SafeJsonObject();
        params.putString("name0", name);
        params.putString("desc", desc);
        RadioButton radioButton = (RadioButton)findViewById(R.id.rdoCloseCard);
        // Checked means 1 and unchecked means 0, the same encoding UserPrefs.getCloseCard returns
        // and confirmLeave compares against.
        params.putInt("closeCard", radioButton.isChecked()?1:0);
        // The reply arrives in onResult under REQUEST_SAVE; the screen closes only there, on
        // success.
        HttpRequest.executeAsync(this, this, HttpRequest.TYPE_TOKEN, REQUEST_SAVE, "editUCard", params, "正在保存！");
    }
    void initHeadImage(){

        headImg =(ImageView)findViewById(R.id.headImg);
        String headUrl = UserPrefs.getHeadUrl();
        // icon_people_edit is given as the default image resource for the head view.
        ImageLoader2.displayImage(headImg, headUrl,R.drawable.icon_people_edit);
        headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(userEditCardAct.this, SelectPicActivity.class);
                startActivityForResult(intent, REQUEST_HEAD_IMG);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies are used, so a cancelled pick does nothing. Each photo is
        // uploaded on its own as a one-element path list, and the request code is reused as the
        // tag so onResult knows which upload finished.
        if(resultCode ==RESULT_OK&&requestCode==REQUEST_HEAD_IMG) {
            String photoPath = data.getStringExtra("photo_path");
            List<String> paths = new ArrayList<String>();
            paths.add(photoPath);
            HttpRequest.uploadFilesAsync(this, this, HttpRequest.TYPE_FILE, REQUEST_HEAD_IMG, "setHeadImg", paths, "正在上传头像");
        }
        if(resultCode ==RESULT_OK&&requestCode==REQUEST_WX_QRCODE) {
            String photoPath = data.getStringExtra("photo_path");
            List<String> paths = new ArrayList<String>();
            paths.add(photoPath);
            HttpRequest.uploadFilesAsync(this, this, HttpRequest.TYPE_FILE, REQUEST_WX_QRCODE, "setWeiXinQRCode", paths, "正在上传");
        }
    }



    @Override
    public void onResult(int tag, SafeJsonObject data, int flag,String flag2,String error) {
        switch (tag){
            case REQUEST_SAVE:
                if (flag==1) {
                    // On success the returned user data is stored, change broadcasts go out and
                    // the screen closes; on failure flag2 holds the message.
                    UserPrefs.saveUserInfo(data);
                    sendBroadcast("onChg_uInfo","", 0);
                    sendBroadcast("onChg_userSet","", 0);//通知用户信息更新
                    FileUtil.showToast("保存成功！",this);
                    this.finish();
                }else {
                    FileUtil.showToast(flag2,this);
                }
                break;
            case REQUEST_HEAD_IMG:
                if (flag == 1 ) {
                    // The server returns a headImg value, and the head URL is rebuilt from
                    // UserPrefs before the image is reloaded.
                    UserPrefs.setHeadImg(data.getIntOrDefault("headImg",0));
                    String headUrl = UserPrefs.getHeadUrl();
                    ImageLoader2.displayImage(headImg, headUrl, R.drawable.icon_people_edit);
                    FileUtil.showToast("修改成功！",this);
                    sendBroadcast("onChg_head","", 0);
                }else {
                    FileUtil.showToast(flag2,this);
                }
                break;
            case REQUEST_WX_QRCODE:
                if (flag == 1 ) {
                    // The returned WXQRCodeInd is stored, so a positive value makes the ok image
                    // appear on the next check.
                    UserPrefs.setWXQRCodeInd(data.getIntOrDefault("WXQRCodeInd",0));
                    UserPrefs.getWXQRCodeUrl();
                    FileUtil.showToast("修改成功！",this);
                    sendBroadcast("WXQRCode","", 0);
                }else {
                    FileUtil.showToast(flag2,this);
                }
                break;
        }
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that unsaved edits are checked first; other keys go to the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            confirmLeave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View v) {
        confirmLeave();
    }

    void  confirmLeave(){
        UserInfo uInfo = UserPrefs.getUserInfoDirect();
        RadioButton radioButton = (RadioButton)findViewById(R.id.rdoCloseCard);
        int iCloseCard=radioButton.isChecked()?1:0;
        // Closes straight away only when the close state, the name and the trimmed description all
        // equal the stored values. Otherwise one dialog button runs saveCard, which closes only
        // after a successful save, and the other closes without saving.
        if(iCloseCard==UserPrefs.getCloseCard()&&nameEdit.getText().toString().equals(uInfo.uName)&&descEdit.getText().toString().equals(uInfo.desc.trim())){
            finish();
        }else{
            final TagInputDialog dialog = new TagInputDialog(getActivity());
            dialog.showWithButtons(1,"取消","是","提示","信息已修改，是否保存？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    saveCard();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
        }
    }
}
