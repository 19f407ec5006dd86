package app.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import app.persist.DbHelper;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArticleDraftDaoTest {
    Application app = RuntimeEnvironment.getApplication();

    static ArticleDraft draft(String title, String content) {
        ArticleDraft d = new ArticleDraft();
        d.title = title;
        d.content = content;
        d.createTime = new Date();
        return d;
    }

    @Test
    public void savesLoadsListsNewestFirstAndDeletesDrafts() {
        DbHelper db = new DbHelper(app);
        db.open();
        long first = ArticleDraftDao.insert(db, draft("一", "{\"sections\":[]}"), false);
        long second = ArticleDraftDao.insert(db, draft("二", "{}"), false);

        ArticleDraft loaded = ArticleDraftDao.getById(db, first);
        assertEquals("一", loaded.title);
        assertEquals("{\"sections\":[]}", loaded.content);

        loaded.title = "一改";
        ArticleDraftDao.update(db, loaded);
        ArticleDraft[] list = ArticleDraftDao.queryArray(db, null, "ID0 desc");
        assertEquals(second, list[0].id);
        assertEquals("一改", list[1].title);

        ArticleDraftDao.deleteById(db, second);
        db.close();
        ArticleDraftDao.deleteByIdWithContext(app, first);
        assertNull(ArticleDraftDao.getByIdWithContext(app, first));
        assertNull(ArticleDraftDao.queryWithContext(app, null, null));
    }
}
