// Stand-in for the Umeng share SDK's com.umeng.socialize.media.UMWeb (not served by any registry).
package com.umeng.socialize.media;

/**
 * A web card: link, title, picture and description.
 */
public class UMWeb {
    public final String url;
    public String title;
    public UMImage thumb;
    public String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
