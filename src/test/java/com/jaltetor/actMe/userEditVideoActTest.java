package com.jaltetor.actMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import app.http.HttpRequest;
import app.util.AppUtil;
import app.util.UserPrefs;

import com.jaltetor.ServerLogin;

import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class userEditVideoActTest {
    @Test
    public void aPastedPageGivesItsVideoWhichIsPreviewedAndSavedAndTheQrCodeUploads() throws Exception {
        ServerLogin.logIn();
        String video = HttpRequest.getBaseUrl() + "upFile/me/clip.mp4";
        String page = ServerLogin.page("me/video.html", "<html><title>视频</title><video src=\"" + video + "\"></video></html>");

        userEditVideoAct edit = Robolectric.setupActivity(userEditVideoAct.class);
        ClipboardManager clipboard = (ClipboardManager) edit.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("url", page));
        edit.onPaste(null);
        WebView player = (WebView) edit.findViewById(R.id.webViewPlayVideo);
        assertTrue(ServerLogin.waitUntil(() -> video.equals(shadowOf(player).getLastLoadedUrl())));
        edit.save(null);
        assertTrue(ServerLogin.waitUntil(edit::isFinishing));
        assertEquals(video, AppUtil.getPrefString("videoUrl"));

        userEditWeiXinQRCodeAct qr = Robolectric.setupActivity(userEditWeiXinQRCodeAct.class);
        qr.findViewById(R.id.imgWeiXinQRCode).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(qr).getNextStartedActivityForResult();
        shadowOf(qr).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("photo_path", Pictures.picked()));
        assertTrue(ServerLogin.waitUntil(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, UserPrefs.getUserInfoDirect().wxQrCodeInd);
    }
}
