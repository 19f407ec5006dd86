/*
 * Builds the account tab: it shows the stored user name, head picture and VIP time left, and sends
 * each row tap to a native screen or to a web page under HttpRequest's base URL. Tapping the head
 * picture opens SelectPicActivity. The chosen file is uploaded, and on success onResult saves it
 * to UserPrefs, shows it again and announces onChg_head. Messages from BaseMessageFragment refresh
 * the name, time or picture, or close the activity. While a progress dialog exists, a Timer
 * started from onResume polls DownloadAPKService.progress every two seconds, and onPause and
 * onDestroy cancel it.
 */
package com.jaltetor.actMe;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

import app.util.AppUtil;
import app.util.DateUtil;
import app.util.FileUtil;
import app.util.ImageLoader2;
import app.util.UserPrefs;

import com.jaltetor.BaiDuPush.SYPushMessageReceiver;
import com.jaltetor.actHLYCus.HLYCusAct;
import com.jaltetor.actMain.MainTabActivity;
import com.jaltetor.app.DownloadAPKService;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.dalveria.basAct.ActivityNavigator;
import net.dalveria.basAct.BaseMessageFragment;
import net.dalveria.hly.R;
import net.dalveria.uiUtil.ProgressDialogHelper;

public class MeInfoFragment extends BaseMessageFragment implements View.OnClickListener,ResponseListener {
    private ImageView headImg;
    private TextView nameText;
    Button payButton;
    View rootView;
    Activity activity;
    /**
     * Created with the fragment, so the polling task posts its UI work to the thread that built
     * this fragment instead of running it on the Timer thread.
     */
    Handler handler = new Handler();
    private String photoPath = null;
    ProgressDialogHelper progressDialog = null;
    /**
     * Non-null only while polling: startDownloadPolling checks it to avoid starting a second
     * timer, and each path that stops polling sets it back to null.
     */
    Timer downloadTimer;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The inflated view is kept across calls, so listeners and the message receiver are set up
        // once per fragment instance rather than each time the view is requested.
        if (rootView != null) {
            return rootView;
        }
        pageName = "meInfoFragment";
        rootView = inflater.inflate(R.layout.me_me_info_act, null);
        activity = getActivity();

        nameText = rootView.findViewById(R.id.me_myname);
        payButton = rootView.findViewById(R.id.btn_me_Pay);
        headImg = (ImageView) rootView.findViewById(R.id.my_headImg);

        nameText.setText(UserPrefs.getUserName());
        // Must run after rootView is assigned, because refreshUseTime looks up its three text
        // views inside it.
        refreshUseTime();
        headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SelectPicActivity.class);
                // Request code 1 is the one onActivityResult checks before uploading the chosen
                // picture.
                MeInfoFragment.this.startActivityForResult(intent, 1);
            }
        });

        String path = UserPrefs.getHeadUrl();
        ImageLoader2.display(headImg,path,R.drawable.icon_people_edit);
        payButton.setOnClickListener(this);
        rootView.findViewById(R.id.rl_UserHLYCus).setOnClickListener(this);
        rootView.findViewById(R.id.rl_AgencyFee).setOnClickListener(this);
        rootView.findViewById(R.id.RL_msgCount).setOnClickListener(this);
        rootView.findViewById(R.id.rl_app_service).setOnClickListener(this);
        rootView.findViewById(R.id.rl_sys_set).setOnClickListener(this);
        rootView.findViewById(R.id.rl_show_tuijian).setOnClickListener(this);
        rootView.findViewById(R.id.btnEditMyInfo).setOnClickListener(this);
        rootView.findViewById(R.id.Rl_PayForOther).setOnClickListener(this);
        rootView.findViewById(R.id.rl_tuijian_app).setOnClickListener(this);

        // Registered only after the views exist, since the message handlers write to nameText and
        // headImg.
        registerMessageReceiver();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Also cancelled here in case the fragment is destroyed while the timer is still set.
        if (downloadTimer != null) {
            downloadTimer.cancel();
            downloadTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(String action, String msg, int msgSize) {
        switch(action){
            case "exit":
                // Finishes the host activity, not just this fragment.
                activity.finish();
                break;
            case "onChg_head":
                String path = UserPrefs.getHeadUrl();
                ImageLoader2.display(headImg,path,R.drawable.icon_people_edit);
                break;
            case "onChg_uInfo":
                refreshUseTime();
                nameText.setText(UserPrefs.getUserName());
                break;
            case "auth":
                break;
        }
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the head picture request (code 1) with RESULT_OK triggers an upload; other results
        // pass straight to the base class.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            photoPath = data.getStringExtra("photo_path");
            List<String> files = new ArrayList<String>();
            files.add(photoPath);
            // The request id R.id.headImg is what onResult matches to recognise the reply to this
            // upload.
            HttpRequest.uploadFilesAsync(activity,this,HttpRequest.TYPE_FILE,R.id.headImg,"setHeadImg",files,"正在上传头像");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onResult(int requestId, SafeJsonObject data, int code, String message,
                         String detail){
        // Any other requestId or code is ignored, so a failed upload shows no message.
        if( requestId == R.id.headImg && code == 1 ) {
            // The server returns a numeric image id, stored with 0 as the fallback; getHeadUrl
            // then builds the new URL from UserPrefs.
            UserPrefs.setHeadImg(data.getIntOrDefault("headImg", 0));
            String path = UserPrefs.getHeadUrl();
            ImageLoader2.display(headImg, path, R.drawable.icon_people_edit);
            FileUtil.showToast("修改成功！", activity);
            // Announces the change so that receivers of onChg_head reload the picture too.
            sendMessage("onChg_head", "", 0);
        }
    }
    //================================================
    void refreshUseTime(){
        // A stored expiry year before 2016 means no purchase. Otherwise the whole days left are
        // counted, and the count plus one is shown.
        Date dateTime= UserPrefs.getPeriodOfUse();
        DateUtil p = new DateUtil(dateTime);
        int year = p.getYear();
        TextView textDate1 = (TextView)rootView.findViewById(R.id.txt_useTime1);
        TextView textDate2 = (TextView)rootView.findViewById(R.id.txt_useTime2);
        TextView textDate3 = (TextView)rootView.findViewById(R.id.txt_useTime3);
        if (year <2016 ) {
            textDate1.setText("您尚未购买VIP会员！");
            textDate2.setVisibility(View.INVISIBLE);
            textDate3.setVisibility(View.INVISIBLE);
            return;
        }
        Date newDate = new Date();
        // Integer division truncates toward zero. An expiry 36 hours ahead gives 1 and shows 2.
        // One 10 hours past gives 0, passes the check below and shows 1. Only an expiry a full day
        // or more ago counts as expired.
        long diffDay = (dateTime.getTime()-newDate.getTime())/(1000 * 60 * 60 * 24);
        if (diffDay <0 ) {
            textDate1.setText("您的VIP会员已过期！");
            textDate2.setVisibility(View.INVISIBLE);
            textDate3.setVisibility(View.INVISIBLE);
            return;
        }

        textDate1.setText("VIP剩余");
        textDate2.setVisibility(View.VISIBLE);
        textDate3.setVisibility(View.VISIBLE);
        textDate2.setText("" + (diffDay+1));
    }
    @Override
    public void onClick(View arg0) {
        // Only the rows that open web pages set urlMain, each as HttpRequest.getBaseUrl() plus a
        // page path.
        String urlMain = "";
        Intent intent;
        switch (arg0.getId()) {
            case R.id.btn_me_Pay:
                intent = new Intent(activity, payWebViewAct.class);
                startActivity(intent);
                break;
            case R.id.rl_UserHLYCus:
                intent = new Intent(activity, HLYCusAct.class);
                startActivity(intent);
                break;
            case R.id.rl_AgencyFee:
                urlMain = HttpRequest.getBaseUrl() + "wx/PayFeeList.aspx";
                ActivityNavigator.openWebPage(hostActivity(), urlMain, true, false);
                break;
            case R.id.RL_msgCount:
            // Hides the unread badge on the host activity before the message list opens; onResume
            // shows it again only when new pushes are counted.
            hostActivity().findViewById(R.id.txtMsgCount).setVisibility(View.GONE);
            urlMain = HttpRequest.getBaseUrl() + "wx/UserPushMsg.aspx"; 
            ActivityNavigator.openWebPage(hostActivity(),urlMain,true,false);
            break;
            case R.id.rl_app_service:
            	urlMain = HttpRequest.getBaseUrl() + "APP/APPService.aspx";
                // Unlike the other web rows, this one passes true as the last argument of
                // openWebPage.
                ActivityNavigator.openWebPage(hostActivity(), urlMain, true, true);
                break;
            case R.id.rl_sys_set:
                intent = new Intent(activity, meSysSetAct.class);
                startActivity(intent);
                break;
            case R.id.rl_show_tuijian:
            	urlMain = HttpRequest.getBaseUrl() + "U/GetRecommend.aspx";
                ActivityNavigator.openWebPage(hostActivity(), urlMain, true, false);
                break;
            case R.id.btnEditMyInfo:
            	intent = new Intent(activity, userEditInfoAct.class);
                startActivity(intent);
                break;
            case R.id.Rl_PayForOther:
            	intent = new Intent(activity, payForOther2Act.class);
                startActivity(intent);
                break;
            case R.id.rl_tuijian_app:
            	// The share link carries this user's uid, so each user shares their own
            	// registration link.
            	urlMain = HttpRequest.getBaseUrl() + "U/Register.aspx?u=" + UserPrefs.getUid();

				String urlIco = "";
				// A stored headImg id of 0 or less leaves the share icon as an empty string;
				// otherwise the user's head picture URL is used.
				Integer headImgId =  AppUtil.getPrefIntWithDefault("headImg",0);
				if(headImgId>0) {
				    urlIco = UserPrefs.getHeadUrl();
                }
            	ActivityNavigator.shareWebPage(hostActivity(), urlMain,"蓝海豚“营销工作获客好助手”",
						"传统营销和互联网销售的完美结合，好工具让销售事半功倍！",
						urlIco);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
		// Shows the pending push count on the host activity's badge. It then zeroes the counters
		// in MainTabActivity and SYPushMessageReceiver, so the same pushes are not counted again.
		int badgeCount = SYPushMessageReceiver.getBadgeCount();
		if (badgeCount > 0) {
            TextView txtId = (TextView)hostActivity().findViewById(R.id.txtMsgCount);
            txtId.setText("" + badgeCount);
            txtId.setVisibility(View.VISIBLE);
		}
        MainTabActivity.setBadgeCount(0);
        SYPushMessageReceiver.resetBadgeCount();

        // Polling restarts only while a download dialog is still present, since onPause stopped
        // the previous timer.
        if (progressDialog != null) {
            startDownloadPolling();
        }
    }
    @Override
    public void onPause() {
        // Stopping here pairs with onResume, which restarts polling when needed.
        if (downloadTimer != null) {
            downloadTimer.cancel();//Terminates this timer, discarding any currently scheduled tasks.
            downloadTimer = null;
        }
        super.onPause();
    }

    /**
     * Does nothing if a timer is already running. Progress is read on the handler's thread: -1
     * ends polling with a failure toast, values below 100 advance the dialog, and 100 ends polling
     * and opens the downloaded APK.
     */
    void startDownloadPolling(){
        if(downloadTimer == null ){
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int pValue = DownloadAPKService.progress;
                            if (pValue ==-1) {
                                downloadTimer.cancel();
                                downloadTimer = null;
                                progressDialog.dismiss();
                                progressDialog = null;
                                Toast.makeText(MeInfoFragment.this.activity, "下载失败！", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (pValue < 100) {
                                progressDialog.setProgress(pValue);
                            }
                            if (pValue == 100) {
                                progressDialog.dismiss();
                                progressDialog = null;
                                downloadTimer.cancel();
                                downloadTimer = null;
                                // The APK path is looked up by version; for example, apkVer 7
                                // reads the preference apk_path_7.
                                String fileName = AppUtil.getPrefString("apk_path_"+ AppUtil.getPrefInt("apkVer"));
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                // FLAG_ACTIVITY_NEW_TASK starts the package installer as its own
                                // task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
                                startActivity(intent);
                            }
                        }
                    });
                }
            };
            // Passing true makes the timer thread a daemon, so it does not keep the process alive.
            downloadTimer = new Timer(true);
            downloadTimer.schedule(task, 2000,2000 ); //延时2000ms后执行，2000ms执行一次
        }
    }
    
}
