// Stand-in for the Umeng share SDK's com.umeng.socialize.media.UMImage (not served by any registry).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A share card's picture: a URL or a bitmap.
 */
public class UMImage {
    public final String url;
    public final Bitmap bitmap;

    public UMImage(Context context, String url) {
        this.url = url;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.url = null;
        this.bitmap = bitmap;
    }
}
