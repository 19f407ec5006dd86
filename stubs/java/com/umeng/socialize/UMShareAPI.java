// Stand-in for the Umeng share SDK's com.umeng.socialize.UMShareAPI (not served by any registry).
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }
}
