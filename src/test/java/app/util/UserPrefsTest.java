package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.http.SafeJsonObject;
import app.model.UserInfo;

import com.jaltetor.app.BXApp;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {

    static final String PROFILE = "{\"uid\":123456,\"uName\":\"张三\",\"tel\":\"13800000000\",\"desc\":\"简介\","
            + "\"token\":\"tk\",\"headImg\":3,\"PushTags\":\"a,b\",\"periodOfUse\":\"2999-12-31 00:00:00\"}";

    @Test
    public void savesTheServersProfileReadsItBackAndLogsOut() {
        UserPrefs.saveUserInfo(SafeJsonObject.fromString(PROFILE));

        UserInfo info = UserPrefs.getUserInfo();
        assertEquals(123456, info.uid);
        assertEquals("张三", info.uName);
        assertEquals("13800000000", info.tel);
        assertEquals("简介", info.desc);
        assertEquals(3, info.headImg);
        assertEquals("tk", UserPrefs.getToken());
        assertEquals(Arrays.asList("a", "b"), UserPrefs.getPushTags());
        assertTrue(UserPrefs.getHeadUrl().endsWith("upFile/UHeader/123/123456_3.jpg"));
        assertTrue(UserPrefs.isPeriodValid());
        assertEquals("BXMM123456_1", BXApp.getDBName());

        UserPrefs.logout();
        assertEquals(0, UserPrefs.getUid());
        assertEquals("", UserPrefs.getToken());
        assertNull(UserPrefs.getPushTags());
        assertEquals("13800000000", UserPrefs.getTel());
        assertEquals("a0", BXApp.getDBName());
    }

    @Test
    public void aNewProfileResetsWhatItLacksAndAMissingPeriodHasExpired() {
        UserPrefs.saveUserInfo(SafeJsonObject.fromString(PROFILE));
        UserPrefs.saveUserInfo(SafeJsonObject.fromString("{\"uid\":9}"));
        assertEquals("", UserPrefs.getUserName());
        assertEquals("", UserPrefs.getToken());
        assertEquals(DateUtil.createMinDate(), UserPrefs.getPeriodOfUse());
        assertFalse(UserPrefs.isPeriodValid());
    }
}
