package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import app.http.HttpRequest;

import com.jaltetor.actMe.payWebViewAct;
import com.jaltetor.actPush.FirendPickCat;

import java.util.Date;

import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    @Test
    public void theBoardSharesTheWebCardToAPlatformAndCopiesTheLink() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName weixin = new ComponentName("com.tencent.mm", "com.tencent.mm.ShareImgUI");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        shadowOf(act.getPackageManager()).addActivityIfNotPresent(weixin);
        shadowOf(act.getPackageManager()).addIntentFilterForActivity(weixin, send);
        String url = HttpRequest.getBaseUrl() + "P/a.aspx";

        ShareHelper.share2(act, "标题", "内容", url, null);
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new String[]{"微信", "朋友圈", "QQ", "QQ空间", "新浪微博", "复制链接", "分享给客户"},
                board.getItems());
        board.clickOnItem(0);
        Intent shared = shadowOf(act).getNextStartedActivity();
        assertEquals("com.tencent.mm", shared.getPackage());
        assertEquals("标题", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("内容\n" + url, shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(" 分享成功啦", ShadowToast.getTextOfLatestToast());

        ShareHelper.share2(act, "标题", "内容", url, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(" 分享失败啦"));

        ShareHelper.share2(act, "标题", "内容", url, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        ClipboardManager clip = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(url, ShareHelper.getShareUrl());
    }

    @Test
    public void anArticlePageInThePaidPeriodIsSharedToACustomerPickedFromTheFriends() {
        AppUtil.putPrefString("periodOfUse", DateUtil.formatDateTime(new Date(System.currentTimeMillis() + 3600000)));
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        String url = HttpRequest.getBaseUrl() + "p/InfoShow.aspx?id=3";
        ShareHelper.share2(act, "标题", "内容", url, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);

        Intent pick = shadowOf(act).getNextStartedActivity();
        assertEquals(FirendPickCat.class.getName(), pick.getComponent().getClassName());
        assertEquals("share", pick.getStringExtra("pickForWhat"));
        assertEquals(url, pick.getStringExtra("url"));
    }

    @Test
    public void anArticlePageAfterThePaidPeriodOpensThePayPageWithTheNotice() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        ShareHelper.share2(act, "标题", "内容", HttpRequest.getBaseUrl() + "p/InfoShow.aspx?id=3", null);

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Intent pay = shadowOf(act).getNextStartedActivity();
        assertEquals(payWebViewAct.class.getName(), pay.getComponent().getClassName());
        Robolectric.buildActivity(payWebViewAct.class, pay).setup();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("您的VIP会员已经过期，请付费后才能使用此功能！",
                ((TextView) notice.findViewById(R.id.alert_message)).getText().toString());
    }
}
