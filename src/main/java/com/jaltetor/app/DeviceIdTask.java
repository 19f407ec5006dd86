/*
 * Waits two seconds on its own thread, then reads the app's signing SHA-1 through SignatureUtil,
 * swallowing any exception.
 */
package com.jaltetor.app;

import android.content.Context;

import app.util.AppUtil;
import app.util.SignatureUtil;

public class DeviceIdTask implements Runnable {

	@Override
	public void run() {
		try {
			Thread.sleep(2000);
			Context ctx = AppUtil.getApp().getApplicationContext();
			String sign = SignatureUtil.getAppSignatureSha1(ctx) + "";
			// The result of the signature check is not used.
			if (sign.length() >= 10)
				sign.indexOf("C73BDBB0AFB8F112139");
		} catch (Exception e) {

		}
	}
}
