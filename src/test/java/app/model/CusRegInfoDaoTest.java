package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import app.persist.BinaryStream;
import app.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CusRegInfoDaoTest {
    Application app = RuntimeEnvironment.getApplication();

    static UserRegInfo customer(long id, String name) {
        UserRegInfo c = new UserRegInfo();
        c.recordId = id;
        c.custName = name;
        c.custTel = "1380000000" + id;
        c.createTime = DateUtil.createDate(2024, 1, id > 1 ? 2 : 1, 0, 0, 0);
        return c;
    }

    @Test
    public void insertsListsNewestFirstPartlyUpdatesAndDeletesCustomers() {
        CusRegInfoDao.insert(app, customer(1, "甲"), true);
        CusRegInfoDao.insert(app, customer(2, "乙"), true);

        UserRegInfo2 change = new UserRegInfo2();
        change.id0 = 1L;
        change.cusName = "甲改";
        CusRegInfoDao.updatePartial(app, change);

        UserRegInfo[] list = CusRegInfoDao.queryList(app, null, "ID0 desc");
        assertEquals(2, list[0].recordId);
        assertEquals("甲改", list[1].custName);
        assertEquals("13800000001", list[1].custTel);
        assertEquals(DateUtil.createDate(2024, 1, 1, 0, 0, 0), list[1].createTime);

        CusRegInfoDao.deleteById(app, 1);
        assertNull(CusRegInfoDao.findById(app, 1));
        assertEquals(1, CusRegInfoDao.queryList(app, null, null).length);
    }

    @Test
    public void aChangeWithItsOptionalIdsUnsetIsStreamedAndReadBack() {
        UserRegInfo2 change = new UserRegInfo2();
        change.id0 = 1L;
        change.uid = 9L;
        change.cusName = "甲";
        change.createTime = DateUtil.createDate(2024, 1, 1, 0, 0, 0);
        BinaryStream out = new BinaryStream();
        out.writeRecord(change);
        UserRegInfo2 back = new BinaryStream(out.finish()).readRecord(change);
        assertEquals("甲", back.cusName);
        assertEquals(0L, (long) back.regUid);
        assertEquals(0, (int) back.headImg);
    }
}
