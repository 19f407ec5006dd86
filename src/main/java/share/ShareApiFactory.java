package share;

import android.content.Context;

public class ShareApiFactory {
    private ShareApiFactory () {}

    /**
     * 创建 ShareApi 接口的实现
     * 
     * @param context 内容上下文
     * @param appId pid
     * @return openapi 接口
     */
    public static ShareApi create (Context context, String appId, boolean isAliPayAppOnly) {
        return new ShareApiImpl(context, appId, isAliPayAppOnly);
    }
    
    /**
     * Overload without isAliPayAppOnly; it uses the two-argument ShareApiImpl constructor.
     */
    public static ShareApi create (Context context, String appId) {
        return new ShareApiImpl(context, appId);
    }
}
