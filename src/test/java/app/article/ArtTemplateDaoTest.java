package app.article;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.http.SafeJsonObject;

import net.dalveria.watchservice.SvrMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArtTemplateDaoTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theServersTemplatesReplaceTheOldOnesAndListBySort() {
        ArtTemplate old = new ArtTemplate();
        old.recordId = 1;
        old.title = "old";
        ArtTemplateDao.insertWithContext(app, old, true);

        new SvrMain().syncArtTemplates(app, SafeJsonObject.fromString("{\"artTempArr\":["
                + "{\"ID0\":\"11\",\"title0\":\"低\",\"sort01\":\"1\",\"headPic\":\"a.jpg\"},"
                + "{\"ID0\":\"12\",\"title0\":\"高\",\"sort01\":\"5\"}]}"));

        ArtTemplate[] list = ArtTemplateDao.queryWithContext(app, null, "sort01 desc");
        assertEquals(2, list.length);
        assertEquals("高", list[0].title);
        assertEquals(11, list[1].recordId);
        assertEquals("a.jpg", list[1].headPic);
    }
}
