/*
 * Reads the first clipboard item as text and, if it looks like a web link or an iframe snippet
 * that was not the last one handled, sends it to the server's "getWebArtAndSave" call while a
 * loading dialog is shown. onSaveResult then stores the returned article locally and opens either
 * its server page or the article editor. The static progressDialog is shared by the import call,
 * the response callback and dismissDialog, which clears it so a second dismiss does nothing. The
 * last text sent is kept in the "article_url" preference so the same clipboard content is not sent
 * twice in a row.
 */
package com.jaltetor.actArticleEdit;

import android.content.ClipData;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import app.article.Article;
import app.article.ArticleDao;
import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonObject;
import app.util.AppUtil;
import app.util.ShareHelper;
import app.util.UserPrefs;

import com.jaltetor.actMain.MainTabActivity;

import net.dalveria.basAct.ActivityNavigator;
import net.dalveria.basAct.BaseActivity;
import net.dalveria.uiUtil.LoadingDialog;

public class ClipboardArticleImporter {
    public static LoadingDialog progressDialog;
    public static SafeJsonObject params;

    public static void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void importFromClipboard(final Context context) {
        // Returns before touching the clipboard whenever UserPrefs.getUid() is below 100.
        if (UserPrefs.getUid() < 100) {
            return;
        }
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Starts empty so that no clip, zero items or a non-text first item all leave "", which
        // then fails the length test below and imports nothing.
        String clipText = "";
        if (clipboard.hasPrimaryClip()) {
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                CharSequence text = clip.getItemAt(0).getText();
                if (text != null)
                    clipText += text.toString();
            }
        }
        // Text equal to ShareHelper.getShareUrl() is skipped.
        if (clipText.equals(ShareHelper.getShareUrl()))
            return;

        // Links to the app's own site or the local network are not imported
        String lowerText = clipText.trim().toLowerCase();
        if (lowerText.contains("vendor.example") || clipText.contains("192.168.") || clipText.contains(HttpRequest.getBaseUrl()))
            return;

        if (lowerText.length() > 10
                && (lowerText.startsWith("http") || lowerText.startsWith("<iframe"))) {
            // Prefixing "" turns a null preference into the text "null", so equals cannot throw; a
            // match with the last stored text stops the same clipboard being imported again.
            if (("" + AppUtil.getPrefString("article_url")).equals(clipText))
                return;

            // Saved before the request is made, so the same text is not resent even when the
            // request fails.
            AppUtil.putPrefString("article_url", clipText);
            final SafeJsonObject params = new SafeJsonObject();
            params.putString("url", clipText);
            // Created on the calling thread, so the delayed dismiss in the callback runs on that
            // thread's looper.
            final Handler handler = new Handler();
            progressDialog = LoadingDialog.createDialog(context);
            progressDialog.setMessage("正在收藏您复制的链接！");
            progressDialog.show();
            try {
                HttpRequest.executeAsync(context, new ResponseListener() {
                    @Override
                    public void onResult(int tag, SafeJsonObject result, int code, String message, String extraObj) {
                        // Exceptions from onSaveResult are swallowed so the dialog is still
                        // dismissed one second later.
                        try {
                            onSaveResult(context, result, code, message, extraObj);
                        } catch (Exception e) {
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                            }
                        }, 1000);
                    }
                }, HttpRequest.TYPE_TOKEN, 1, "getWebArtAndSave", params, null);
            } catch (Exception e) {
                // If starting the request throws, the dialog is closed at once.
                dismissDialog();
            }
        }
    }

    /**
     * Code 1 means success with the article under "art"; on success the dialog is left for the
     * import callback's delayed dismiss, while any other code dismisses it at once and shows the
     * server message.
     */
    public static void onSaveResult(Context context, SafeJsonObject result, int code, String message, String extraObj) {
        if (code == 1) {
            int haveZy = result.getIntOrDefault("haveZY", 0);
            Article article = new Article();
            result.fillContentObject("art", article);
            // The article must be filled before inserting, because its uid and id build the next
            // screen's target. An article collected before (haveZY 1) replaces its local row.
            ArticleDao.deleteById(context, article.id);
            ArticleDao.insert(context, article, true);
            BaseActivity.postBroadcastDelayed("onChg_Article", "", 0, 500);
            MainTabActivity.requestSecondTab();
            // haveZY 1 opens the article's InfoShow page on the server, built from its uid and id;
            // otherwise the editor opens for article.id and the reply's "message" text is shown as
            // a toast.
            if (haveZy == 1) {
                ActivityNavigator.openWebPageWithEdit(context, HttpRequest.getBaseUrl() + "p/InfoShow.aspx?u="
                        + article.uid + "&id=" + article.id, true, true);
            } else {
                String saveResult = result.getStringOrEmpty("message");
                ArticleEditHelper.startEdit(context, article.id);
                Toast.makeText(context, saveResult, Toast.LENGTH_LONG).show();
            }
        } else {
            dismissDialog();
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }
}
