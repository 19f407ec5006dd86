package com.jaltetor.actPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.http.HttpRequest;
import app.http.SafeJsonObject;
import app.model.PushArticle;
import app.model.PushArticleDao;

import com.jaltetor.ServerLogin;

import net.dalveria.hly.R;
import net.dalveria.watchservice.SvrMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushChatActTest {

    /** Shares the article to the first friend as the share board's friend button does. */
    static Intent share(long articleId) {
        FirendPickCat pick = Robolectric.buildActivity(FirendPickCat.class, new Intent().putExtra("pickForWhat", "share")
                .putExtra("url", HttpRequest.getBaseUrl() + "p/InfoShow.aspx?u=1&ID=" + articleId)).setup().get();
        FriendListFragment list = pick.fragment;
        list.listView.performItemClick(list.adapter.getView(0, null, list.listView), 0, 0);
        assertTrue(ServerLogin.waitUntil(pick::isFinishing));
        return shadowOf(pick).getNextStartedActivity();
    }

    @Test
    public void pushesArticlesToAFriendAndShowsTheChatOldestFirst() {
        ServerLogin.logIn();
        long first = ServerLogin.call(2, "saveArticle", "{\"title\":\"第一篇\"}").getLongOrDefault("ID", 0);
        long second = ServerLogin.call(2, "saveArticle", "{\"title\":\"第二篇\"}").getLongOrDefault("ID", 0);
        SvrMain.syncArticles(RuntimeEnvironment.getApplication(), ServerLogin.call(2, "getInfoArticle", "{}"));
        SvrMain.syncFriends(RuntimeEnvironment.getApplication(), ServerLogin.call(2, "ImpCusAgent",
                "{\"cusArr\":[{\"name\":\"Lisa\",\"tel\":\"" + ServerLogin.newPhone() + "\",\"type\":1}]}"));

        share(first);
        Intent chat = share(second);
        assertEquals(PushChatAct.class.getName(), chat.getComponent().getClassName());
        assertEquals("Lisa", chat.getStringExtra("userName"));
        PushChatAct act = Robolectric.buildActivity(PushChatAct.class, chat).setup().get();
        assertEquals(2, act.adapter.getCount());
        PushArticle oldest = act.adapter.getMessage(0);
        assertEquals("第一篇", oldest.title);
        assertTrue(oldest.recordId > 9999);

        act.listView.performItemClick(act.adapter.getView(0, null, act.listView), 0, 0);
        String page = shadowOf(act).getNextStartedActivity().getStringExtra("url");
        assertTrue(page, page.endsWith("&id=" + first));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PushChatFragment fragment = new PushChatFragment();
        Bundle args = new Bundle();
        args.putLong("UID", chat.getLongExtra("UID", 0));
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals("第二篇", fragment.adapter.getMessage(1).title);

        FriendListFragment friends = Robolectric.buildActivity(FirendListAct.class).setup().get().fragment;
        View row = friends.adapter.getView(0, null, friends.listView);
        assertEquals("第二篇", ((TextView) row.findViewById(R.id.textDesc)).getText().toString());
    }

    @Test
    public void aPushAnsweredWithoutMsgIdIsStillStored() {
        ServerLogin.logIn();
        SvrMain.syncFriends(RuntimeEnvironment.getApplication(), ServerLogin.call(2, "ImpCusAgent",
                "{\"cusArr\":[{\"name\":\"Lisa\",\"tel\":\"" + ServerLogin.newPhone() + "\",\"type\":1}]}"));
        FriendListFragment list = Robolectric.buildActivity(FirendPickCat.class, new Intent().putExtra("pickForWhat", "share")).setup().get().fragment;
        list.selectedItem = list.items[0];
        list.pendingMessage = new PushArticle();
        list.pendingMessage.rsUid = list.items[0].userId;
        list.pendingMessage.title = "无编号";
        list.onResult(1, new SafeJsonObject(), 1, "", "");
        PushArticle[] stored = PushArticleDao.queryList(RuntimeEnvironment.getApplication(), null, null);
        assertEquals("无编号", stored[0].title);
        assertTrue(stored[0].recordId > 0);
    }
}
