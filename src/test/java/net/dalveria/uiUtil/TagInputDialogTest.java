package net.dalveria.uiUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TagInputDialogTest {
    final String[] got = new String[1];

    @Test
    public void inputModeHandsBackTheTypedTextCutToItsMaximumLength() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        final TagInputDialog dialog = new TagInputDialog(act);
        dialog.showWithButtons(2, "取消", "确认", "修改个人介绍", "修改个人介绍",
                v -> { got[0] = dialog.getTagName(); dialog.dismiss(); }, v -> dialog.dismiss());
        dialog.setTagText("旧简介", "请输入个人简介");
        dialog.setMaxLength(5);

        assertEquals("修改个人介绍", dialog.titleView.getText().toString());
        assertEquals(View.GONE, dialog.messageView.getVisibility());
        assertEquals("旧简介", dialog.getTagName());
        dialog.tagNameEdit.setText("一二三四");
        assertEquals("4/5", dialog.noteView.getText().toString());
        dialog.tagNameEdit.setText("一二三四五六七");
        assertEquals("一二三四五", dialog.getTagName());
        assertEquals("最多允许输入5个字！", dialog.noteView.getText().toString());

        dialog.addButton.performClick();
        assertEquals("一二三四五", got[0]);
        assertFalse(dialog.dialog.isShowing());
    }

    @Test
    public void messageModeAsksWithTwoButtonsAndNoticeModeWithOne() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        final TagInputDialog ask = new TagInputDialog(act);
        ask.showWithButtons(1, "取消", "保存", "提示", "信息已经修改，是否保存？",
                v -> got[0] = "save", v -> got[0] = "leave");
        assertTrue(ask.dialog.isShowing());
        assertEquals("信息已经修改，是否保存？", ask.messageView.getText().toString());
        assertEquals(View.GONE, ask.tagNameEdit.getVisibility());
        assertEquals("保存", ask.addButton.getText().toString());
        ask.clearButton.performClick();
        assertEquals("leave", got[0]);

        TagInputDialog notice = new TagInputDialog(act);
        notice.showWithButtons(3, "", "确定", "提示", "您的VIP会员已经过期", v -> got[0] = "ok", null);
        assertEquals(View.GONE, notice.clearButton.getVisibility());
        assertEquals(View.GONE, notice.tagNameEdit.getVisibility());
        notice.addButton.performClick();
        assertEquals("ok", got[0]);
    }
}
