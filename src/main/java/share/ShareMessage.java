/*
 * Request and response pair for sending a share message. The request wraps an AppFriend message
 * and flattens it into the same Bundle as its base fields, while the response carries only the
 * base error code, error text and extra. Both report type 1.
 */
package share;

import android.os.Bundle;
import android.util.Log;

import constants.PendingArticle;

/**
 * 分享消息的请求与响应
 */
public class ShareMessage {

    /**
     * 发送消息的请求
     */
    public static class SendMessageReq extends BaseRequest {
        private static final String TAG = "Alipay.SDK.SendMessageToZFB.Req";
        
        public static final int TYPE_SEND = 0;

        /**
         * 发送的消息数据
         */
        public AppFriend message;

        /**
         * Private with no setter, so it changes only when read from a Bundle; it defaults to 0.
         */
        private int extraFlags = 0;

        public SendMessageReq() {
        }

        public SendMessageReq(Bundle bundle) {
            readFromBundle(bundle);
        }

        @Override
        public void readFromBundle(Bundle bundle) {
            super.readFromBundle(bundle);
            this.message = AppFriend.MessageBundler.fromBundle(bundle);
            this.extraFlags = bundle.getInt(PendingArticle.EXTRA_FLAGS);
        }

        @Override
        public void writeToBundle(Bundle bundle) {
            super.writeToBundle(bundle);
            // The message's own bundle is merged in with putAll, so its keys sit beside the type
            // and extra written by the base class.
            bundle.putAll(AppFriend.MessageBundler.toBundle(this.message));
            bundle.putInt(PendingArticle.EXTRA_FLAGS, this.extraFlags);
        }

        @Override
        final boolean checkArgs() {
            // A null message fails early; otherwise the result comes from the message's own
            // checkArgs.
            if (this.message == null) {
                Log.e(TAG, "checkArgs fail ,message is null");
                return false;
            }
            return this.message.checkArgs();
        }

        @Override
        public int getType() {
            return 1;
        }
    }

    /**
     * 发送消息的响应
     */
    public static class SendMessageResp extends BaseResponse {

        public SendMessageResp() {
        }

        public SendMessageResp(Bundle bundle) {
            readFromBundle(bundle);
        }

        @Override
        public void readFromBundle(Bundle bundle) {
            super.readFromBundle(bundle);
        }

        @Override
        public void writeToBundle(Bundle bundle) {
            super.writeToBundle(bundle);
        }

        @Override
        public int getType() {
            return 1;
        }

        @Override
        final boolean checkArgs() {
            // Responses have nothing to validate, so they always pass.
            return true;
        }
    }
}
