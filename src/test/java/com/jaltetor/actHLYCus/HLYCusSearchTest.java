package com.jaltetor.actHLYCus;

import static org.junit.Assert.assertEquals;

import app.model.CusRegInfoDao;
import app.model.UserRegInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search box: latin letters match in order with anything between, Chinese text as one piece. */
@RunWith(RobolectricTestRunner.class)
public class HLYCusSearchTest {

    static String found(HLYCusAct act, String key) {
        act.searchBox.setText(key);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < act.adapter.getCount(); i++) s.append(((UserRegInfo) act.adapter.getItem(i)).custName).append(';');
        return s.toString();
    }

    @Test
    public void latinKeysMatchAsASubsequenceAndChineseAsASubstring() {
        String[] names = {"Zhang San", "Sun Zi", "张三丰", "三张", "张a三"};
        for (int i = 0; i < names.length; i++) {
            UserRegInfo c = new UserRegInfo();
            c.recordId = 10000 + i;
            c.custName = names[i];
            CusRegInfoDao.insert(RuntimeEnvironment.getApplication(), c, true);
        }
        HLYCusAct act = Robolectric.buildActivity(HLYCusAct.class).setup().get();
        assertEquals("Zhang San;", found(act, "zs"));
        assertEquals("张三丰;", found(act, "张三"));
        assertEquals("姓名;", found(act, "qq"));
    }
}
