package com.jaltetor.actMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;

import app.util.UserPrefs;

import com.jaltetor.ServerLogin;

import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class userEditCardActTest {
    @Test
    public void uploadsTheQrCodeAndAsksBeforeLeavingWithAnUnsavedCard() throws Exception {
        ServerLogin.logIn();
        // Opened without a url, as the create tab does.
        userEditCardAct card = Robolectric.setupActivity(userEditCardAct.class);

        card.findViewById(R.id.btnChat).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(card).getNextStartedActivityForResult();
        shadowOf(card).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("photo_path", Pictures.picked()));
        assertTrue(ServerLogin.waitUntil(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, UserPrefs.getUserInfoDirect().wxQrCodeInd);
        ImageView marker = (ImageView) card.findViewById(R.id.imgWXQrcode);
        assertEquals(R.drawable.me_pick_weixin_qrcode_ok, shadowOf(marker.getDrawable()).getCreatedFromResId());

        ((EditText) card.findViewById(R.id.txtUName)).setText("王小明");
        ((EditText) card.findViewById(R.id.txtUDesc)).setText("保险顾问");
        card.findViewById(R.id.rdoCloseCard).performClick();
        card.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(card.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.alert_add).performClick();
        assertTrue(ServerLogin.waitUntil(card::isFinishing));
        assertEquals("王小明", UserPrefs.getUserName());
        assertEquals("保险顾问", UserPrefs.getDesc());
        assertEquals(1, UserPrefs.getCloseCard());
        assertTrue(UserPrefs.getToken().length() > 0);
    }
}
