/*
 * Shows the user's WeChat QR code and replaces it: tapping the image opens the picture picker, the
 * chosen file is uploaded to setWeiXinQRCode, and the reply's index is stored so UserPrefs can
 * rebuild the image url. On success the new image is shown and a WXQRCode broadcast is sent; the
 * upload reply and the picker result share one request code.
 */
package com.jaltetor.actMe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonObject;

import app.util.FileUtil;
import app.util.ImageLoader2;
import app.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;

public class userEditWeiXinQRCodeAct extends BaseActivity implements ResponseListener {
    /**
     * Used both as the picker's activity request code and as the upload's HTTP request code.
     */
    public final static int REQUEST_PICK_QRCODE=116;
    ImageView qrCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_edit_weixin_qrcode_act);
        loadQrCode();
    }
    void loadQrCode(){
        qrCodeView =(ImageView)findViewById(R.id.imgWeiXinQRCode);
        String WXQRCodeUrl = UserPrefs.getWXQRCodeUrl();
        // With no stored url the image keeps the pick-prompt drawable from the layout.
        if(WXQRCodeUrl.length()>0) {
            ImageLoader2.loadImage(qrCodeView, WXQRCodeUrl, R.drawable.me_pick_weixin_qrcode);
        }
        qrCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(userEditWeiXinQRCodeAct.this, SelectPicActivity.class);
                // openSel 2 and crop false are passed to the picker so the QR image is returned
                // without cropping.
                intent.putExtra("openSel",2);
                intent.putExtra("crop",false);
                startActivityForResult(intent,REQUEST_PICK_QRCODE);
            }
        });
    }
    public void onClick(View view){

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String pic_path;
        // A cancelled or failed pick sends nothing.
        if (resultCode == RESULT_OK && requestCode==REQUEST_PICK_QRCODE)
        {
            pic_path = data.getStringExtra("photo_path");
            List<String> picPaths = new ArrayList<>();
            picPaths.add(pic_path);
            HttpRequest.uploadFilesAsync(this, this, HttpRequest.TYPE_FILE, REQUEST_PICK_QRCODE, "setWeiXinQRCode", picPaths
                    , "正在上传");
        }
    }

    @Override
    public void onResult(int requestCode, SafeJsonObject resultObj, int successCode, String message, String requestExtra) {
        switch (requestCode){
            case REQUEST_PICK_QRCODE:

                if (successCode == 1) {
                    // A missing index defaults to 0; UserPrefs derives the QR url from the stored
                    // index, so it is read after setWXQRCodeInd.
                    int qrCode= resultObj.getIntOrDefault("WXQRCodeInd",0);
                    UserPrefs.setWXQRCodeInd(qrCode);
                    String qrCodeUrl = UserPrefs.getWXQRCodeUrl();
                    ImageLoader2.loadImage(qrCodeView, qrCodeUrl, R.drawable.me_pick_weixin_qrcode);
                    FileUtil.showToast("修改成功！", this);
                    // Announces the change under WXQRCode, the name the edit screens'
                    // onModuleMessage switches on to refresh their status label.
                    sendBroadcast("WXQRCode", "", 0);
                }
                else
                {

                    FileUtil.showToast(message, this);
                }
                break;
        }
    }
}
