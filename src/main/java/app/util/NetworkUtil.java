package app.util;

import android.content.Context;

public class NetworkUtil {

	/**
	 * True only on Wi-Fi: callers ask before playing over mobile data.
	 */
	public static boolean isConnected(Context context) {
		return "WIFI".equals(AppUtil.getNetworkType(context));
	}
}
