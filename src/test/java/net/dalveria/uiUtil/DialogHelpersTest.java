package net.dalveria.uiUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AppUtil;

import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogHelpersTest {
    final String[] got = new String[1];

    @Test
    public void loadingDialogShowsItsMessage() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = LoadingDialog.createDialog(act);
        dialog.setMessage("正在收藏您复制的链接！");
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("正在收藏您复制的链接！",
                ((TextView) dialog.findViewById(R.id.id_tv_loadingmsg)).getText().toString());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressDialogShowsProgressAndHidesTheButtonWithoutListener() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDialogHelper helper = new ProgressDialogHelper(act);
        AlertDialog dialog = helper.showWithListeners("正在下载", null, v -> got[0] = "cancel");
        assertEquals("正在下载", helper.titleView.getText().toString());
        assertEquals(View.GONE, helper.addButton.getVisibility());
        helper.setProgress(40);
        assertEquals(40, ((ProgressBar) dialog.findViewById(R.id.main_progressBar)).getProgress());
        helper.clearButton.performClick();
        assertEquals("cancel", got[0]);
        helper.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void peopleCodeDialogShowsTheFiveFieldsAndHandsBackWhatWasTyped() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        final PeopleCodeDialog people = new PeopleCodeDialog(act);
        AlertDialog dialog = people.createDialog();
        people.setFields("张三", "13800000000", "公司", "经理", "a@b.cn",
                v -> got[0] = people.nameEdit.getText() + "/" + people.emailEdit.getText(), v -> dialog.dismiss());
        assertEquals("公司", people.companyEdit.getText().toString());
        assertEquals("经理", people.positionEdit.getText().toString());
        people.nameEdit.setText("李四");
        people.addButton.performClick();
        assertEquals("李四/a@b.cn", got[0]);
        people.clearButton.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void toastsStandAtTheViewOrAtTheScaledOffset() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        ToastUtil.showAtOffset(act, 50, "保存成功！");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.TOP, toast.getGravity());
        assertEquals((int) (50 * AppUtil.getDensity()), toast.getYOffset());

        View view = new View(act);
        ToastUtil.showAtView(act, view, "您复制的链接不正确！");
        assertEquals("您复制的链接不正确！", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.TOP, ShadowToast.getLatestToast().getGravity());
    }
}
