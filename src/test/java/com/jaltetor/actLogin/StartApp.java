package com.jaltetor.actLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.article.ArtTemplateDao;
import app.article.ArticleDao;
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
import org.robolectric.RuntimeEnvironment;

import stubserver.AppServer;

/**
 * The README's start (surefire's default includes leave it out): runs the app from its launcher
 * under Robolectric against the server replacement, first with nobody logged in, then again with
 * the saved login, and prints each step. mvn -B test -Dtest=StartApp [-Dtel=... -Dkey=...]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    static Intent launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash -> " + next.getComponent().getShortClassName());
        Intent service = shadowOf(splash).getNextStartedService();
        if (service != null) load(service);
        return next;
    }

    static void load(Intent service) {
        int sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        ServerLogin.runService(service);
        assertTrue(ServerLogin.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().skip(sent)
                .anyMatch(done -> "onChg_uInfo".equals(done.getStringExtra("module")))));
        System.out.println("SvrMain " + service.getStringExtra("dataType") + ": token " + UserPrefs.getToken());
    }

    @Test
    public void run() {
        AppServer.ensureStarted();
        Intent toLogin = launch();
        Activity_login login = Robolectric.buildActivity(Activity_login.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.txtTel)).setText(System.getProperty("tel", ServerLogin.newPhone()));
        ((EditText) login.findViewById(R.id.txtKey)).setText(System.getProperty("key", "k1"));
        login.login(login.findViewById(R.id.txtKey));
        assertTrue(ServerLogin.waitUntil(login::isFinishing));
        System.out.println("login: uid " + UserPrefs.getUid() + ", tel " + UserPrefs.getTel() + ", database " + BXApp.getDBName());
        load(shadowOf(login).getNextStartedService());
        System.out.println("first sync: " + length(ArticleDao.queryArticles(login, null, null)) + " articles, "
                + length(ArtTemplateDao.queryWithContext(login, null, null)) + " templates, "
                + length(CusRegInfoDao.queryList(login, null, null)) + " customers");
        Robolectric.buildActivity(MainTabActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        System.out.println("main tabs open");

        assertEquals(MainTabActivity.class.getName(), launch().getComponent().getClassName());
    }

    static int length(Object[] rows) {
        return rows == null ? 0 : rows.length;
    }
}
