/*
 * Wrappers over android.util.Log for warning, info, error and exception messages that only write
 * when AppUtil.isRelease() is false, so release builds log nothing through them.
 */
package com.jaltetor.app;

import android.util.Log;

import app.util.AppUtil;

public class LogUtil {

	public static void logWarning(String tag, String msg) {
		if (!AppUtil.isRelease()) {
			Log.w(tag, msg);
		}
	}

	public static void logInfo(String tag, String msg) {
		if (!AppUtil.isRelease()) {
			Log.i(tag, msg);
		}
	}

	public static void logError(String tag, String msg) {
		if (!AppUtil.isRelease()) {
			Log.e(tag, msg);
		}
	}

	public static void logException(String TAG, String msg, Throwable exp) {
		if (!AppUtil.isRelease()) {
			Log.e(TAG, msg, exp);
		}
	}
}
