package app.http;

/**
 * 类名: HttpResult
 * 功能: 请求返回码
 */
public class HttpResult
{
    /**
     * Defaults mean no parsed data, code 0 and empty texts.
     */
    public SafeJsonObject data = null;
    public int code = 0;
    public String message = "";
    public String detail = "";
}
