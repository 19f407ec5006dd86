package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.util.AppUtil;

import com.jaltetor.actArticleEdit.addArticleAct;

import net.dalveria.basCtrl.SYRichEditor;
import net.dalveria.basCtrl.SYRichEditorJS;
import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideOverlayTest {

    @Test
    public void theEditorsFirstOpenShowsTheGuideUntilItsStepsAreTappedThrough() {
        Intent intent = new Intent().putExtra("isAddMyAr", 1);
        addArticleAct act = Robolectric.buildActivity(addArticleAct.class, intent).setup().get();
        SYRichEditor editor = act.findViewById(R.id.editor);
        ((SYRichEditorJS) shadowOf(editor).getJavascriptInterface("syJsCmd")).sendCmd("oneditorok", "", "", "", "");
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = act.findViewById(android.R.id.content);
        View overlay = content.getChildAt(content.getChildCount() - 1);
        assertTrue(overlay instanceof RelativeLayout);
        assertTrue(((ViewGroup) overlay).getChildCount() > 0);
        for (int i = 0; i < 3; i++) overlay.performClick();

        assertEquals(null, overlay.getParent());
        assertEquals(1, AppUtil.getPrefIntWithDefault("addArtGuide", 0));
    }
}
