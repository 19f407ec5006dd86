/*
 * Shows the signed-in user's profile page: head image, description and four buttons that each open
 * the article list for a fixed articleCategory index. Manager mode, set by the "isMgr" argument,
 * outlines controls in red and lets the user change the head image through SelectPicActivity and
 * the description through a dialog. Both changes go to the server; replies arrive in onResult, are
 * posted onto the fragment's Handler and are handled in onUploadResult. After a successful change
 * the fragment updates UserPrefs and sends "onChg_head" or "onChg_uInfo", which onMessageReceived
 * also handles to redraw the image and text.
 */
package com.jaltetor.actExpert;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonObject;

import app.util.UserPrefs;

import app.model.UserInfo;

import com.jaltetor.actMe.SelectPicActivity;

import java.util.ArrayList;
import java.util.List;

import net.dalveria.basAct.BaseMessageFragment;
import net.dalveria.hly.R;
import net.dalveria.uiUtil.TagInputDialog;

public class InsExpertFragment extends BaseMessageFragment implements View.OnClickListener, ResponseListener {
    UserInfo userInfo;
    Activity activity;
    Handler handler = new Handler();
    ImageView headImage;
    TextView descText;
    View rootView;
    /**
     * Text typed in the dialog, held until the server confirms the save in onUploadResult.
     */
    String pendingDesc;
    /**
     * Overwritten in onCreateView: false when there are no arguments or the "isMgr" key is absent.
     */
    boolean isManager = true;
    public boolean hideTitle = true;

    /**
     * Request id for the description save; it must be a compile-time constant to serve as a case
     * label in onUploadResult.
     */
    final int uploadType = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the cached view when the view is requested again, so inflation, listener setup
        // and registerMessageReceiver run only once per fragment instance.
        if (rootView != null) return rootView;
        pageName = "InsExpertFragment";
        rootView = inflater.inflate(R.layout.ins_expert_act, null);
        activity = getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            isManager = bundle.getBoolean("isMgr", false);
        } else {
            isManager = false;
        }
        if (!isManager) {
            TextView t1 = (TextView) rootView.findViewById(R.id.txt_titleBarTitle);
            t1.setText("个人主页");
        }

        if (this.hideTitle) {
            rootView.findViewById(R.id.rlTitle).setVisibility(View.GONE);
        }

        headImage = (ImageView) rootView.findViewById(R.id.my_headImg);
        Button btn_my = (Button) rootView.findViewById(R.id.btn_my);
        Button btn_cus = (Button) rootView.findViewById(R.id.btn_cus);
        Button btn_prd = (Button) rootView.findViewById(R.id.btn_prd);
        Button btn_hr = (Button) rootView.findViewById(R.id.btn_hr);

        btn_my.setOnClickListener(this);
        btn_cus.setOnClickListener(this);
        btn_prd.setOnClickListener(this);
        btn_hr.setOnClickListener(this);

        rootView.findViewById(R.id.backbtn).setOnClickListener(this);

        descText = (TextView) rootView.findViewById(R.id.txt_desc);
        if (isManager) {
            descText.setOnClickListener(this);

            headImage.setBackgroundColor(Color.parseColor("#ff0000"));
            headImage.setPadding(2, 2, 2, 2);

            descText.setBackgroundResource(R.drawable.shape_red_line);
            btn_my.setBackgroundResource(R.drawable.bas_red_kuang);
            btn_cus.setBackgroundResource(R.drawable.bas_red_kuang);
            btn_prd.setBackgroundResource(R.drawable.bas_red_kuang);
            btn_hr.setBackgroundResource(R.drawable.bas_red_kuang);
        }
        String des = UserPrefs.getDescForRole();
        descText.setText(des);

        registerMessageReceiver();
        setupHeadClick();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 is the one setupHeadClick uses for SelectPicActivity; the chosen file
            // path comes back in the "photo_path" extra.
            if (requestCode == 1) {
                String uri = data.getStringExtra("photo_path");
                List<String> val = new ArrayList<String>();
                val.add(uri);
                // The reply to this upload is handled under the R.id.headImg case of
                // onUploadResult.
                HttpRequest.uploadFilesAsync(activity, this, uploadType, R.id.headImg, "setHeadImg", val, "正在上传头像");
            }
        }
    }

    void setupHeadClick() {
        userInfo = UserPrefs.getUserInfo();
        boolean isAgent = UserPrefs.isAgent();
        UserPrefs.showHeadImage(headImage, isAgent);
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is always attached but acts only in manager mode.
                if (!isManager) return;
                Intent intent = new Intent(activity, SelectPicActivity.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onMessageReceived(String messageName, String msg, int arg) {
        switch (messageName) {
            case "onChg_head":
                UserPrefs.showHeadImage((ImageView) rootView.findViewById(R.id.my_headImg), false);
                break;
            case "onChg_uInfo": {
                UserPrefs.showHeadImage((ImageView) rootView.findViewById(R.id.my_headImg), false);

                String des = UserPrefs.getDesc();
                descText.setText(des);
                break;
            }
        }
    }

    @Override
    public void onResult(final int requestID, final SafeJsonObject responseData, final int code, final String description, final String path) {
        // Posting hands the reply to the Handler created with the fragment, so onUploadResult and
        // its view updates run on that Handler's thread rather than the caller's.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onUploadResult(requestID, responseData, code, description, path);
            }
        });
    }

    public void onUploadResult(int requestID, SafeJsonObject responseData, int code, String description, String path) {
        switch (requestID) {
            case uploadType: {
                if (code == 1) {
                    // On success the pending text is stored and shown, and other listeners are
                    // told to reload the profile.
                    UserPrefs.setDesc(pendingDesc);
                    descText.setText(pendingDesc);
                    sendMessage("onChg_uInfo", "", 0);
                } else {
                    Toast.makeText(activity, "修改失败", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.headImg: {
                if (code == 1) {
                    // Stores the head image value from the reply, 0 when absent, before redrawing
                    // and notifying listeners.
                    UserPrefs.setHeadImg(responseData.getIntOrDefault("headImg", 0));

                    UserPrefs.showHeadImage(headImage, false);
                    sendMessage("onChg_head", "", 0);
                } else {
                    Toast.makeText(activity, "修改失败", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        ExpertCategory type = null;
        switch (v.getId()) {
            // Prefills the dialog with the current description and limits it to 45 characters;
            // confirming stores the text in pendingDesc before sending "setUserDesc" under
            // uploadType, so onUploadResult can apply it when the reply arrives.
            case R.id.txt_desc: {
                final TagInputDialog dialog = new TagInputDialog(activity);
                dialog.showWithButtons(2, "取消", "确认", "修改个人介绍", "修改个人介绍", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String text = dialog.getTagName();
                        SafeJsonObject sendData = new SafeJsonObject();
                        sendData.putString("desc", text);
                        pendingDesc = text;
                        HttpRequest.executeAsync(activity, InsExpertFragment.this, HttpRequest.TYPE_TOKEN, uploadType, "setUserDesc", sendData, "正在保存");
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setTagText(UserPrefs.getUserInfoDirect().desc, "请输入个人简介");
                dialog.setMaxLength(45);
                break;
            }
            // The buttons open articleCategory indices 4, 1, 2 and 3; name and kind go unused
            // because only group and index are passed on.
            case R.id.btn_my:
                type = new ExpertCategory("articleCategory", 4, "", -1);

                break;
            case R.id.btn_cus:
                type = new ExpertCategory("articleCategory", 1, "", -1);

                break;
            case R.id.btn_prd:
                type = new ExpertCategory("articleCategory", 2, "", -1);

                break;
            case R.id.btn_hr:
                type = new ExpertCategory("articleCategory", 3, "", -1);

                break;
            case R.id.backbtn:
                getActivity().finish();
                break;
        }

        // Extras match what insExperInfoListAct reads in onCreate: "isMgr", "type" for the index
        // and "category" for the group.
        if (type != null) {
            Intent intent = new Intent(activity, insExperInfoListAct.class);
            intent.putExtra("isMgr", isManager);
            intent.putExtra("type", type.index);
            intent.putExtra("category", type.group);
            startActivity(intent);
        }
    }
}
