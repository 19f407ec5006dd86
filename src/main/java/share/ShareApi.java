package share;

import android.content.Intent;

/**
 * 第三方应用和客户端通信的接口
 */
public interface ShareApi {

    /**
     * 注册第三方应用
     * 
     * @param appId app id
     */
    boolean registerApp (String appId);

    /**
     * 处理客户端发给第三方应用的消息
     * 
     * @param intent 收到的 intent
     * @param handler 实现 ApiEventHandler 的对象
     */
    boolean handleIntent (Intent intent, ApiEventHandler handler);

    /**
     * 检查客户端是否已被安装
     * 
     * @return 客户端是否已安装。true 表示已安装，否则，未安装
     */
    boolean isAppInstalled ();

    /**
     * 获取支持的 API 版本
     * 
     * @return API 版本
     */
    int getSupportedApiLevel ();

    /**
     * 检查客户端是否支持分享功能
     * 
     * @return 分享功能是否可支持。true 表示支持，否则，不支持
     */
    boolean isShareSupported ();

    /**
     * Counterpart of isShareSupported for timeline sharing; true means supported, false means not.
     * It is a separate check from isShareSupported.
     */
    boolean isTimelineSupported ();

    /**
     * 发送请求到客户端
     * 
     * @param req 发送出去的请求
     * @return 发送的结果。true 表示发送成功，否则，发送失败
     */
    boolean sendReq (BaseRequest req);
    
    /**
     * 注销对象
     */
    void unregister ();
}
