// Stand-in for the Baidu push SDK's com.baidu.android.pushservice.PushMessageReceiver (not served by any registry).
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Takes the push service's broadcasts (action ACTION) and hands each to the on* method that its
 * "method" extra names, with the other extras as arguments.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.baidu.android.pushservice.action.RECEIVE";

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);

    @Override
    public void onReceive(Context context, Intent intent) {
        String method = intent.getStringExtra("method");
        int errorCode = intent.getIntExtra("errorCode", 0);
        String requestId = intent.getStringExtra("requestId");
        List<String> tags = intent.getStringArrayListExtra("tags");
        List<String> failTags = intent.getStringArrayListExtra("failTags");
        String title = intent.getStringExtra("title");
        String description = intent.getStringExtra("description");
        String custom = intent.getStringExtra("customContent");
        if ("onBind".equals(method)) {
            onBind(context, errorCode, intent.getStringExtra("appid"), intent.getStringExtra("userId"),
                    intent.getStringExtra("channelId"), requestId);
        } else if ("onUnbind".equals(method)) {
            onUnbind(context, errorCode, requestId);
        } else if ("onSetTags".equals(method)) {
            onSetTags(context, errorCode, tags, failTags, requestId);
        } else if ("onDelTags".equals(method)) {
            onDelTags(context, errorCode, tags, failTags, requestId);
        } else if ("onListTags".equals(method)) {
            onListTags(context, errorCode, tags, requestId);
        } else if ("onMessage".equals(method)) {
            onMessage(context, intent.getStringExtra("message"), custom);
        } else if ("onNotificationArrived".equals(method)) {
            onNotificationArrived(context, title, description, custom);
        } else if ("onNotificationClicked".equals(method)) {
            onNotificationClicked(context, title, description, custom);
        }
    }
}
