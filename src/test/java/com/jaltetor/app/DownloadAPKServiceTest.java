package com.jaltetor.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import app.http.HttpRequest;
import app.util.AppUtil;

import com.jaltetor.ServerLogin;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadAPKServiceTest {

    @Test
    public void theUpdateIsDownloadedItsPathKeptAndNotFetchedTwice() throws Exception {
        ServerLogin.logIn();
        byte[] apk = new byte[3000];
        apk[0] = 'P';
        File served = new File(AppServer.fileDir(), "upFile/apk/hly-901.apk");
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), apk);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        DownloadAPKService.startDownload(host, 901, HttpRequest.getBaseUrl() + "upFile\\apk\\hly-901.apk");
        Robolectric.buildService(DownloadAPKService.class, shadowOf(host).getNextStartedService()).create().startCommand(0, 1);
        ServerLogin.waitUntil(() -> DownloadAPKService.progress == 100 && !DownloadAPKService.isDownloading);
        assertEquals(100, DownloadAPKService.progress);
        assertArrayEquals(apk, Files.readAllBytes(new File(AppUtil.getPrefString("apk_path_901")).toPath()));

        DownloadAPKService.progress = 0;
        DownloadAPKService.startDownload(host, 901, HttpRequest.getBaseUrl() + "upFile/apk/hly-901.apk");
        assertEquals(100, DownloadAPKService.progress);
        assertNull(shadowOf(host).getNextStartedService());
    }
}
