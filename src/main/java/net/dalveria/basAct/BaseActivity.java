/*
 * A base class for the app's activities. It locks portrait orientation, optionally colours the
 * status bar, exchanges module messages over broadcasts and reports resume and pause to
 * MobclickAgent analytics. It also supplies static helpers for status bar and navigation bar
 * height. Module messages are intents with action "com.jaltetor.ui" and extras module, MsgType and
 * Data, sent and received under UI_PERMISSION. registerModuleReceiver routes incoming messages to
 * onModuleMessage, which subclasses override, and onDestroy unregisters the receiver.
 */
package net.dalveria.basAct;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.util.AppUtil;

import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {
    // Signature permission from the manifest: only this app may send or receive the module
    // broadcasts.
    public static final String UI_PERMISSION = "net.dalveria.hly.permission.UI";

    boolean registered = false;
    BroadcastReceiver receiver = null;

    /**
     * Subclasses must set this before calling super.onCreate, since onCreate reads it once to
     * decide whether to call applyStatusBarColor.
     */
    public boolean statusBarTint = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (statusBarTint) {
            applyStatusBarColor();
        }
    }

    /**
     * requestWindowFeature only takes effect before content is set, so this must run before
     * setContentView.
     */
    protected void enableTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void applyStatusBarColor() {
        // Any exception from the window calls or colour parsing is printed and otherwise ignored,
        // leaving the status bar unchanged.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置状态栏颜色
                window.setStatusBarColor(Color.parseColor(("")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Its single View parameter matches the signature Android requires for a handler named in a
     * layout's android:onClick attribute.
     */
    public void back(View view) {
        finish();
    }

    public void sendBroadcast(String module, String msgType, int msgData) {
        sendModuleBroadcast(this, module, msgType, msgData);
    }

    public void sendDelayed(final String module, final String msgType, final int msgData, int delduration) {
        postBroadcastDelayed(module, msgType, msgData, delduration);
    }

    public static void sendModuleBroadcast(Context context, String module, String msgType, int msgData) {
        final Intent intent = new Intent();
        intent.setAction("com.jaltetor.ui");

        intent.putExtra("module", module);
        intent.putExtra("MsgType", msgType);
        intent.putExtra("Data", msgData);

        context.sendBroadcast(intent, UI_PERMISSION);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, such as the main thread. The broadcast goes out through the application
     * context after delduration milliseconds, even if the activity has finished.
     */
    public static void postBroadcastDelayed(final String module, final String msgType, final int msgData, int delduration) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendModuleBroadcast(AppUtil.getAppContext(), module, msgType, msgData);
            }
        }, delduration);
    }

    // Registers once a receiver that forwards module broadcasts to onModuleMessage.
    public void registerModuleReceiver() {
        // The flag stops a second call from registering a duplicate receiver, which would deliver
        // every message twice.
        if (!registered) {
            registered = true;

            final IntentFilter filter = new IntentFilter("com.jaltetor.ui");

            receiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    String targetModule = intent.getStringExtra("module");
                    String msgType = intent.getStringExtra("MsgType");
                    // A message without a Data extra arrives as 0.
                    int msgData = intent.getIntExtra("Data", 0);

                    onModuleMessage(targetModule, msgType, msgData);
                }
            };

            // Only broadcasts from senders holding UI_PERMISSION are delivered. With a null
            // scheduler, onReceive runs on the main thread.
            registerReceiver(receiver, filter, UI_PERMISSION, null);
        }
    }

    public void onModuleMessage(String targetModule, String msgType, int msgData) {
    }

    public Activity getActivity() {
        return this;
    }


    @Override
    protected void onDestroy() {
        if (registered && receiver != null) {
            unregisterReceiver(receiver);
        }

        super.onDestroy();
    }


    /**
     * Subtracts the usable display height from the real screen height, read through reflective
     * getRealMetrics. For example, 1920 real minus 1794 usable gives 126. Any reflection failure
     * returns 0.
     */
    public static int getNavigationBarHeight(Activity activity) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();

        int realHeight;
        try {
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, realDisplayMetrics);
            realHeight = realDisplayMetrics.heightPixels;
            int displayHeight = windowManager.getDefaultDisplay().getHeight();
            return realHeight - displayHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        try {
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = activity.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Throwable ignored) {
        }
        // Any lookup result under 30 pixels, including 0 when the resource is missing, is replaced
        // by 50. A device reporting 24 gets 50.
        if (result < 30) {
            result = 50;
        }

        return result;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause are reported in pairs for every activity, so subclasses must call
        // super in both.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
