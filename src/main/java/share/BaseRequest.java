/*
 * Base for outgoing share requests carried in an Android Bundle: writeToBundle stores the subclass
 * type code and extra, while readFromBundle restores only extra.
 */
package share;

import android.os.Bundle;

import constants.PendingArticle;

public abstract class BaseRequest {
    /**
     * 调用方传入的附加信息
     */
    public String extra;

    public void writeToBundle(Bundle bundle) {
        bundle.putInt(PendingArticle.TYPE, getType());
        bundle.putString(PendingArticle.EXTRA, extra);
    }

    public void readFromBundle(Bundle bundle) {
        this.extra = bundle.getString(PendingArticle.EXTRA);
    }

    public abstract int getType();
    
    abstract boolean checkArgs();
}
