package app.crm.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.persist.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InsVideoDownDaoTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void recordsADownloadedVideoAndListsIt() {
        InsVideoDown video = new InsVideoDown();
        video.webId = 77;
        video.title = "理赔指南";
        video.videoUrl = "http://127.0.0.1/v.mp4";
        video.videoPath = "/cache/video/v.mp4";
        DbHelper db = new DbHelper(app);
        db.open();
        long id = InsVideoDownDao.insert(db, video, false);
        InsVideoDown[] list = InsVideoDownDao.queryList(db, null, null);
        db.close();

        assertTrue(id > 0);
        assertEquals(1, list.length);
        assertEquals(id, list[0].id);
        assertEquals(77, list[0].webId);
        assertEquals("/cache/video/v.mp4", list[0].videoPath);
    }
}
