/*
 * Lets the user set a profile video by pasting a web address: onPaste sends the clipboard text to
 * getWebArticle, and the reply's videoUrl is played in a web view. save posts that server-supplied
 * url to setMyVideo and, on success, stores it in prefs and broadcasts MyVideo before closing. A
 * second web view shows help text, and both views are paused, resumed and destroyed with the
 * activity. Leaving after a successful paste prompts to save.
 */
package com.jaltetor.actMe;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonObject;

import app.util.AppUtil;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.basWebView.WebPageLoader;
import net.dalveria.basWebView.WebViewCallback;
import net.dalveria.hly.R;
import net.dalveria.uiUtil.TagInputDialog;

public class userEditVideoAct extends BaseActivity implements ResponseListener ,WebViewCallback {
    EditText urlEdit;
    WebView helpView,playerView;
    String videoUrl;
    /**
     * Becomes true only after a paste request succeeds; confirmExit reads it to decide whether to
     * prompt.
     */
    boolean edited=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_edit_video_act);
        urlEdit=(EditText)findViewById(R.id.box_url);
        String oldVideoUrl = AppUtil.getPrefString("videoUrl");
        findViewById(R.id.webViewPlayVideo).setBackgroundColor(Color.parseColor("#000000"));
        // A previously saved video is played at start, but videoUrl stays null until a new paste
        // succeeds, so save refuses to run without one.
        if(oldVideoUrl.length()>0){
            loadVideo(oldVideoUrl);
        }
        String helpUrl=HttpRequest.getBaseUrl() + "wx/ShowHelp.aspx?type=editMyVideo";


        helpView = (WebView)findViewById(R.id.webViewHelp);
        // This screen is passed as the WebViewCallback, so the help page's loadUrl requests come
        // back to loadUrl below.
        WebPageLoader.setupWebView(helpView, this, this, helpUrl);
        helpView.loadUrl(helpUrl);
    }
    void loadVideo(String url){
        // The player web view is set up once, on the first video; later calls only load the new
        // url.
        if(playerView==null){
            playerView= (WebView)findViewById(R.id.webViewPlayVideo);
            WebPageLoader.setupWebView(playerView, this, this, url);
        }
        playerView.loadUrl(url);
    }
    public void onClick(View v)
    {

    }
    public void save(View btn){
        // videoUrl is filled only from a successful getWebArticle reply, not from text typed into
        // the url box.
        if(videoUrl==null || videoUrl.length()<1) {


            Toast.makeText(this, "请先复制，粘贴视频网址",Toast.LENGTH_LONG).show();
            return;
        }
        SafeJsonObject requestData=new SafeJsonObject();
        requestData.putString("videoUrl", videoUrl);
        // The save button's view id doubles as the request code that onResult switches on.
        HttpRequest.executeAsync(this, this, HttpRequest.TYPE_TOKEN, R.id.savebtn, "setMyVideo", requestData, "正在保存！");
    }
    public void onPaste(View bnt){
        ClipboardManager clipboardManager=(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        String pasteData="";
        // Only the first clipboard item's text is used; an empty clipboard, a null clip or
        // non-text content leave pasteData empty.
        if(!clipboardManager.hasPrimaryClip())
        {
        }else{
            ClipData myClip=clipboardManager.getPrimaryClip();
            if(myClip!=null) {
                int count = myClip.getItemCount();
                if (count > 0) {
                    ClipData.Item item = myClip.getItemAt(0);
                    CharSequence clipText = item.getText();
                    if (clipText != null)
                        pasteData = "" + clipText.toString();
                }
            }
        }
        if(pasteData.length()<1){

            Toast.makeText(this, "剪贴板没有内容！",Toast.LENGTH_LONG).show();
            return;
        }
        urlEdit.setText(pasteData);
        // The pasted text is also kept under article_url before the server is asked about it.
        AppUtil.putPrefString( "article_url",pasteData);
        SafeJsonObject requestData=new SafeJsonObject();
        requestData.putString("url",pasteData);
        requestData.putString("getVideo","1");
        // getVideo=1 asks the article service for a video url; the reply returns under the paste
        // button's id.
        HttpRequest.executeAsync(this, this, HttpRequest.TYPE_TOKEN, R.id.btnPaste, "getWebArticle", requestData, "正在收藏！");

    }

    @Override
    public void onResult(int requestCode, SafeJsonObject jsonObject,final int successCode, String message, String param4) {
        switch (requestCode) {
            case R.id.btnPaste:

                if(successCode==1){
                    // A missing videoUrl in the reply becomes an empty string, which save rejects.
                    videoUrl = jsonObject.getStringOrEmpty("videoUrl");
                    edited=true;
                    loadVideo(videoUrl);
                }else{

                    Toast.makeText(this, message,Toast.LENGTH_LONG).show();
                }



                break;
            case R.id.savebtn:
                if (successCode == 1) {
                    Toast.makeText(this, "保存成功！",Toast.LENGTH_LONG).show();
                    // The pref is written only after the server accepts, so the other edit screens
                    // see the new url when they re-read it.
                    AppUtil.putPrefString("videoUrl", videoUrl);
                    finish();
                    // Sent after finish so the edit screens listening for MyVideo refresh their
                    // status label.
                    BaseActivity.sendModuleBroadcast( this,"MyVideo", "", 0);
                } else {
                    Toast.makeText(this, message,Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public void setShareInfo(String requestUrl, String title, String msg, String redirectUrl, String currentUrl) {

    }

    @Override
    public WebView getWebView() {
        // Returns null until a video has been loaded.
        return playerView;
    }

    @Override
    public void setTitle(String msg) {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void loadUrl(String helpUrl) {
        // Load requests from either web view's callbacks are shown in the help view.
        helpView.loadUrl(helpUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            helpView.onPause();
            // The player is only created once a video has been loaded
            if (playerView != null) {
                playerView.onPause();
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The catch also covers playerView being null when no video was ever loaded.
        try{
            helpView.destroy();
            playerView.destroy();
        }catch (Exception e){

        }
    }
    @Override
    public void onResume(){
        super.onResume();
        try{
            helpView.onResume();
            playerView.onResume();

        }catch (Exception e){

        }
    }

    public void onBackClick(View v){
        confirmExit();
    }
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK){
            confirmExit();
            return true;
        }else
            return super.onKeyDown(keyCode, event);

    }
    public void confirmExit(){
        // With no successful paste the screen simply closes.
        if(edited){
            final TagInputDialog dialog=new TagInputDialog(getActivity());
            dialog.showWithButtons(1, "取消", "是","提示", "信息已修改，是否保存？",  new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // save ignores its view argument, so null is passed; if videoUrl is empty it
                    // shows a toast and the screen stays open.
                    save(null);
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
