package com.jaltetor.actMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import app.article.PayOrder;
import app.http.HttpRequest;
import app.http.SafeJsonObject;
import app.util.UserPrefs;

import com.alipay.sdk.app.PayTask;
import com.jaltetor.ServerLogin;

import net.dalveria.basWebView.basWebViewJsCmd;
import net.dalveria.hly.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class payWebViewActTest {
    @Before
    public void logIn() {
        ServerLogin.logIn();
    }

    @After
    public void unpaidAgain() {
        PayTask.setResultStatusForTest("4000");
    }

    @Test
    public void thePagesPayCommandIsNotPaidUntilTheTestPaysThenTheProfileReloads() throws Exception {
        String order = HttpRequest.postSync(2, "pay", SafeJsonObject.fromString("{\"type\":\"buy1\",\"prdID\":\"1\"}")).data.getStringOrEmpty("sign");
        payWebViewAct page = Robolectric.setupActivity(payWebViewAct.class);
        basWebViewJsCmd bridge = (basWebViewJsCmd) shadowOf(page.getWebView()).getJavascriptInterface("syJsCmd");

        bridge.sendCmd("pay", order, "", "", "");
        assertTrue(ServerLogin.waitUntil(() -> "支付失败!".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(UserPrefs.isPeriodValid());
        assertEquals(null, shadowOf(page).getNextStartedService());

        PayTask.setResultStatusForTest("9000");
        bridge.sendCmd("pay", order, "", "", "");
        assertTrue(ServerLogin.waitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("load_userInfo", shadowOf(page).getNextStartedService().getStringExtra("dataType"));
    }

    @Test
    public void theNativeScreenListsThePlansPaysTheChosenOneUnpaidAndShowsItsRecord() throws Exception {
        paySelectAct select = Robolectric.setupActivity(paySelectAct.class);
        assertEquals("VIP会员3个月", ((TextView) select.findViewById(R.id.txtTitle1)).getText().toString());
        select.findViewById(R.id.rl_pay1).performClick();
        assertEquals("活动价￥80", ((TextView) select.findViewById(R.id.txt_amount)).getText().toString());

        select.findViewById(R.id.btnPay).performClick();
        assertTrue(ServerLogin.waitUntil(() -> "支付失败!".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(UserPrefs.isPeriodValid());

        select.showLog(null);
        payLogAct log = Robolectric.buildActivity(payLogAct.class, shadowOf(select).getNextStartedActivity()).setup().get();
        ListView list = (ListView) log.findViewById(R.id.listVideo);
        assertTrue(ServerLogin.waitUntil(() -> list.getAdapter().getCount() == 1));
        assertEquals("VIP会员3个月", ((PayOrder) list.getAdapter().getItem(0)).payName);
    }
}
