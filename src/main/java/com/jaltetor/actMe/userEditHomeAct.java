/*
 * Lets the user edit five honour lines and whether their home page is open, on a web-view screen
 * whose page falls back to the home help page. markStarted fills the form from stored prefs.
 * saveHome posts the form as editUHome and records in afterSaveAction what onResult should do once
 * the reply arrives. The back key and back button both go through confirmExit, which uses
 * hasChanges to compare the form with the stored values and offers to save before closing. The
 * video and QR-code status labels are refreshed by module messages that follow edits made in the
 * screens this one opens.
 */
package com.jaltetor.actMe;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonArray;
import app.http.SafeJsonObject;

import app.util.AppUtil;
import app.util.FileUtil;
import app.util.UserPrefs;

import info.hoang8f.android.segmented.SegmentedGroup;

import net.dalveria.basAct.ActivityNavigator;
import net.dalveria.basWebView.basBasWebViewAct;
import net.dalveria.hly.R;
import net.dalveria.uiUtil.TagInputDialog;

public class userEditHomeAct extends basBasWebViewAct implements ResponseListener {
    /**
     * Request code passed to HttpRequest and checked in onResult to recognise the save reply.
     */
    public final static int REQUEST_SAVE_HOME=101;
    /**
     * afterSaveAction holds the saveHome argument: 1 closes the screen (save from the exit
     * prompt), 2 opens the home page and closes (save button), 3 opens the home page and stays
     * (saveAndShow). openHome is the 0/1 flag last sent to the server.
     */
    int afterSaveAction,openHome;
    TextView videoStatusView;
    TextView qrCodeStatusView;
    @Override
    public int getLayoutId() {
        return R.layout.user_edit_home_act;
    }
    SegmentedGroup openHomeGroup;
    @Override
    public String getTargetUrl() {
        // Some callers give no url: the home's help page is shown then.
        String url = super.getTargetUrl();
        return url != null ? url : HttpRequest.getBaseUrl() + "wx/ShowHelp.aspx?type=userHome";
    }
    @Override
    public void markStarted() {
        videoStatusView=(TextView)findViewById(R.id.editVideo);
        qrCodeStatusView=(TextView)findViewById(R.id.editmyWXQrCode);
        openHomeGroup=(SegmentedGroup)findViewById(R.id.segOpenHome);
        int openHomePage =UserPrefs.getOpenHomePage();
        // Only the closed state is set here; for any other stored value the segmented group keeps
        // the selection the layout gives it.
        if(openHomePage==0) {
            RadioButton openRdo = (RadioButton) findViewById(R.id.rdoCloseHome);
            openRdo.setChecked(true);
        }
        // Subscribes this screen to module messages, which arrive in onModuleMessage.
        registerModuleReceiver();
        SafeJsonArray honorItems = SafeJsonArray.fromString(AppUtil.getPrefString(  "myHonor"));
        // Stored honours are applied only when the saved array has at least five entries; with
        // fewer, the fields keep their layout text.
        if(honorItems.length()>=5){
            int[]itemIds={R.id.edit_honour1,R.id.edit_honour2,R.id.edit_honour3,R.id.edit_honour4,R.id.edit_honour5};
            for(int idIndex=0;idIndex<itemIds.length;idIndex++){
                EditText itemBox=(EditText)findViewById(itemIds[idIndex]);
                itemBox.setText(honorItems.getStringAt(idIndex));
            }
        }
        // Any non-empty stored video url, or a positive QR-code index, switches the label to its
        // uploaded-state text.
        if(AppUtil.getPrefString("videoUrl").length()>0){
            videoStatusView.setText("已上传，点击修改！");
        }
        if(AppUtil.getPrefIntWithDefault("WXQRCodeInd",0)>0){
            qrCodeStatusView.setText("已上传，点击修改！");
        }
    }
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
     * Both rows open their editor without expecting a result; the labels are updated later through
     * onModuleMessage.
     */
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
        }
    }
    public void  saveHome(int actCase)
    {
        // Must be set before the request is sent, because onResult reads it only when the reply
        // comes back.
        afterSaveAction=actCase;
        SafeJsonObject requestData=new SafeJsonObject( );
        int[]itemIds={R.id.edit_honour1,R.id.edit_honour2,R.id.edit_honour3,R.id.edit_honour4,R.id.edit_honour5};
        for(int idIndex=0;idIndex<itemIds.length;idIndex++) {
            EditText itemBox = (EditText) findViewById(itemIds[idIndex]);
            // Fields are sent as honour1 to honour5, matching the order of itemIds; empty fields
            // are sent as empty strings.
            requestData.putString("honour" + (idIndex + 1), itemBox.getText().toString());
        }
        RadioButton homeOpenRdo = (RadioButton) findViewById(R.id.rdoOpenHome);
        openHome=0;
        if(homeOpenRdo.isChecked())
        {
            openHome=1;
        }
        requestData.putInt("isOpenHome",openHome);
        // Replies come back to onResult under REQUEST_SAVE_HOME.
        HttpRequest.executeAsync(this, this, HttpRequest.TYPE_TOKEN, REQUEST_SAVE_HOME, "editUHome", requestData, "正在保存！");

    }
    public void saveAndShow(View v) {
        // With unsaved edits, saving is done first and the home page is opened from onResult (case
        // 3); otherwise the page is opened at once.
        if (hasChanges()) {
            saveHome(3);
        } else {
            ActivityNavigator.openWebPage(getActivity(), "P/UserMain1.aspx?u=" + UserPrefs.getUid(), true,  true);
        }
    }
    public void save(View btn){
        saveHome(2);
    }
    @Override
    public void onResult(int requestCode, SafeJsonObject resultObj, int successCode, String message, String requestExtra) {
        if(requestCode==REQUEST_SAVE_HOME) {
            if (successCode == 1) {
                // The reply object is stored as the user's info, so later hasChanges calls compare
                // against the saved values.
                UserPrefs.saveUserInfo(resultObj);
                // Tells other screens that the user settings changed.
                sendBroadcast("onChg_userSet", "", 0);

                FileUtil.showToast("保存成功！", this);
                switch (afterSaveAction){
                    case 1:
                        finish();
                        break;
                    case 2:
                        ActivityNavigator.openWebPage(getActivity(), "P/UserMain1.aspx?u=" + UserPrefs.getUid(), true,  true);
                        finish();
                        break;
                    case 3:
                        ActivityNavigator.openWebPage(getActivity(), "P/UserMain1.aspx?u=" + UserPrefs.getUid(), true,  true);
                        break;
                }
            } else {

                // On failure the screen stays open whatever afterSaveAction was, showing the
                // server's message.
                FileUtil.showToast(message, this);
            }
        }
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event) {
        // Back is consumed so the unsaved-changes prompt can run instead of closing the screen
        // directly.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            confirmExit();
            return true;
        }else
            return super.onKeyDown(keyCode, event);

    }
    @Override
    public void back(View v){
        confirmExit();
    }
    // Compares the form with the stored home settings
    boolean hasChanges(){
        RadioButton rdoOpenHome = (RadioButton) findViewById(R.id.rdoOpenHome);
        // The open flag is derived as 1 or 0 from the same radio button saveHome reads, so the two
        // agree on what is sent.
        int openHome = rdoOpenHome.isChecked()?1:0;
        SafeJsonArray honorItems = SafeJsonArray.fromString(AppUtil.getPrefString(  "myHonor"));
        // Defaults to empty strings, so when fewer than five honours are stored any non-empty
        // field counts as a change.
        String[] oldHonor={"","","","",""};
        if(honorItems.length()>=5){
            for(int idIndex=0;idIndex<5;idIndex++){
                oldHonor[idIndex]=honorItems.getStringAt(idIndex);
            }
        }
        // Example: stored open-home value 0 with the open radio now checked gives 1 != 0, so a
        // change is reported without checking the honours.
        if(openHome!=UserPrefs.getOpenHomePage())
            return true;

        int[]itemIds={R.id.edit_honour1,R.id.edit_honour2,R.id.edit_honour3,R.id.edit_honour4,R.id.edit_honour5};
        for(int idIndex=0;idIndex<itemIds.length;idIndex++){
            EditText itemBox=(EditText)findViewById(itemIds[idIndex]);
            String honorItem = itemBox.getText().toString();
            // Compares text exactly, so added or removed whitespace also counts as a change.
            if (!oldHonor[idIndex].equals(honorItem))
                return true;
        }
        return false;
    }
    void confirmExit(){
        // Without changes the screen closes at once; with changes a dialog offers to save.
        if(hasChanges()){
            final TagInputDialog dialog=new TagInputDialog(getActivity());
            dialog.showWithButtons(1, "取消", "是","提示", "信息已修改，是否保存？",  new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Saving with action 1 makes onResult close the screen after a successful
                    // save; on failure it stays open.
                    saveHome(1);
                }
            },  new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });

        }else{
            finish();
        }
    }
}
