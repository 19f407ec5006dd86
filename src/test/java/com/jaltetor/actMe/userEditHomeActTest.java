package com.jaltetor.actMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import app.util.AppUtil;
import app.util.UserPrefs;

import com.jaltetor.ServerLogin;

import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class userEditHomeActTest {
    static final int[] HONOURS = {R.id.edit_honour1, R.id.edit_honour2, R.id.edit_honour3, R.id.edit_honour4, R.id.edit_honour5};

    @Test
    public void savesTheHonoursAndTheSwitchThenOpensTheHomePage() throws Exception {
        ServerLogin.logIn();
        userEditHomeAct home = Robolectric.setupActivity(userEditHomeAct.class);
        for (int i = 0; i < HONOURS.length; i++) {
            ((EditText) home.findViewById(HONOURS[i])).setText("荣誉" + i);
        }
        home.findViewById(R.id.rdoOpenHome).performClick();
        home.save(null);
        assertTrue(ServerLogin.waitUntil(home::isFinishing));
        assertEquals(1, UserPrefs.getOpenHomePage());
        assertTrue(AppUtil.getPrefString("myHonor").contains("荣誉4"));
        Intent page = shadowOf(home).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").endsWith("P/UserMain1.aspx?u=" + UserPrefs.getUid()));

        home = Robolectric.setupActivity(userEditHomeAct.class);
        assertEquals("荣誉2", ((EditText) home.findViewById(R.id.edit_honour3)).getText().toString());
    }
}
