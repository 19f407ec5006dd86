package com.jaltetor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.http.HttpRequest;
import app.http.HttpResult;
import app.http.SafeJsonObject;
import app.util.UserPrefs;

import java.util.function.BooleanSupplier;

import stubserver.AppServer;

/** Test helper: a fresh user logged in on the server replacement, and waiting for async answers. */
public class ServerLogin {

    public static void logIn() {
        AppServer.ensureStarted();
        String tel = "137" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
        HttpResult r = HttpRequest.postSync(1, "getTokenByKey",
                SafeJsonObject.fromString("{\"tel\":\"" + tel + "\",\"key\":\"k1\",\"SystemType\":\"1\"}"));
        assertEquals(r.message, 1, r.code);
        UserPrefs.saveUserInfo(r.data);
    }

    /** Runs the main looper until the condition holds (or 10 s pass). */
    public static boolean waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return false;
    }
}
