package com.jaltetor.actArticleEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import stubserver.AppServer;

/** A fresh user logged in on the server replacement, and waiting for the app's answers. */
public class ServerSession {
    static long phones = System.nanoTime() / 1000 % 100000000;

    public static void logIn() {
        AppServer.ensureStarted();
        SafeJsonObject body = SafeJsonObject.fromString("{\"tel\":\"138" + String.format("%08d", ++phones % 100000000) + "\",\"key\":\"k\"}");
        HttpResult r = HttpRequest.postSync(1, "getTokenByKey", body);
        assertEquals(r.message, 1, r.code);
        UserPrefs.saveUserInfo(r.data);
    }

    /** Runs the main looper, its clock going on, until done holds (the app's answers come back on it). */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean() && i < 1000; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /** A page on the server replacement, for the commands that read a page by its address. */
    public static String page(String name, String html) throws Exception {
        AppServer.ensureStarted();
        File file = new File(AppServer.fileDir(), "upFile/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), html.getBytes(StandardCharsets.UTF_8));
        return "http://localhost:" + HttpRequest.getBaseUrl().replaceAll(".*:(\\d+)/.*", "$1") + "/upFile/" + name;
    }
}
