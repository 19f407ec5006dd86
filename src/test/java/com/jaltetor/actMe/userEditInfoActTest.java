package com.jaltetor.actMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import app.util.UserPrefs;

import com.jaltetor.ServerLogin;

import net.dalveria.basAct.basChooseAddAct;
import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class userEditInfoActTest {
    @Test
    public void savesTheFieldsAndThePickedCityAndShowsThemAgain() throws Exception {
        ServerLogin.logIn();
        userEditInfoAct info = Robolectric.setupActivity(userEditInfoAct.class);
        ((EditText) info.findViewById(R.id.edit_myName)).setText("赵六");
        ((EditText) info.findViewById(R.id.edit_myCo)).setText("平安保险");

        info.findViewById(R.id.edit_myArea).performClick();
        ShadowActivity.IntentForResult open = shadowOf(info).getNextStartedActivityForResult();
        open.intent.putExtra("province", "广东").putExtra("city", "深圳");
        basChooseAddAct picker = Robolectric.buildActivity(basChooseAddAct.class, open.intent).setup().get();
        picker.findViewById(R.id.btn_confirm).performClick();
        shadowOf(info).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("广东-深圳", ((TextView) info.findViewById(R.id.edit_myArea)).getText().toString());

        info.save(null);
        assertTrue(ServerLogin.waitUntil(info::isFinishing));
        assertEquals("赵六", UserPrefs.getUserName());
        assertEquals("深圳", UserPrefs.getUserInfoDirect().city);

        info = Robolectric.setupActivity(userEditInfoAct.class);
        assertEquals("广东-深圳", ((TextView) info.findViewById(R.id.edit_myArea)).getText().toString());
        assertEquals("平安保险", ((EditText) info.findViewById(R.id.edit_myCo)).getText().toString());
    }
}
