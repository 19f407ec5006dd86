package com.jaltetor.actPush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.http.HttpRequest;
import app.http.HttpResult;
import app.http.SafeJsonObject;
import app.util.UserPrefs;

import java.util.function.BooleanSupplier;

import stubserver.AppServer;

/** A fresh user logged in to the server replacement, and waits for the app's async answers. */
public class CusSession {

    public static String logIn() {
        AppServer.ensureStarted();
        String tel = newPhone();
        UserPrefs.saveUserInfo(call(1, "getTokenByKey", "{\"tel\":\"" + tel + "\",\"key\":\"k\"}"));
        return tel;
    }

    public static String newPhone() {
        return "137" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
    }

    /** A request as the app sends it; it must succeed. */
    public static SafeJsonObject call(int type, String fun, String json) {
        HttpResult r = HttpRequest.postSync(type, fun, SafeJsonObject.fromString(json));
        assertEquals(r.message, 1, r.code);
        return r.data;
    }

    /** Runs the main looper until the condition holds (answers of executeAsync arrive there). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
