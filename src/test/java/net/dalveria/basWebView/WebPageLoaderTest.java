package net.dalveria.basWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import app.model.AppFriendDao;
import app.model.FriendInfo;
import app.util.AppUtil;
import app.util.UserPrefs;

import com.jaltetor.actExpert.InsExpertPageAct;
import com.jaltetor.actExpert.insExperInfoListAct;
import com.jaltetor.actPush.CusInfoEditAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPageLoaderTest {

    static void pageSends(WebView web, String cmd, String json, String tag) {
        ((basWebViewJsCmd) shadowOf(web).getJavascriptInterface("syJsCmd")).sendCmd(cmd, json, tag, "", "");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void userMainPageGetsTokenPageDataAndHeadImageAndItsMenuOpensTheList() {
        AppUtil.putPrefString("token", "tk5");
        AppUtil.putPrefLong("uid", 3001);
        UserPrefs.setPageValue(1, "p1str", "我的感言");
        Intent intent = new Intent().putExtra("isMgr", true);
        InsExpertPageAct act = Robolectric.buildActivity(InsExpertPageAct.class, intent).setup().get();

        ShadowWebView.LoadDataWithBaseURL page = shadowOf(act.getWebView()).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/UserMain.html", page.baseUrl);
        assertTrue(page.data.contains("var g_token = 'tk5';"));
        assertTrue(page.data.contains("\"isEdit\":\"1\""));
        assertTrue(page.data.contains("\"p1str\":\"我的感言\""));
        assertTrue(page.data.contains("src=\"" + UserPrefs.getCurrentHeadUrl() + "\""));
        assertFalse(page.data.contains("<%=m_json%>"));

        pageSends(act.getWebView(), "menuClick", "{\"ind\":\"2\"}", "");
        assertEquals(insExperInfoListAct.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customerPageGetsTheCustomerAndItsSavedAnswerStoresTheNewCustomer() {
        AppUtil.putPrefString("token", "tk6");
        CusInfoEditAct act = Robolectric.buildActivity(CusInfoEditAct.class).setup().get();

        ShadowWebView.LoadDataWithBaseURL page = shadowOf(act.getWebView()).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/cusEdit.html", page.baseUrl);
        assertTrue(page.data.contains("var g_token = 'tk6';"));
        assertTrue(page.data.contains("\"ID\":\"0\""));

        pageSends(act.getWebView(), "saveCusOK",
                "{\"name\":\"王五\",\"tel\":\"13900000000\",\"desc\":\"老客户\",\"cusType\":\"1\"}", "12345");
        FriendInfo saved = AppFriendDao.findByIdWithContext(act, 12345);
        assertEquals("王五", saved.alternateName);
        assertEquals("13900000000", saved.alternateTel);
        assertTrue(act.isFinishing());
    }
}
