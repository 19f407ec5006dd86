// Stand-in for the Umeng share SDK's com.umeng.socialize.shareboard.SnsPlatform (not served by any registry).
package com.umeng.socialize.shareboard;

/**
 * One button of the share board: its keyword and its label.
 */
public class SnsPlatform {
    public String mKeyword;
    public String mShowWord;
}
