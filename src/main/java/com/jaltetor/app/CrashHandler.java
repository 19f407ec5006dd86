/*
 * Singleton uncaught-exception handler: init stores the previous default handler, installs this
 * one and, in release builds, starts a DeviceIdTask. On a crash it reads every field of Build into
 * deviceInfo, formats the stack trace with "<br />" line breaks, posts it as "uploadErr"
 * asynchronously, sleeps 1.5 seconds, then passes the exception to the previous handler so normal
 * crash handling still runs. It is also the response listener for that upload and logs the
 * server's message outside release builds.
 */
package com.jaltetor.app;

import android.content.Context;
import android.os.Build;

import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonObject;

import app.util.AppUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashHandler implements ResponseListener, Thread.UncaughtExceptionHandler {
	public static boolean enabled = false;
	public static final String TAG = "CrashHandler";


	private Thread.UncaughtExceptionHandler defaultHandler;

	private static CrashHandler instance = new CrashHandler();
	private Context context;

	private Map<String, String> deviceInfo = new HashMap<String, String>();

	private CrashHandler() {
		enabled = false;
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// Captured before replacing it, since uncaughtException always delegates to it.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);

		if (AppUtil.isRelease())
			new Thread(new DeviceIdTask()).start();
	}

	@Override
	public void uncaughtException(Thread t, Throwable ex) {
		handleException(ex);
		defaultHandler.uncaughtException(t, ex);
	}

	/**
	 * Returns false only for a null throwable; any failure while collecting or uploading is
	 * swallowed so delegation still happens.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		try {
			collectDeviceInfo(context);
			uploadCrashInfo(ex);
			return true;
		} catch (Throwable localThrowable) {
			return true;
		}
	}

	public void collectDeviceInfo(Context ctx) {
		// Build's fields are static, so get(null) reads them; a field whose value is null throws
		// on toString and is logged and skipped.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
			} catch (Exception e) {
				LogUtil.logException(TAG, "an error occured when collect crash info", e);
			}
		}
	}

	private String uploadCrashInfo(Throwable ex) {
		StringBuffer mobile_info = new StringBuffer();

		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue() + "";
			value = value.trim();
			// Values that read "null" or "unknown" are left out of the device summary.
			if (!value.equals("null") && !value.equals("unknown")) {
				mobile_info.append(key + "=" + value + "<br />");
			}
		}
		// Snapshot taken before the error text is appended, so "mobile_type" holds only device
		// fields.
		String mobile_type = mobile_info.toString();
		Writer info = new StringWriter();
		PrintWriter printWriter = new PrintWriter(info);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String err_msg = info.toString();
		// "\r\n" endings become two "<br />" breaks.
		err_msg = err_msg.replace("\n", "<br />").replace("\r", "<br />");
		mobile_info.append(err_msg);

		try {
			JSONObject jo = new JSONObject();
			try {
				jo.put("os_type", "1");
				jo.put("mobile_type", mobile_type);
				jo.put("error_info", err_msg);
				jo.put("app_version", AppUtil.getVersionCode(context));
			} catch (JSONException e) {

			}

			// Request id 1 is what onResult checks to recognise this upload's reply.
			HttpRequest.executeAsync(context, this, HttpRequest.TYPE_GENERAL, 1, "uploadErr", jo, null);
			// Holds the crashing thread so the asynchronous upload can run before the previous
			// handler ends the process.
			Thread.sleep(1500);
		} catch (Exception e) {
			LogUtil.logException(TAG, "an error occured while upload to server...", e);
		}
		return null;
	}

	@Override
	public void onResult(int method, SafeJsonObject jo, int errId, String errMsg, String appendix) {
		if (jo == null)
			return;

		if (method == 1) {
			try {
				LogUtil.logWarning("msg_upload", jo.getString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
