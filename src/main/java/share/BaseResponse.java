/*
 * Base for share responses carried in an Android Bundle; the error code, error text and extra
 * round-trip through writeToBundle and readFromBundle, while the type code is written from getType
 * but never read back, because each subclass reports its own.
 */
package share;

import android.os.Bundle;

import constants.PendingArticle;

public abstract class BaseResponse {
    /**
     * Zero is success and each failure is a distinct negative code.
     */
    public interface ErrorCode {
        /**
         * 分享操作成功
         */
        int ERR_OK = 0;

        /**
         * 分享操作失败（普通错误类型）
         */
        int ERR_COMMON = -1;

        /**
         * 分享操作用户取消
         */
        int ERR_USER_CANCEL = -2;

        /**
         * 分享操作发送失败
         */
        int ERR_SENT_FAILED = -3;

        /**
         * 分享操作授权失败
         */
        int ERR_AUTH_DENIED = -4;

        /**
         * 分享操作不支持
         */
        int ERR_UNSUPPORT = -5;
    }

    /**
     * 返回码
     */
    public int errCode;

    /**
     * 额外信息
     */
    public String extra;

    /**
     * 错误提示字符串
     */
    public String errStr;

    public void writeToBundle(Bundle bundle) {
        bundle.putInt(PendingArticle.TYPE, getType());
        bundle.putInt(PendingArticle.ERR_CODE, errCode);
        bundle.putString(PendingArticle.ERR_STR, errStr);
        bundle.putString(PendingArticle.EXTRA, extra);
    }

    public void readFromBundle(Bundle bundle) {
        // Bundle.getInt yields 0 when the key is absent, so a bundle without an error code reads
        // back as ERR_OK.
        this.errCode = bundle.getInt(PendingArticle.ERR_CODE);
        this.errStr = bundle.getString(PendingArticle.ERR_STR);
        this.extra = bundle.getString(PendingArticle.EXTRA);
    }

    public abstract int getType();
    abstract boolean checkArgs();
}
