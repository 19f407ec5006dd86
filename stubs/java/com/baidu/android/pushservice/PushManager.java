// Stand-in for the Baidu push SDK's com.baidu.android.pushservice.PushManager (not served by any registry).
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A push service on this device alone: it binds the app with a channel id of its own, keeps the
 * app's tags, and answers each call with a broadcast to the app's PushMessageReceiver.
 */
public class PushManager {
    private static final String channelId = UUID.randomUUID().toString();
    private static final List<String> tags = new ArrayList<String>();

    public static void startWork(Context context, int loginType, String apiKey) {
        Intent intent = answer("onBind");
        intent.putExtra("appid", apiKey);
        intent.putExtra("userId", context.getPackageName());
        intent.putExtra("channelId", channelId);
        send(context, intent);
    }

    /**
     * null sets nothing.
     */
    public static void setTags(Context context, List<String> newTags) {
        ArrayList<String> done = new ArrayList<String>();
        if (newTags != null) {
            for (String tag : newTags) {
                if (!tags.contains(tag)) {
                    tags.add(tag);
                }
                done.add(tag);
            }
        }
        send(context, answer("onSetTags").putStringArrayListExtra("tags", done));
    }

    /**
     * Tags the app doesn't hold come back as failed.
     */
    public static void delTags(Context context, List<String> oldTags) {
        ArrayList<String> done = new ArrayList<String>();
        ArrayList<String> failed = new ArrayList<String>();
        if (oldTags != null) {
            for (String tag : oldTags) {
                (tags.remove(tag) ? done : failed).add(tag);
            }
        }
        send(context, answer("onDelTags").putStringArrayListExtra("tags", done).putStringArrayListExtra("failTags", failed));
    }

    private static Intent answer(String method) {
        return new Intent(PushMessageReceiver.ACTION).putExtra("method", method).putExtra("errorCode", 0)
                .putExtra("requestId", UUID.randomUUID().toString());
    }

    private static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
