/*
 * Base FragmentActivity that sets portrait orientation and window flags in onCreate, and exchanges
 * messages made of a module name, a message type and an int over one permission-guarded broadcast
 * action. sendMessage and broadcastMessage send; registerMessageReceiver wires incoming broadcasts
 * to the overridable onMessageReceived. onDestroy removes the receiver only if it was registered.
 * onResume and onPause report the session to Umeng analytics.
 */
package net.dalveria.basAct;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

/**
 * Base activity that locks the screen to portrait, makes the system bars translucent and exchanges
 * small messages over the "com.jaltetor.ui" broadcast action.
 */
public class BaseFragmentActivity extends FragmentActivity {
    /**
     * Stays true after the first registration, so repeated calls to registerMessageReceiver
     * register only one receiver.
     */
    boolean                receiverRegistered = false;
    BroadcastReceiver      receiver           = null;

    /**
     * Read only in onCreate, so a subclass must change it before calling super.onCreate.
     */
    public boolean immersiveEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            int currentapiVersion = Build.VERSION.SDK_INT;
            if (immersiveEnabled) {
                if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                }
                // On Lollipop and newer this clears the translucent status flag set just above,
                // giving a solid status bar while the navigation bar stays translucent.
                applyStatusBarColor();
            }
        }
    }

    public void applyStatusBarColor() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                // the translucent status flag would override the status bar color
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // finally change the color
                window.setStatusBarColor(Color.parseColor("#3c3d41"));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty by default; subclasses override it. It runs for every broadcast on the action, from
     * this or any other sender, so implementations should filter on module and msgtype.
     */
    public void onMessageReceived(String module, String msgtype, int data) {

    }

    public void sendMessage(String module, String msgType, int data) {
        BaseFragmentActivity.broadcastMessage(this, module, msgType, data);
    }

    /**
     * The permission argument limits delivery to receivers that hold BaseActivity.UI_PERMISSION.
     */
    static public void broadcastMessage(Context context, String module, String msgType, int data) {
        Intent intent = new Intent();
        intent.setAction("com.jaltetor.ui");
        intent.putExtra("module", module);
        intent.putExtra("MsgType", msgType);
        intent.putExtra("Data", data);
        context.sendBroadcast(intent, BaseActivity.UI_PERMISSION);
    }

    public void registerMessageReceiver() {
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter("com.jaltetor.ui");

            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String module = intent.getStringExtra("module");
                    String msgType = intent.getStringExtra("MsgType");
                    // A broadcast without "Data" arrives as 0.
                    int data = intent.getIntExtra("Data", 0);
                    onMessageReceived(module, msgType, data);
                }
            };

            // Passing the permission here means only senders holding it can reach this receiver; a
            // null scheduler delivers onReceive on the main thread.
            registerReceiver(receiver, filter, BaseActivity.UI_PERMISSION, null);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps the receiver from outliving the activity.
        if (receiverRegistered && receiver != null) unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking needs onResume and onPause to be called in pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
