/*
 * Handles callbacks from the push SDK and turns them into app actions. onBind sends a new channel
 * id to the server through "setPushKey" and stores it in preferences only after the server reports
 * success. Each arriving notification raises a static badge counter that is copied to the main tab
 * and the launcher icon; callers clear it with resetBadgeCount. A clicked notification whose
 * custom content carries a "url" opens that page in the web view activity. onListTags deletes any
 * tag that UserPrefs.getPushTags does not list, and every callback writes a log line.
 */
package com.jaltetor.BaiDuPush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonObject;

import app.util.AppUtil;
import app.util.UserPrefs;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.jaltetor.actMain.MainTabActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import net.dalveria.basWebView.basBasWebViewAct;
import net.dalveria.watchservice.SvrMain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。onBind用来处理startWork返回值；
 * onMessage用来接收透传消息； onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationClicked在通知被点击时回调； onUnbind是stopWork接口的返回值回调
 */

public class SYPushMessageReceiver extends PushMessageReceiver {
    /**
     * TAG to Log
     */
    public static final String TAG = "SYPushMessageReceiver";

    /**
     * Counts notifications that arrived since the last resetBadgeCount call. Because it is static,
     * it belongs to the class rather than to one receiver instance. It lives only in memory, so it
     * starts again at 0 in a new process.
     */
    static int badgeCount = 0;
    public static void resetBadgeCount() {
        badgeCount = 0;
    }
    public static int getBadgeCount(){return badgeCount;}

    /**
     * 调用PushManager.startWork后，sdk将对push服务端发起绑定请求，该请求的返回结果通过此回调通知。
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appid     应用id
     * @param userId    应用user id
     * @param channelId 应用channel id
     * @param requestId 向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, final String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.d(TAG, responseString);

        // Holds the channel id the server last accepted. It is compared below so that an unchanged
        // id is not sent again on every bind.
        String key = AppUtil.getPrefString("pushChannelId");
        // channelId有变化时上报服务端，成功后保存
        if (channelId.length() > 0 && !channelId.equals(key)) {
            SafeJsonObject params = new SafeJsonObject();
            params.putString("pushKey", channelId);
            params.putString("SystemType", "1");
            // The upload is asynchronous, and the preference is written only when status is 1. If
            // the upload fails, the stored id still differs from channelId, so the next onBind
            // tries again. For example, with "abc" stored and "xyz" received, "xyz" is sent but
            // stays unsaved until the server answers with status 1.
            HttpRequest.executeAsync(context, new ResponseListener() {
                @Override
                public void onResult(int requestCode, SafeJsonObject result, int status, String message, String detail) {
                    if (status == 1) {
                        AppUtil.putPrefString("pushChannelId", channelId);
                    }
                }
            }, HttpRequest.TYPE_TOKEN, 0, "setPushKey", params, null);
        }

        // The channel upload above runs whatever errorCode is; only this log line depends on it.
        if (errorCode == 0) {
            Log.d(TAG,"绑定成功");
        }
        updateContent(context, responseString);
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context             上下文
     * @param message             推送的消息
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        String messageString = "透传消息 onMessage=\"" + message
                + "\" customContentString=" + customContentString;
        Log.d(TAG, messageString);

        // 自定义内容获取方式，mykey对应透传消息推送时自定义内容中设置的键
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        updateContent(context, messageString);
    }

    /**
     * 接收通知到达的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知到达 onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        Log.d(TAG, notifyString);

        // The pre-increment makes the first notification after a reset show 1. The same value goes
        // to the main tab and to ShortcutBadger, so both show the same number.
        int c = ++badgeCount;
        MainTabActivity.setBadgeCount(c);
        ShortcutBadger.applyCount(context,c);

        if(!TextUtils.isEmpty(customContentString)) {
            SafeJsonObject param = SafeJsonObject.fromString(customContentString);
            // Concatenating with "" turns a null into the text "null", which matches no case,
            // instead of throwing. Lowercasing makes the match case-insensitive, so "Buy" selects
            // "buy".
            String notifyType = ("" + param.getStringOrEmpty("type")).toLowerCase();

            switch (notifyType){
                case "buy":
                    // Only the "buy" type does work on arrival: it starts a load with the command
                    // "load_userInfo".
                    SvrMain.startLoad(context, "load_userInfo");
                    break;
                case "article":
                    break;
                case "video":
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 接收通知点击的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知点击 onNotificationClicked title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        Log.d(TAG, notifyString);

        if(!TextUtils.isEmpty(customContentString)){
            SafeJsonObject param = SafeJsonObject.fromString(customContentString);
            String notifyType = ("" + param.getStringOrEmpty("type")).toLowerCase();
            String url = "" + param.getStringOrEmpty("url");
            String lowerUrl = url.toLowerCase();
            if(!lowerUrl.startsWith("http://") && !lowerUrl.startsWith("https://")){
                url = HttpRequest.getBaseUrl() + url;
            }

            switch (notifyType){
                case "buy":
                    break;
                case "article":
                    break;
                case "video":
                    break;
                default:
                    break;
            }
            if(url.length() > 0){
                // The main tab screen is asked for its third tab before the web page is started.
                MainTabActivity.requestThirdTab();

                Context ctx = AppUtil.getAppContext();
                Intent intent = new Intent(ctx, basBasWebViewAct.class);
                intent.putExtra("share", false);
                intent.putExtra("url", url);
                // The activity is started from the application context rather than an Activity,
                // and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
            }
        }
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context    上下文
     * @param errorCode  错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param successTags 设置成功的tag
     * @param failTags   设置失败的tag
     * @param requestId  分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " successTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);

        updateContent(context, responseString);
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context    上下文
     * @param errorCode  错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
     * @param successTags 成功删除的tag
     * @param failTags   删除失败的tag
     * @param requestId  分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " successTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);

        updateContent(context, responseString);
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示列举tag成功；非0表示失败。
     * @param tags      当前应用设置的所有tag。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        // removeAll changes the list it was given, so only tags the server holds and the user
        // preferences lack remain. For example, with server tags [a, b, c] and preferences [a, c],
        // only [b] is deleted. The log below therefore shows the tags that were removed, not the
        // full list.
        tags.removeAll(UserPrefs.getPushTags());
        if(tags.size() > 0){
            PushManager.delTags(context, tags); // 删除标签
        }

        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.d(TAG, responseString);

        updateContent(context, responseString);
    }

    /**
     * PushManager.stopWork() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d(TAG, responseString);

        if (errorCode == 0) {
            Log.d(TAG, "解绑成功");
        }
        updateContent(context, responseString);
    }

    /**
     * Builds a line made of the current time in HH-mm-ss form followed by the content, for example
     * "14-05-09: onUnbind errorCode=0 requestId = 7".
     */
    private void updateContent(Context context, String content) {
        Log.d(TAG, "updateContent");
        String logText = "";
        if (!"".equals(logText)) {
            logText += "\n";
        }
        logText += new SimpleDateFormat("HH-mm-ss").format(new Date()) + ": ";
        logText += content;
    }
}
