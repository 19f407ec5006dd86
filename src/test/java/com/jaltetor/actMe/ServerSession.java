package com.jaltetor.actMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.http.HttpRequest;
import app.http.HttpResult;
import app.http.SafeJsonObject;
import app.util.UserPrefs;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubserver.AppServer;

/** Test helper: a fresh user logged in on the server replacement, and the wait for the app's answers. */
class ServerSession {
    static void logIn() {
        AppServer.ensureStarted();
        String phone = "137" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
        SafeJsonObject body = SafeJsonObject.fromString("{\"tel\":\"" + phone + "\",\"key\":\"k\",\"SystemType\":1}");
        HttpResult result = HttpRequest.postSync(1, "getTokenByKey", body);
        assertEquals(result.message, 1, result.code);
        UserPrefs.saveUserInfo(result.data);
    }

    /** Runs the main looper, where the app's requests answer, until done holds. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** A picture file as the picker hands it back. */
    static String picture() throws Exception {
        File file = File.createTempFile("pic", ".jpg");
        Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        return file.getPath();
    }
}
