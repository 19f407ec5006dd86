package com.jaltetor.actLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.article.ArtTemplateDao;
import app.article.ArticleDao;
import app.http.HttpRequest;
import app.http.SafeJsonObject;
import app.model.CusRegInfoDao;
import app.util.UserPrefs;

import com.jaltetor.ServerLogin;
import com.jaltetor.actMain.MainTabActivity;
import com.jaltetor.app.BXApp;
import com.jaltetor.app.SplashActivity;

import java.time.Duration;

import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Activity_loginTest {

    @Test
    public void firstStartLogsInFillsTheDatabaseAndOpensTheTabs() {
        // An account the server already holds, with an article and a customer; this phone is logged out.
        String tel = ServerLogin.logIn();
        HttpRequest.postSync(2, "saveArticle", SafeJsonObject.fromString(
                "{\"title\":\"第一篇\",\"typeCat\":\"articleCategory\",\"typeValue\":106}"));
        HttpRequest.postSync(2, "ImpHLYCus", SafeJsonObject.fromString("{\"cusArr\":[{\"name\":\"李四\",\"tel\":\"13900000001\"}]}"));
        UserPrefs.logout();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent toLogin = shadowOf(splash).getNextStartedActivity();
        assertEquals(Activity_login.class.getName(), toLogin.getComponent().getClassName());

        Activity_login login = Robolectric.buildActivity(Activity_login.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.txtTel)).setText(tel);
        ((EditText) login.findViewById(R.id.txtKey)).setText("k1");
        login.login(login.findViewById(R.id.txtKey));
        assertTrue(ServerLogin.waitUntil(login::isFinishing));
        assertTrue(UserPrefs.getUid() > 0);
        assertEquals("BXMM" + UserPrefs.getUid() + "_1", BXApp.getDBName());
        assertEquals(MainTabActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        Intent firstSync = shadowOf(login).getNextStartedService();
        assertEquals("load_all", firstSync.getStringExtra("dataType"));
        ServerLogin.runService(firstSync);
        assertTrue(ServerLogin.waitUntil(() -> CusRegInfoDao.queryList(login, null, null) != null));
        assertEquals("第一篇", ArticleDao.queryArticles(login, null, null)[0].title);
        assertEquals(2, ArtTemplateDao.queryWithContext(login, null, null).length);
        assertEquals("李四", CusRegInfoDao.queryList(login, null, null)[0].custName);
    }

    @Test
    public void anEmptyFieldOrAWrongKeyIsRefusedWithAMessage() {
        String tel = ServerLogin.logIn();
        UserPrefs.logout();
        Activity_login login = Robolectric.buildActivity(Activity_login.class).setup().get();
        assertEquals(tel, ((EditText) login.findViewById(R.id.txtTel)).getText().toString());

        login.login(login.findViewById(R.id.txtKey));
        assertEquals("请输入密钥!\r\n", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.txtKey)).setText("k2");
        login.login(login.findViewById(R.id.txtKey));
        assertTrue(ServerLogin.waitUntil(() -> "登录密钥错误，请重新登录".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, UserPrefs.getUid());
        assertFalse(login.isFinishing());
    }
}
