// Stand-in for the Umeng share SDK's com.umeng.socialize.common.QueuedWork (not served by any registry).
package com.umeng.socialize.common;

public class QueuedWork {
    /**
     * The stand-in shares on the calling thread whatever this says.
     */
    public static boolean isUseThreadPool = true;
}
