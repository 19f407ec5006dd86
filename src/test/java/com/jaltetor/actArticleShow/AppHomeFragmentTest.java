package com.jaltetor.actArticleShow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.article.Article;
import app.http.HttpRequest;
import app.http.SafeJsonObject;
import app.util.UserPrefs;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltetor.ServerLogin;
import com.jaltetor.actMain.MainTabActivity;

import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppHomeFragmentTest {

    /** A finger pulling the list down from its top. */
    static void pullDown(View view) {
        float pull = 300 * view.getResources().getDisplayMetrics().density;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10 + pull, 0));
    }

    @Test
    public void theHomeTabShowsTheCardAndPullsTheServersArticles() throws InterruptedException {
        ServerLogin.logIn();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        AppHomeFragment home = AppHomeFragment.instance;
        final ListAdapter list = home.articleAdapter;
        assertEquals(3, list.getCount());
        assertEquals(UserPrefs.getUserName(), ((TextView) home.userCardView.findViewById(R.id.txtCusName)).getText().toString());

        SafeJsonObject art = SafeJsonObject.fromString("{\"title\":\"首页文章\",\"typeCat\":\"articleCategory\",\"typeValue\":106}");
        assertEquals(1, HttpRequest.postSync(2, "saveArticle", art).code);
        PullToRefreshListView pull = (PullToRefreshListView) home.getView().findViewById(R.id.listArticle);
        pullDown(pull);
        assertTrue(ServerLogin.waitUntil(() -> list.getCount() == 3 && ((Article) list.getItem(2)).title.equals("首页文章")));
        // The first refresh has completed, so a second pull loads again.
        art.putString("title", "第二篇");
        assertEquals(1, HttpRequest.postSync(2, "saveArticle", art).code);
        pullDown(pull);
        assertTrue(ServerLogin.waitUntil(() -> list.getCount() == 4));

        list.getView(2, null, pull.getRefreshableView()).performClick();
        assertNotNull(shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        home.userCardView.findViewById(R.id.btnPhone).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());
        home.userCardView.findViewById(R.id.btnChat).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
