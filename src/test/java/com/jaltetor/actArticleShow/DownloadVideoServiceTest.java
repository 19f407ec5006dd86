package com.jaltetor.actArticleShow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.crm.video.InsVideoDown;
import app.crm.video.InsVideoDownDao;
import app.persist.DbHelper;

import com.jaltetor.ServerLogin;

import java.io.File;
import java.nio.file.Files;

import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadVideoServiceTest {

    @Test
    public void aWebVideoIsDownloadedRecordedAndListed() throws Exception {
        ServerLogin.logIn();
        long webId = 4000 + System.nanoTime() % 1000;
        byte[] video = new byte[5000];
        video[4999] = 7;
        File served = new File(AppServer.fileDir(), "video/" + webId + ".h246");
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), video);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadVideoService.startWebDownload(host, 3, webId, "理财视频", "第一集", "upFile/p.jpg", "", "说明");
        Intent intent = shadowOf(host).getNextStartedService();
        DownloadVideoService.startWebDownload(host, 3, webId, "理财视频", "第一集", "upFile/p.jpg", "", "说明");
        assertEquals("已经添加下载", ShadowToast.getTextOfLatestToast());
        Robolectric.buildService(DownloadVideoService.class, intent).create().startCommand(0, 1);
        final DownloadVideoService.AppFriendUpdate progress = DownloadVideoService.downloads.get(webId);
        assertTrue(ServerLogin.waitUntil(() -> progress.path != null && progress.path.length() > 0));
        assertEquals(100, progress.progress);
        assertArrayEquals(video, Files.readAllBytes(new File(progress.path).toPath()));

        DbHelper db = new DbHelper(host);
        db.open();
        InsVideoDown[] rows = InsVideoDownDao.queryList(db, null, null);
        db.close();
        assertEquals(webId, rows[0].webId);
        assertEquals(progress.path, rows[0].videoPath);

        insVideoDownAct list = Robolectric.buildActivity(insVideoDownAct.class).setup().get();
        LinearLayout videos = (LinearLayout) list.findViewById(R.id.videoList);
        assertEquals(1, videos.getChildCount());
        assertEquals("理财视频", ((TextView) videos.getChildAt(0).findViewById(R.id.txtTitle1)).getText().toString());
    }

    @Test
    public void aMissingVideoFailsAndCanBeAskedForAgain() throws Exception {
        ServerLogin.logIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        long webId = 9000 + System.nanoTime() % 1000;
        DownloadVideoService.startWebDownload(host, 3, webId, "不存在", "", "", "", "");
        Robolectric.buildService(DownloadVideoService.class, shadowOf(host).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(ServerLogin.waitUntil(() -> !DownloadVideoService.downloads.containsKey(webId)));
        assertTrue(ServerLogin.waitUntil(() -> "视频：不存在下载失败！".equals(ShadowToast.getTextOfLatestToast())));
        DownloadVideoService.startWebDownload(host, 3, webId, "不存在", "", "", "", "");
        assertNotNull(shadowOf(host).getNextStartedService());
    }

    @Test
    public void aRestartWithoutIntentIsIgnoredAndAnUnmountedCardForgetsTheRequest() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DownloadVideoService service = Robolectric.buildService(DownloadVideoService.class).create().get();
        service.onStartCommand(null, 0, 1);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        long webId = 7000 + System.nanoTime() % 1000;
        DownloadVideoService.startWebDownload(host, 3, webId, "理财视频", "", "", "", "");
        service.onStartCommand(shadowOf(host).getNextStartedService(), 0, 2);
        assertFalse(DownloadVideoService.downloads.containsKey(webId));
    }
}
