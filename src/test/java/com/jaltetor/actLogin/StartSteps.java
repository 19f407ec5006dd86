package com.jaltetor.actLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.http.HttpRequest;
import app.http.HttpResult;
import app.http.SafeJsonObject;
import app.util.UserPrefs;

import java.util.function.BooleanSupplier;

import net.dalveria.watchservice.SvrMain;

import org.robolectric.Robolectric;

import stubserver.AppServer;

/** Steps the start tests share. */
public class StartSteps {

    /** A phone the server replacement has not seen yet. */
    public static String newPhone() {
        return "137" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
    }

    /** Logs in through the server as the login screen does, and keeps the profile. */
    public static void logIn(String tel, String key) {
        AppServer.ensureStarted();
        HttpResult r = HttpRequest.postSync(1, "getTokenByKey",
                SafeJsonObject.fromString("{\"tel\":\"" + tel + "\",\"key\":\"" + key + "\"}"));
        assertEquals(r.message, 1, r.code);
        UserPrefs.saveUserInfo(r.data);
    }

    /** Idles the main looper, where the app's HTTP and service threads post, until done holds. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs SvrMain on an intent that the app sent to startService, as the system would. */
    public static void runService(Intent intent) {
        assertEquals(SvrMain.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(SvrMain.class, intent).create().startCommand(0, 1);
    }
}
