package com.jaltetor.actArticle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;

import app.util.AppUtil;

import com.jaltetor.ServerLogin;
import com.jaltetor.actExpert.ExpertCategory;

import drag.ItemTouchCallback;

import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class actArticleChannelTest {

    @Test
    public void channelsMoveOnTapSortByDragRenameToFiveCharactersAndBackSaves() throws InterruptedException {
        ServerLogin.logIn();
        actArticleChannel act = Robolectric.buildActivity(actArticleChannel.class).setup().get();
        ChannelAdapter adapter = act.adapter;
        RecyclerView rv = (RecyclerView) act.findViewById(R.id.recy);
        assertEquals(13, adapter.myChannels.size());
        assertEquals(4, adapter.otherChannels.size());

        String other = adapter.otherChannels.get(0).getName();
        rv.findViewHolderForAdapterPosition(15).itemView.findViewById(R.id.tv).performClick();
        assertEquals(14, adapter.myChannels.size());
        assertEquals(other, adapter.myChannels.get(13).getName());
        assertTrue(act.changed);

        ItemTouchCallback drag = new ItemTouchCallback();
        String third = adapter.myChannels.get(2).getName();
        assertTrue(drag.onMove(rv, rv.findViewHolderForAdapterPosition(3), rv.findViewHolderForAdapterPosition(4)));
        assertEquals(third, adapter.myChannels.get(3).getName());
        assertFalse(drag.onMove(rv, rv.findViewHolderForAdapterPosition(4), rv.findViewHolderForAdapterPosition(0)));
        assertEquals(0, drag.getMovementFlags(rv, rv.findViewHolderForAdapterPosition(15)));

        act.findViewById(R.id.ll_editName).performClick();
        rv.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.getWindow().findViewById(R.id.alert_tagName)).setText("一二三四五六七");
        dialog.getWindow().findViewById(R.id.alert_add).performClick();
        assertEquals("一二三四五", adapter.myChannels.get(2).getName());

        act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ServerLogin.waitUntil(act::isFinishing));
        String saved = AppUtil.getPrefString("userArtType");
        assertTrue(saved, saved.contains("一二三四五"));
        assertEquals(14, ExpertCategory.loadSelectedList().size());
    }

    @Test
    public void fixedChannelsNeitherLeaveNorGetRenamed() {
        actArticleChannel act = Robolectric.buildActivity(actArticleChannel.class).setup().get();
        RecyclerView rv = (RecyclerView) act.findViewById(R.id.recy);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv).performClick();
        assertEquals(13, act.adapter.myChannels.size());
        assertFalse(act.changed);

        act.findViewById(R.id.ll_editName).performClick();
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aRefusedSaveStaysOnceThenCloses() throws InterruptedException {
        AppServer.ensureStarted();
        actArticleChannel act = Robolectric.buildActivity(actArticleChannel.class).setup().get();
        RecyclerView rv = (RecyclerView) act.findViewById(R.id.recy);
        rv.findViewHolderForAdapterPosition(15).itemView.findViewById(R.id.tv).performClick();
        act.back(null);
        assertTrue(ServerLogin.waitUntil(() -> "保存失败 ！".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(act.isFinishing());
        act.back(null);
        assertTrue(ServerLogin.waitUntil(act::isFinishing));
        assertEquals("", AppUtil.getPrefString("userArtType"));
    }
}
