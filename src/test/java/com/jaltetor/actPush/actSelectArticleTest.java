package com.jaltetor.actPush;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.model.AppFriendDao;
import app.util.UserPrefs;

import com.jaltetor.ServerLogin;

import java.util.Arrays;

import net.dalveria.basWebView.basBasWebViewAct;
import net.dalveria.hly.R;
import net.dalveria.watchservice.SvrMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class actSelectArticleTest {

    /** Two articles and one friend of a fresh user, stored as the app's loads store them. */
    static long[] serverData() {
        ServerLogin.logIn();
        long a1 = ServerLogin.call(2, "saveArticle", "{\"title\":\"一\"}").getLongOrDefault("ID", 0);
        long a2 = ServerLogin.call(2, "saveArticle", "{\"title\":\"二\"}").getLongOrDefault("ID", 0);
        ServerLogin.call(2, "ImpCusAgent", "{\"cusArr\":[{\"name\":\"Lisa\",\"tel\":\"" + ServerLogin.newPhone() + "\",\"type\":1}]}");
        SvrMain.syncArticles(RuntimeEnvironment.getApplication(), ServerLogin.call(2, "getInfoArticle", "{}"));
        SvrMain.syncFriends(RuntimeEnvironment.getApplication(), ServerLogin.call(2, "getFriendList", "{}"));
        return new long[]{a1, a2};
    }

    @Test
    public void picksACustomerAndReturnsTheChosenRecommendedArticles() {
        long[] ids = serverData();
        actSelectArticle act = Robolectric.buildActivity(actSelectArticle.class).setup().get();
        act.findViewById(R.id.view_cus_sel).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
        assertEquals("getCus", pick.intent.getStringExtra("pickForWhat"));

        FirendPickCat picker = Robolectric.buildActivity(FirendPickCat.class, pick.intent).setup().get();
        FriendListFragment list = picker.fragment;
        assertEquals(View.GONE, list.rootView.findViewById(R.id.btnAddCus).getVisibility());
        list.listView.performItemClick(list.adapter.getView(0, null, list.listView), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("客户：Lisa", ((TextView) act.findViewById(R.id.txt_cus)).getText().toString());

        actSelectArticle re = Robolectric.buildActivity(actSelectArticle.class,
                new Intent().putExtra("getReArt", true).putExtra("artIDS", ids[0] + ",x")).setup().get();
        re.articleAdapter.getView(Arrays.asList(re.articleAdapter.getArticle(0).id, re.articleAdapter.getArticle(1).id).indexOf(ids[1]),
                null, re.listView).performClick();
        re.findViewById(R.id.savebtn).performClick();
        long[] chosen = shadowOf(re).getResultIntent().getLongArrayExtra("artArr");
        Arrays.sort(chosen);
        assertArrayEquals(ids, chosen);
    }

    @Test
    public void makesTheCustomersHomePageFromTwoArticles() {
        long[] ids = serverData();
        long cusId = AppFriendDao.queryListWithContext(RuntimeEnvironment.getApplication(), null, null)[0].id;
        actSelectArticle act = Robolectric.buildActivity(actSelectArticle.class,
                new Intent().putExtra("cusID", cusId).putExtra("cusName", "Lisa")).setup().get();
        act.articleAdapter.getView(0, null, act.listView).performClick();
        act.articleAdapter.getView(1, null, act.listView).performClick();
        act.findViewById(R.id.savebtn).performClick();
        assertTrue(ServerLogin.waitUntil(act::isFinishing));
        Intent page = shadowOf(act).getNextStartedActivity();
        assertEquals(basBasWebViewAct.class.getName(), page.getComponent().getClassName());
        assertEquals("P/UserMain2.aspx?u=" + UserPrefs.getUid() + "&c=" + cusId, page.getStringExtra("url").replaceAll(".*/P/", "P/"));
        String[] saved = AppFriendDao.findByIdWithContext(act, cusId).artIds.split(",");
        Arrays.sort(saved);
        assertEquals(Arrays.toString(new String[]{"" + ids[0], "" + ids[1]}), Arrays.toString(saved));
    }

    @Test
    public void aRecreatedCustomerPickerKeepsOneListInPickMode() {
        ServerLogin.logIn();
        ActivityController<FirendPickCat> picker = Robolectric.buildActivity(FirendPickCat.class,
                new Intent().putExtra("pickForWhat", "getCus")).setup();
        picker.recreate();
        assertEquals(1, picker.get().getSupportFragmentManager().getFragments().size());
        assertEquals("getCus", picker.get().fragment.pickMode);
    }
}
