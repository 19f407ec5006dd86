// Stand-in for the Umeng share SDK's com.umeng.socialize.utils.ShareBoardlistener (not served by any registry).
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

/**
 * A click on the share board; media is null for a button added with ShareAction.addButton.
 */
public interface ShareBoardlistener {
    void onclick(SnsPlatform platform, SHARE_MEDIA media);
}
