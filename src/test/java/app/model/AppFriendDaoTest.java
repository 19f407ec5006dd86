package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import app.persist.SqlStatement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppFriendDaoTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void insertsFindsPartlyUpdatesListsAndDeletesFriends() {
        FriendInfo friend = new FriendInfo();
        friend.id = 31;
        friend.name = "王五";
        friend.tel = "13900000000";
        friend.pushHour = 9;
        AppFriendDao.insertWithContext(app, friend, true);

        FriendRecord change = new FriendRecord();
        change.id = 31L;
        change.description = "老客户";
        change.pushHour = 20;
        AppFriendDao.updatePartialWithContext(app, change);

        FriendInfo back = AppFriendDao.findByIdWithContext(app, 31);
        assertEquals("王五", back.name);
        assertEquals("13900000000", back.tel);
        assertEquals("老客户", back.desc);
        assertEquals(20, back.pushHour);

        SqlStatement byName = new SqlStatement("name0 like ?", true);
        byName.addArg("王%");
        assertEquals(31, AppFriendDao.queryListWithContext(app, byName, null)[0].id);

        AppFriendDao.deleteByIdWithContext(app, 31);
        assertNull(AppFriendDao.findByIdWithContext(app, 31));
    }
}
