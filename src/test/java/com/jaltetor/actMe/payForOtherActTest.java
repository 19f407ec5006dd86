package com.jaltetor.actMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.article.PayOrder;
import app.http.HttpRequest;
import app.http.SafeJsonObject;
import app.util.AppUtil;

import com.jaltetor.ServerLogin;

import net.dalveria.basWebView.basWebViewJsCmd;
import net.dalveria.hly.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class payForOtherActTest {
    @Before
    public void logIn() {
        ServerLogin.logIn();
    }

    @Test
    public void thePagePaysForACustomerUnpaid() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), payForOther2Act.class).putExtra("cusID", 10001L);
        payForOther2Act page = Robolectric.buildActivity(payForOther2Act.class, open).setup().get();
        assertTrue(shadowOf(page.getWebView()).getLastLoadedUrl().endsWith("&cusID=10001"));
        String order = HttpRequest.postSync(2, "pay", SafeJsonObject.fromString("{\"type\":\"buy1\",\"prdID\":\"2\"}")).data.getStringOrEmpty("sign");
        ((basWebViewJsCmd) shadowOf(page.getWebView()).getJavascriptInterface("syJsCmd")).sendCmd("pay", order, "", "", "");
        assertTrue(ServerLogin.waitUntil(() -> "支付失败!".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void refusesAShortPhoneThenRefusesToPayMoreCoinsThanTheBalance() throws Exception {
        payForOtherAct pay = Robolectric.setupActivity(payForOtherAct.class);
        ((EditText) pay.findViewById(R.id.edit_name)).setText("周八");
        ((EditText) pay.findViewById(R.id.edit_Tel0)).setText("1380000");
        pay.findViewById(R.id.btnPayForOther).performClick();
        assertEquals("手机号必须为11位数字！", ShadowToast.getTextOfLatestToast());

        assertEquals("0", ((TextView) pay.findViewById(R.id.txt_useTimeDayNum)).getText().toString());
        ((EditText) pay.findViewById(R.id.edit_Tel0)).setText("13800001111");
        pay.findViewById(R.id.btnPayForOther).performClick();
        assertTrue(ServerLogin.waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("代人付款失败：鲤鱼币余额不足")));
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void buysTheThirdCoinPackUnpaidAndListsItsOrder() throws Exception {
        payLYBSelectAct coins = Robolectric.setupActivity(payLYBSelectAct.class);
        coins.findViewById(R.id.rl_payType3).performClick();
        coins.findViewById(R.id.btnPay).performClick();
        assertTrue(ServerLogin.waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("支付失败：")));

        coins.showLog(null);
        payLogAct log = Robolectric.buildActivity(payLogAct.class, shadowOf(coins).getNextStartedActivity()).setup().get();
        ListView list = (ListView) log.findViewById(R.id.listVideo);
        assertTrue(ServerLogin.waitUntil(() -> list.getAdapter().getCount() == 1));
        assertEquals("鲤鱼币20000", ((PayOrder) list.getAdapter().getItem(0)).payName);
    }

    @Test
    public void aFreeFirstPlanIsSkippedAndAnEmptyPlanListAsksToReopen() {
        AppUtil.putPrefString("prdList", "[{\"id\":1,\"title\":\"试用\",\"price\":0},{\"id\":2,\"title\":\"月卡\",\"price\":30}]");
        payForOtherAct pay = Robolectric.setupActivity(payForOtherAct.class);
        assertEquals(1, pay.selectedIndex);
        assertEquals("30鲤鱼币", ((TextView) pay.findViewById(R.id.txt_amount)).getText().toString());

        AppUtil.putPrefString("prdList", "[]");
        pay = Robolectric.setupActivity(payForOtherAct.class);
        ((EditText) pay.findViewById(R.id.edit_name)).setText("周八");
        ((EditText) pay.findViewById(R.id.edit_Tel0)).setText("13800001111");
        pay.findViewById(R.id.btnPayForOther).performClick();
        assertEquals("请关闭界面后重试！", ShadowToast.getTextOfLatestToast());
    }
}
