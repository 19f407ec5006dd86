package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import app.persist.BinaryStream;
import app.persist.SqlStatement;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushArticleDaoTest {
    Application app = RuntimeEnvironment.getApplication();

    static PushArticle message(long id, long friend) {
        PushArticle p = new PushArticle();
        p.recordId = id;
        p.rsUid = friend;
        p.sendByMe = 1;
        p.title = "文章" + id;
        p.articleType = 2;
        p.createTime = new Date();
        return p;
    }

    @Test
    public void storesAFriendsChatListMarksReadAndDeletes() {
        PushArticleDao.insert(app, message(5, 31), true);
        PushArticleDao.insert(app, message(4, 31), true);
        PushArticleDao.insert(app, message(6, 32), true);

        PushArticleBoxed read = new PushArticleBoxed();
        read.recordId = 4L;
        read.isRead = 1;
        PushArticleDao.updatePartial(app, read);

        PushArticle[] chat = PushArticleDao.queryList(app, new SqlStatement("rsUID=" + 31, true), "ID0");
        assertEquals(2, chat.length);
        assertEquals(4, chat[0].recordId);
        assertEquals(1, chat[0].isRead);
        assertEquals(2, chat[0].articleType);
        assertEquals("文章5", chat[1].title);

        PushArticleDao.deleteById(app, 5);
        assertNull(PushArticleDao.findById(app, 5));
    }

    @Test
    public void aMessageWithoutServerIdIsRefused() {
        try {
            PushArticleDao.insert(app, message(0, 31), true);
            fail();
        } catch (RuntimeException e) {
            assertEquals("addDatErr,ID<1", e.getMessage());
        }
        assertNull(PushArticleDao.queryList(app, null, null));
    }

    @Test
    public void aChangeWithUnsetFieldsIsStreamedAndReadBack() {
        PushArticleBoxed change = new PushArticleBoxed();
        change.recordId = 4L;
        change.isRead = 1;
        change.createTime = new Date();
        BinaryStream out = new BinaryStream();
        out.writeRecord(change);
        PushArticleBoxed back = new BinaryStream(out.finish()).readRecord(change);
        assertEquals(4L, (long) back.recordId);
        assertEquals(1, (int) back.isRead);
        assertEquals(0L, (long) back.rsUid);
    }
}
