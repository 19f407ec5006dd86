// Stand-in for the Umeng share SDK's com.umeng.socialize.ShareAction (not served by any registry).
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

/**
 * open() shows the share board: the display list's platforms, then the added buttons. A click
 * goes to the ShareBoardlistener. share() hands the text and the web card's link to the
 * platform's app and tells the UMShareListener how it went.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private final List<SnsPlatform> buttons = new ArrayList<SnsPlatform>();
    private ShareBoardlistener boardListener;
    private UMShareListener listener;
    private SHARE_MEDIA platform;
    private String text;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    /**
     * showWord names the button's string resource; the keyword reaches the board listener.
     */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        SnsPlatform button = new SnsPlatform();
        button.mKeyword = keyword;
        button.mShowWord = activity.getString(activity.getResources().getIdentifier(showWord, "string", activity.getPackageName()));
        buttons.add(button);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener boardListener) {
        this.boardListener = boardListener;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void open() {
        final List<SnsPlatform> items = new ArrayList<SnsPlatform>();
        for (SHARE_MEDIA media : displayList) {
            SnsPlatform item = new SnsPlatform();
            item.mKeyword = media.name();
            item.mShowWord = media.label;
            items.add(item);
        }
        items.addAll(buttons);
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = items.get(i).mShowWord;
        }
        new AlertDialog.Builder(activity).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boardListener.onclick(items.get(which), which < displayList.length ? displayList[which] : null);
            }
        }).show();
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(platform.packageName);
        if (web != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, web.title);
            intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + web.url);
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        listener.onStart(platform);
        try {
            if (!PlatformConfig.appIds.containsKey(platform)
                    || activity.getPackageManager().resolveActivity(intent, 0) == null) {
                throw new ActivityNotFoundException(platform.label + " is not set up or not installed");
            }
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            listener.onError(platform, e);
            return;
        }
        listener.onResult(platform);
    }
}
