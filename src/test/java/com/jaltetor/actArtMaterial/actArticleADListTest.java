package com.jaltetor.actArtMaterial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtil;

import com.jaltetor.actArticle.actArticleChannel;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.basWebView.basSYEditorAct;
import net.dalveria.basWebView.basWebViewJsCmd;
import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class actArticleADListTest {

    @Test
    public void adTabsComeFromThePrefsAndTheCommandsOpenTheEditor() {
        AppUtil.putPrefString("userArtADType", "{\"selArr\":[{\"v\":4,\"n\":\"养老\"},{\"v\":21,\"n\":\"客户\"}],\"otherArr\":[]}");
        actArticleADList act = Robolectric.buildActivity(actArticleADList.class).setup().get();
        ShadowActivity shadow = shadowOf(act);
        LinearLayout tabs = (LinearLayout) act.findViewById(R.id.llArtTypeH);
        WebView web = (WebView) act.findViewById(R.id.webView_for_bas);
        assertEquals(3, tabs.getChildCount());
        assertEquals("最新", ((TextView) tabs.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());

        tabs.getChildAt(1).performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("APP/UserArtAD1.aspx?type=4&t="));
        act.findViewById(R.id.ll_addArtAD).performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("APP/ArtMaterial.aspx?edit=1&type=5"));
        assertEquals(View.GONE, act.findViewById(R.id.llTypeView).getVisibility());

        basWebViewJsCmd page = (basWebViewJsCmd) shadowOf(web).getJavascriptInterface("syJsCmd");
        page.sendCmd("addArtADBySecID", "8", "", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult add = shadow.getNextStartedActivityForResult();
        assertEquals(basSYEditorAct.class.getName(), add.intent.getComponent().getClassName());
        assertEquals(8, add.intent.getLongExtra("ArtSecID", 0));
        assertEquals(209, add.requestCode);
        shadow.receiveResult(add.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, act.findViewById(R.id.llTypeView).getVisibility());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("APP/UserArtAD1.aspx?type=0&t="));
        page.sendCmd("editartad", "7", "", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, shadow.getNextStartedActivityForResult().intent.getLongExtra("editADID", 0));

        act.findViewById(R.id.btnTypeAdd).performClick();
        Intent types = shadow.getNextStartedActivity();
        assertEquals(actArticleChannel.class.getName(), types.getComponent().getClassName());
        assertTrue(types.getBooleanExtra("isArtAD", false));
        AppUtil.putPrefString("userArtADType", "{\"selArr\":[{\"v\":5,\"n\":\"理财\"}],\"otherArr\":[]}");
        BaseActivity.sendModuleBroadcast(act, "onChg_SelArtADTypes", "", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tabs.getChildCount());
    }
}
