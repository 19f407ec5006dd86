package com.jaltetor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.http.HttpRequest;
import app.http.HttpResult;
import app.http.SafeJsonObject;
import app.util.UserPrefs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import net.dalveria.watchservice.SvrMain;

import org.robolectric.Robolectric;

import stubserver.AppServer;

/** Test helper: fresh users logged in on the server replacement, its requests and pages, and waiting for async answers. */
public class ServerLogin {
    static long phones = System.nanoTime() / 1000 % 100000000;

    /** A phone the server replacement has not seen yet. */
    public static String newPhone() {
        return "137" + String.format("%08d", ++phones % 100000000);
    }

    /** Logs a fresh user in with the key k1, as the login screen does, and keeps the profile; returns the phone. */
    public static String logIn() {
        String tel = newPhone();
        UserPrefs.saveUserInfo(call(1, "getTokenByKey", "{\"tel\":\"" + tel + "\",\"key\":\"k1\"}"));
        return tel;
    }

    /** A request as the app sends it; it must succeed. */
    public static SafeJsonObject call(int type, String fun, String json) {
        AppServer.ensureStarted();
        HttpResult r = HttpRequest.postSync(type, fun, SafeJsonObject.fromString(json));
        assertEquals(r.message, 1, r.code);
        return r.data;
    }

    /** Runs the main looper, its clock going on, until the condition holds (or 10 s pass); answers of executeAsync arrive there. */
    public static boolean waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /** A page on the server replacement, for the commands that read a page by its address. */
    public static String page(String name, String html) throws Exception {
        AppServer.ensureStarted();
        File file = new File(AppServer.fileDir(), "upFile/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), html.getBytes(StandardCharsets.UTF_8));
        return "http://localhost:" + HttpRequest.getBaseUrl().replaceAll(".*:(\\d+)/.*", "$1") + "/upFile/" + name;
    }

    /** Runs SvrMain on an intent that the app sent to startService, as the system would. */
    public static void runService(Intent intent) {
        assertEquals(SvrMain.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(SvrMain.class, intent).create().startCommand(0, 1);
    }
}
