/*
 * Callback receiving request ID, parsed response, result code and messages.
 */
package app.http;

public interface ResponseListener
{
    //参数说明：客户端指定的请求ID；返回JSON对象；result_code；详细信息；[错误信息]
    void onResult(int requestId, SafeJsonObject data, int code, String message, String detail);
}
