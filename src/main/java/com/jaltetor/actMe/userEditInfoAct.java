/*
 * Edits the user's profile: avatar, name, description, and for role 1 also area, company, honours,
 * video and QR code. onCreate fills the form from the stored UserInfo and prefs and hides the
 * role-1 rows for other roles. Values picked elsewhere come back through onActivityResult: a
 * chosen photo is uploaded at once, while a picked area or company only updates fields that save
 * sends later. save validates the form, posts editUInfo, and onResult stores the reply, broadcasts
 * the change and closes; avatar upload replies arrive in onResult too.
 */
package com.jaltetor.actMe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonArray;
import app.http.SafeJsonObject;

import app.util.AppUtil;
import app.util.FileUtil;
import app.util.ImageLoader2;
import app.util.UserPrefs;

import app.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import net.dalveria.basAct.ActivityNavigator;
import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;

public class userEditInfoAct extends BaseActivity implements ResponseListener {
    @Override
    public void onModuleMessage(String moduleName,String subName,int grade){
        switch (moduleName)
        {
            case "MyVideo":
                if(AppUtil.getPrefString("videoUrl").length()>0){
                    videoStatusView.setText("已上传，点击修改！");
                }
                break;
            case "WXQRCode":
                if(AppUtil.getPrefIntWithDefault("WXQRCodeInd",0)>0){
                    qrCodeStatusView.setText("已上传，点击修改！");
                }
                break;
        }
    }
    /**
     * REQUEST_AVATAR is used both as the activity request code for the picture picker and as the
     * HTTP request code for the upload reply.
     */
    public final static int REQUEST_SAVE_INFO =101,REQUEST_CODE_117=117,REQUEST_CODE_118=118,REQUEST_AVATAR=116;
    /**
     * province and city start from the stored user info and are replaced by the area picker
     * result; save sends them as they are at that time.
     */
    String province,city,companyName;
    ImageView avatarView;
    EditText nameEdit,companyEdit,descEdit;
    TextView videoStatusView;
    TextView qrCodeStatusView;
    TextView areaView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_edit_info_act);
        initAvatar();
        areaView=(TextView)findViewById(R.id.edit_myArea);
        companyEdit=(EditText)findViewById(R.id.edit_myCo);
        nameEdit=(EditText)findViewById(R.id.edit_myName);
        videoStatusView=(TextView)findViewById(R.id.editVideo);
        qrCodeStatusView=(TextView)findViewById(R.id.editmyWXQrCode);
        descEdit=(EditText)findViewById(R.id.edit_MyDesc);
        int myRole = UserPrefs.getUserRole();
        // Roles other than 1 lose the area, company, video, QR-code and honour rows along with
        // their divider lines.
        if(myRole!=1){
            findViewById(R.id.rl_area).setVisibility(View.GONE);
            findViewById(R.id.rl_coName).setVisibility(View.GONE);
            findViewById(R.id.line_area).setVisibility(View.GONE);
            findViewById(R.id.line_co).setVisibility(View.GONE);
            findViewById(R.id.line_myVideo).setVisibility(View.GONE);
            findViewById(R.id.rl_myVideo).setVisibility(View.GONE);
            findViewById(R.id.line_myWXQrCode).setVisibility(View.GONE);
            findViewById(R.id.rl_myWXQrCode).setVisibility(View.GONE);
            findViewById(R.id.line_honour).setVisibility(View.GONE);
            findViewById(R.id.rl_honour).setVisibility(View.GONE);
        }else{
            registerModuleReceiver();
        }
        UserInfo myinfo = UserPrefs.getUserInfoDirect();
        int provinceCode = (int) myinfo.areaId;
        province=""+myinfo.province;
        city=""+myinfo.city;
        companyName =myinfo.coName;
        // The area label is shown as province-city only when both parts are non-empty; otherwise
        // it keeps its layout text.
        if(province.length()>0 && city.length()>0){
            areaView.setText(province+"-"+city);
        }
        SafeJsonArray jsonArray = SafeJsonArray.fromString(AppUtil.getPrefString("myHonor"));
        // Honours are filled only when at least five are stored, the same rule the home editor
        // uses.
        if(jsonArray.length()>=5){
            int[]itemIds={R.id.edit_honour1,R.id.edit_honour2,R.id.edit_honour3,R.id.edit_honour4,R.id.edit_honour5};
            for(int idIndex=0;idIndex<itemIds.length;idIndex++){
                EditText itemBox=(EditText)findViewById(itemIds[idIndex]);
                itemBox.setText(jsonArray.getStringAt(idIndex));
            }
        }
        if(AppUtil.getPrefString("videoUrl").length()>0){
            videoStatusView.setText("已上传，点击修改！");
        }
        if(AppUtil.getPrefIntWithDefault("WXQRCodeInd",0)>0){
            qrCodeStatusView.setText("已上传，点击修改！");
        }
        companyEdit.setText(companyName);
        nameEdit.setText(myinfo.uName);
        descEdit.setText(myinfo.desc);
    }
    public void onClick(View btn){
        switch (btn.getId()){
            case R.id.editVideo:
                Intent intent = new Intent(this, userEditVideoAct.class);
                startActivity(intent);
                break;
            case R.id.editmyWXQrCode:
                intent = new Intent(this, userEditWeiXinQRCodeAct.class);
                startActivity(intent);
                break;
            case R.id.edit_myArea:
               // The picker's choice comes back through onActivityResult, where the area label,
               // province and city are updated.
               ActivityNavigator.openCityPicker(userEditInfoAct.this,province,city);
                break;
        }

    }
    public void save(View btn){
        String errText="";
        String userName = nameEdit.getText().toString();
        String userDesc = descEdit.getText().toString();
        // Validation messages are collected and shown together; for example a one-character name
        // from a role-1 user with an empty company gives both lines in one toast and nothing is
        // sent.
        if(userName.length()<2)
        {
            errText+="请填写姓名，至少两个字!\r\n";
        }
        int myRole = UserPrefs.getUserRole();
        int haveCoInfo = 0 ;
        // Only role 1 must give a company name of two or more characters, and only they send
        // haveCoInfo as 1.
        if(myRole==1)
        {
            haveCoInfo=1;
            if(companyEdit.getText().toString().length()<2){
                errText+="请填写正确的公司名称或简称!\r\n";
            }
        }
        if(errText.length()>0){

            FileUtil.showToast(errText, this);
            return;
        }
        SafeJsonObject requestData=new SafeJsonObject( );
        int[]itemIds={R.id.edit_honour1,R.id.edit_honour2,R.id.edit_honour3,R.id.edit_honour4,R.id.edit_honour5};
        // The honour fields are sent for every role, including users whose honour rows are hidden.
        for(int idIndex=0;idIndex<itemIds.length;idIndex++) {
            EditText itemBox = (EditText) findViewById(itemIds[idIndex]);
            requestData.putString("honour" + (idIndex + 1), itemBox.getText().toString());
        }


        requestData.putString("name0",userName);
        requestData.putString("CoName",companyEdit.getText().toString());
        requestData.putString("desc",userDesc);
        requestData.putInt("haveCoInfo",haveCoInfo);
        requestData.putString("province",province);
        requestData.putString("city",city);
        // The reply arrives in onResult under REQUEST_SAVE_INFO.
        HttpRequest.executeAsync(this, this, HttpRequest.TYPE_TOKEN, REQUEST_SAVE_INFO, "editUInfo", requestData, "正在保存！");
    }
    void initAvatar(){
        avatarView = (ImageView) findViewById(R.id.headImg);
        String headUrl = UserPrefs.getHeadUrl();
        // The edit icon is shown while loading or when no head image is available.
        ImageLoader2.loadImage(avatarView, headUrl, R.drawable.icon_people_edit);

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(userEditInfoAct.this, SelectPicActivity.class);
                // The picked photo path returns to onActivityResult under REQUEST_AVATAR.
                startActivityForResult(intent,REQUEST_AVATAR);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String pic_path;
        // The upload starts as soon as a photo is picked, independent of the save button.
        if (resultCode == RESULT_OK && requestCode==REQUEST_AVATAR)
        {
            pic_path = data.getStringExtra("photo_path");
            List<String> picPaths = new ArrayList<>();
            picPaths.add(pic_path);
            HttpRequest.uploadFilesAsync(this, this, HttpRequest.TYPE_FILE, REQUEST_AVATAR, "setHeadImg", picPaths
                    , "正在上传头像");
        }
        // Result code 2001 for request 2000 carries the chosen area as display text plus separate
        // Province and City extras.
        if(requestCode==2000 && resultCode==2001){
            String showCity=data.getStringExtra("chooseAddress");
            areaView.setText(showCity);
            province=data.getStringExtra("Province");
            city=data.getStringExtra("City");

        }
        // Result code 3001 for request 3000 carries a company name in the data extra, which
        // replaces the company field text.
        if(requestCode==3000 && resultCode==3001){
            companyName=data.getStringExtra("data");
            companyEdit.setText(companyName);
        }
    }

    @Override
    public void onResult(int requestCode, SafeJsonObject resultObj, int successCode, String message, String requestExtra) {
        switch (requestCode){
            case REQUEST_AVATAR:

                if (successCode == 1) {
                    // The server returns a head image number; UserPrefs stores it and builds the
                    // head url from it, so the new url is read after setHeadImg.
                    int head= resultObj.getIntOrDefault("headImg",0);
                    UserPrefs.setHeadImg(head);
                    String headUrl = UserPrefs.getHeadUrl();
                    ImageLoader2.loadImage(avatarView, headUrl, R.drawable.icon_people_edit);
                    FileUtil.showToast("修改成功！", this);
                    // Tells other screens the avatar changed so they can reload it.
                    sendBroadcast("onChg_head", "", 0);
                }
                else
                {

                    FileUtil.showToast(message, this);
                }
               break;
            case REQUEST_SAVE_INFO:
                if(successCode==1){
                    UserPrefs.saveUserInfo(resultObj);
                    sendBroadcast("onChg_uInfo", "", 0);

                    FileUtil.showToast("保存成功！", this);
                    // The screen closes only after a successful save; on failure it stays open
                    // with the server's message.
                    finish();
                }else{

                    FileUtil.showToast(message, this);
                }
                break;
        }
    }
}
