package constants;

import app.http.SafeJsonObject;

/**
 * An article waiting to be opened in the editor: addArticleAct (extra isReprintOK = 1) loads it
 * once and clears it.
 */
public class PendingArticle {
    public static SafeJsonObject json;
}
