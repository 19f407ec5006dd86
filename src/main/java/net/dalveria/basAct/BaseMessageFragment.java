/*
 * Base Fragment that gives fragments the same broadcast messaging as BaseFragmentActivity: one
 * action, permission-guarded, carrying a module, a type and an int. Because a fragment has no
 * window of its own, it registers and unregisters through its host activity and sets the host's
 * orientation and flags only when setupWindowFlags is called. onResume and onPause report page
 * start and end to Umeng under pageName.
 */
package net.dalveria.basAct;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

public class BaseMessageFragment extends Fragment {
    boolean                receiverRegistered = false;
    BroadcastReceiver      receiver           = null;

    public boolean immersiveEnabled = true;

    /**
     * Needs the fragment to be attached, since getActivity() is used directly. Unlike the activity
     * base, it sets no status-bar color.
     */
    public void setupWindowFlags() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        int currentapiVersion = Build.VERSION.SDK_INT;
        if (immersiveEnabled) {
            if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }

    public Activity hostActivity() { return getActivity(); }

    public void onMessageReceived(String module, String msgtype, int data) {

    }

    public void sendMessage(String module, String msgType, int data) {
        // Must be called while the fragment is attached, because the host activity is the
        // broadcast context.
        BaseMessageFragment.broadcastMessage(getActivity(), module, msgType, data);
    }

    static public void broadcastMessage(Context context, String module, String msgType, int data) {
        Intent intent = new Intent();
        intent.setAction("com.jaltetor.ui");
        intent.putExtra("module", module);
        intent.putExtra("MsgType", msgType);
        intent.putExtra("Data", data);
        context.sendBroadcast(intent, BaseActivity.UI_PERMISSION);
    }

    /**
     * Registers on the host activity, so the receiver's lifetime is tied to that activity while
     * the fragment tracks it.
     */
    public void registerMessageReceiver() {
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter("com.jaltetor.ui");

            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String module = intent.getStringExtra("module");
                    String msgType = intent.getStringExtra("MsgType");
                    int data = intent.getIntExtra("Data", 0);
                    onMessageReceived(module, msgType, data);
                }
            };

            getActivity().registerReceiver(receiver, filter, BaseActivity.UI_PERMISSION, null);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters through the same activity used for registration; that activity must still be
        // attached at this point.
        if (receiverRegistered && receiver != null) getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Subclasses set this to name the page in analytics. Fragments that keep the default are all
     * reported as one page.
     */
    public String pageName = "Base_Fragment";

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

}
