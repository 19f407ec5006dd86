package app.common;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * Reports the app coming to the foreground or going to the background as a Umeng event; the
 * caller's three figures and note make the event's label.
 */
public class Analytics {

	public static void reportAppForeground(Activity activity, int v1, int v2, int v3, String note) {
		MobclickAgent.onEvent(activity, "app_foreground", v1 + "," + v2 + "," + v3 + "," + note);
	}

	public static void reportAppBackground(Activity activity, int v1, int v2, int v3, String note) {
		MobclickAgent.onEvent(activity, "app_background", v1 + "," + v2 + "," + v3 + "," + note);
	}
}
