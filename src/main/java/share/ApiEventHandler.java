package share;

/**
 * Passed to ShareApi.handleIntent to receive incoming requests and responses.
 */
public interface ApiEventHandler {

    /**
     * 处理来自手机客户端的请求
     * 
     * @param req 分享请求
     */
    void onReq (BaseRequest req);
    
    /**
     * 处理来自手机客户端的响应
     * 
     * @param resp 分享的后续操作回调
     */
    void onResp (BaseResponse resp);
}
