package net.dalveria.watchservice;

import android.content.Context;

/**
 * Entry point for the watch service helper.
 */
public class WatchHelpers {
	static WatchHelper helper;

	/**
	 * Creates the helper on first use and reuses it on later calls.
	 */
	public static WatchHelper getHelper() {
		if (helper != null) {
			return helper;
		}
		try {
			helper = new WatchHelperImpl();
			return helper;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * With no helper, the watch counts as enabled, but shouldStart and shouldHandle return false.
	 */
	public static boolean isWatchEnabled() {
		WatchHelper helper = getHelper();
		if (helper != null) {
			return helper.isEnabled();
		} else {
			return true;
		}
	}

	public static boolean shouldHandle(Context ctx, String from) {
		WatchHelper helper = getHelper();
		if (helper != null) {
			return helper.shouldHandle(ctx, from);
		} else {
			return false;
		}
	}

	public static boolean shouldStart(Context context) {
		WatchHelper helper = getHelper();
		if (helper != null) {
			return helper.shouldStart(context);
		} else {
			return false;
		}
	}

	/**
	 * For example, "IMIExit" becomes "net.dalveria.watchservice.SvrWatchIMIExit"; without a helper
	 * the result is an empty string.
	 */
	public static String buildAction(String action) {
		WatchHelper helper = getHelper();
		if (helper != null) {
			return helper.getClassName() + action;
		} else {
			return "";
		}
	}
}
