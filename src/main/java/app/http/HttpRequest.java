/*
 * Sends POST requests to server endpoints and turns the outcome into an HttpResult with a numeric
 * code. The URL comes from the base URL, an endpoint chosen by request type, a function name and
 * apiVersion. The static entry points all build an instance through newRequest. The synchronous
 * ones call executeSafely on the caller's thread, and the asynchronous ones run it on a new thread
 * and then hand the result to a ResponseListener through a Handler. doRequest writes either a JSON
 * body or multipart file parts, reads the status, and parses a 200 body as a SafeJsonObject.
 * executeSafely maps thrown exceptions to codes 80 or 84.
 */
package app.http;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

import app.util.AppUtil;
import net.dalveria.hly.R;
import net.dalveria.uiUtil.LoadingDialog;

/**
 * One instance per call, built by newRequest and never reused. It runs synchronously through
 * executeSafely, or on a new thread through startAsync.
 */
public class HttpRequest
{
    /**
     * The request type picks the endpoint path in buildUrl and decides in doRequest whether a
     * token header is sent. TYPE_GENERAL is the type sent without one.
     */
    public static final int TYPE_GENERAL = 1;
    public static final int TYPE_TOKEN = 2;
    public static final int TYPE_FILE = 3;
    public static final int TYPE_BYTE = 4;
    /**
     * Appended as the v query parameter of every built URL. As a static int it is 0 until
     * something assigns it.
     */
    public static int apiVersion;//接口版本号
    public static final String TAG = "HttpUtil";
    /**
     * Timeouts in milliseconds, shared by every request and passed straight to the connection in
     * doRequest.
     */
    private static int connectTimeout = 5000;
    private static int readTimeout = 20000;
    int requestType;//请求类型
    String url;
    int requestId;//请求ID，回调时原样返回
    /**
     * The JSON text's bytes from newRequest. When non-null, doRequest sends this and ignores
     * filePaths.
     */
    byte[] body = null;
    List<String> filePaths = null;
    ResponseListener listener;
    /**
     * Created only when a listener is given. startAsync posts its result here, so an asynchronous
     * request needs a listener.
     */
    Handler handler = null;
    LoadingDialog progressDialog = null;

    /**
     * 功能：根据当前模式获取地址
     *
     * @return
     */
    public static String getBaseUrl()
    {
        // Non-release builds target the server replacement on this machine (values/server.xml).
        if (!AppUtil.isRelease()) return AppUtil.getAppContext().getString(R.string.server_base_url);
        // The fixed base ends in a slash, so buildUrl can append endpoint paths directly.
        return "https://api.example/";
    }

    /**
     * 功能：用来测试某个链接是否是内网跳转
     *
     * @param uri
     * @return
     */
    public static boolean isInternalHost(Uri uri)
    {
        // Concatenating with an empty string turns a missing host into the text "null" instead of
        // a null reference, so the checks below never receive null.
        String host = "" + uri.getHost();
        // Matches the domain itself or any of its subdomains.
        return host.matches("192\\.168\\.\\d{1,3}\\.\\d{1,3}") || host.equals("api.example") || host.endsWith(".api.example") || host.equals(Uri.parse(getBaseUrl()).getHost());
    }

    /**
     * 功能： 根据请求类型和功能获取请求地址
     *
     * @param requestType
     * @param fun
     * @return
     */
    private static String buildUrl(int requestType, String fun)
    {
        // Example: TYPE_TOKEN, fun "login" and apiVersion 3 give the base URL followed by
        // "Svr/SvrToken.ashx?fun=login&os=android&v=3". fun is inserted exactly as given.
        switch (requestType)
        {
            // default sits before the TYPE_GENERAL label, so any unknown type falls through to the
            // general endpoint.
            default:
            case HttpRequest.TYPE_GENERAL:
                return getBaseUrl() + "Svr/Svr.ashx?fun=" + fun + "&os=android&v=" + apiVersion;
            case HttpRequest.TYPE_TOKEN:
                return getBaseUrl() + "Svr/SvrToken.ashx?fun=" + fun + "&os=android&v=" + apiVersion;
            case HttpRequest.TYPE_FILE:
                return getBaseUrl() + "Svr/SvrFile.ashx?fun=" + fun + "&os=android&v=" + apiVersion;
            case HttpRequest.TYPE_BYTE:
                return getBaseUrl() + "Svr/SvrByte.ashx?fun=" + fun + "&os=android&v=" + apiVersion;
        }
    }

    // 执行带异步回调的请求
    public static void executeAsync(Context context, ResponseListener responseListener, int requestType, int requestId, String fun, JSONObject body, String waitingMsg)
    {
        // newRequest may already show a loading dialog on the calling thread before the network
        // thread starts.
        HttpRequest request = newRequest(context, responseListener, requestType, requestId, fun, body, waitingMsg);
        request.startAsync();
    }

    // 执行上传文件的带异步回调的请求
    public static void uploadFilesAsync(Context context, ResponseListener responseListener, int requestType, int requestId, String fun, List<String> inputFilePaths, String waitingMsg)
    {
        HttpRequest request = newRequest(context, responseListener, requestType, requestId, fun, null, waitingMsg);
        // The body stays null here, so doRequest takes the multipart branch. A null or empty list
        // sends no body at all.
        request.filePaths = inputFilePaths;
        request.startAsync();
    }

    // 执行同步上传文件请求
    public static HttpResult uploadFilesSync(int requestType, String fun, List<String> inputFilePaths, String urlParams)
    {
        // Without a context or listener, no dialog is shown and no handler is created.
        HttpRequest request = newRequest(null, null, requestType, 0, fun, null, null);
        request.filePaths = inputFilePaths;
        // urlParams is appended raw after the existing query string, so it must carry its own
        // leading "&" for each extra parameter.
        if (urlParams != null) request.url += urlParams;
        return request.executeSafely();
    }

    // 执行同步请求
    public static HttpResult postSync(int requestType, String fun, JSONObject body)
    {
        HttpRequest request = newRequest(null, null, requestType, 0, fun, body, null);
        // The calling thread blocks until the request finishes, which can be up to the connect
        // timeout plus the read timeout.
        return request.executeSafely();
    }

    // 新建请求体
    private static HttpRequest newRequest(Context context, ResponseListener responseListener, int requestType, int requestId, String fun, JSONObject body, String waitingMsg)
    {
        HttpRequest request = new HttpRequest();
        // new Handler() binds to the calling thread's Looper, so results are later delivered on
        // that thread, and that thread must have a Looper.
        if (responseListener != null) request.handler = new Handler();
        request.requestType = requestType;
        if (context != null)
        {
            if (waitingMsg != null)
            {
                // A dialog is only shown when both context and waitingMsg are given; startAsync
                // dismisses it.
                request.progressDialog = LoadingDialog.createDialog(context);
                request.progressDialog.setMessage(waitingMsg);
                request.progressDialog.show();
            }
            request.listener = responseListener;
        }
        request.url = buildUrl(requestType, fun);
        request.requestId = requestId;
        // getBytes() without a charset uses the platform default encoding.
        if (body != null) request.body = body.toString().getBytes();
        return request;
    }

    // 执行异步请求
    void startAsync()
    {
        new Thread()
        {
            // Kept as a field of the thread object so that the Runnable posted below can read the
            // value that run assigns.
            HttpResult result = null;

            public void run()
            {
                // Any Throwable, not just Exception, becomes a result. The code stays at
                // HttpResult's default of 0, so the listener sees it as a failure.
                try
                {
                    //发送请求
                    result = executeSafely();
                }
                catch (Throwable e)
                {
                    //请求异常
                    result = new HttpResult();
                    e.printStackTrace();
                    result.message = "\u8bf7\u6c42\u5931\u8d25\uff01";
                    result.detail = "\u672a\u77e5\u9519\u8bef\uff01" + e.getMessage();
                }

                //返回数据
                handler.post(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            // The dialog is dismissed before the listener runs, and the reference
                            // is cleared so it is never dismissed twice.
                            if (progressDialog != null)
                            {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            // 1 is the success code, so every other code has its detail logged.
                            if (result.code != 1) Log.v(HttpRequest.TAG, result.detail);
                            listener.onResult(requestId, result.data, result.code, result.message, result.detail);
                        }
                        catch (Throwable e)
                        {
                            // If the listener throws, it is called once more with code -1 and
                            // fixed messages. Anything thrown by that second call is swallowed, so
                            // nothing escapes into the handler's Looper.
                            try
                            {
                                listener.onResult(requestId, null, -1, "\u8bf7\u6c42\u5931\u8d25\uff01", "\u8c03\u7528\u63a5\u53e3\u7684\u4eba\uff0c\u5728onReceiveData\u4e2d\u5199\u9519\u8bef\u4e1c\u897f\u4e86");
                                Log.v(HttpRequest.TAG, "\u5728onReceiveData\u4e2d\u5199\u9519\u8bef\u4e1c\u897f\u4e86" + e.getMessage());
                            }
                            catch (Throwable e2)
                            {
                            }
                            e.printStackTrace();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Never throws an Exception: each one becomes a result with code 80 or 84.
     * FileNotFoundException is caught first, so a missing upload file from FileInputStream also
     * yields 80.
     */
    private HttpResult executeSafely()
    {
        try
        {
            return doRequest();
        }
        catch (FileNotFoundException e)
        {
            HttpResult result = new HttpResult();
            result.code = 80;
            result.message = "\u94fe\u63a5\u7f51\u7edc\u5931\u8d25\uff01";
            result.detail = "execute\u6267\u884c\u5931\u8d25\uff01" + e.getMessage();
            return result;
        }
        catch (Exception ex)
        {
            // Classifies by package name in the class text. Example: "class
            // java.net.SocketTimeoutException" gives 80, while a java.io exception gives 84.
            if (ex.getClass().toString().contains("java.net"))
            {
                HttpResult result = new HttpResult();
                result.code = 80;
                result.message = "\u94fe\u63a5\u7f51\u7edc\u5931\u8d25\uff01";
                result.detail = "execute\u6267\u884c\u5931\u8d25\uff01" + ex.getMessage();
                return result;
            }

            HttpResult result = new HttpResult();
            result.code = 84;
            result.message = "\u7a0b\u5e8f\u9519\u8bef";
            result.detail = "IO\u9519\u8bef";
            return result;
        }
    }

    /**
     * Opens the connection, sets the headers, writes the payload, and reads the status and body.
     * Returned results carry codes 80, 81, 82 or 700, or the server's result_code. Other
     * exceptions propagate to executeSafely.
     */
    private HttpResult doRequest() throws IOException
    {
        HttpResult result = new HttpResult();

        HttpURLConnection urlConnection;

        {
            // A malformed URL throws a java.net exception, which executeSafely maps to 80.
            URL u = new URL(url);
            urlConnection = (HttpURLConnection) u.openConnection();
        }

        { //set request parameter
            urlConnection.setRequestMethod("POST");
            urlConnection.setConnectTimeout(connectTimeout);
            urlConnection.setReadTimeout(readTimeout);
            // Every type except TYPE_GENERAL and the value 6 sends the token header.
            if (requestType != TYPE_GENERAL && requestType != 6)
            {
                urlConnection.setRequestProperty("token", AppUtil.getToken());
            }
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
        }

        OutputStream outputStream;
        InputStream inputStream = null;
        int retCode;
        try
        {
            // A body takes precedence over files. With neither a body nor files, the POST goes out
            // with nothing written.
            if (this.body != null)
            {
                //post body
                outputStream = urlConnection.getOutputStream();

                //write request body
                outputStream.write(this.body);
                outputStream.flush();
                outputStream.close();
            }
            else if (filePaths != null && filePaths.size() > 0)
            {
                //post file
                String end = "\r\n";
                String twoHyphens = "--";
                // Each part is "--*****" plus CRLF, a Content-Disposition header, a blank line,
                // the file bytes and a CRLF. The stream ends with "--*****--" plus CRLF.
                String boundary = "*****";

                urlConnection.setRequestProperty("Connection", "Keep-Alive");
                urlConnection.setRequestProperty("Charset", "UTF-8");
                urlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

                DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
                for (int i = 0; i < filePaths.size(); i++)
                {
                    String path = filePaths.get(i);
                    // The file name is the text after the last slash, so "/sdcard/a.jpg" gives
                    // "a.jpg". A path without a slash is used whole.
                    String fileName = path.substring(path.lastIndexOf("/") + 1);

                    dos.writeBytes(twoHyphens + boundary + end);
                    // Part names follow list order: file0, file1, and so on.
                    dos.writeBytes("Content-Disposition: form-data; name=\"file" + i + "\";filename=\"" + fileName + "\"" + end);
                    dos.writeBytes(end);

                    // Each file is closed in finally, even when writing its bytes fails.
                    FileInputStream fis = new FileInputStream(path);
                    try
                    {
                        byte[] buffer = new byte[1024];
                        int count;
                        while ((count = fis.read(buffer)) != -1)
                        {
                            dos.write(buffer, 0, count);
                        }

                        dos.writeBytes(end);
                    }
                    finally
                    {
                        fis.close();
                    }
                }
                dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
                // The stream is flushed but left open. getResponseCode then completes the request.
                dos.flush();
            }

            //error statuses make getInputStream throw, so the code is read first
            retCode = urlConnection.getResponseCode();
            // Only exactly 200 counts as success. A 201, for instance, falls into the error branch
            // and gets code 82.
            if (retCode == 200)
            {
                //get response body
                inputStream = urlConnection.getInputStream();
            }
        }
        catch (ConnectException ex)
        {
            // A refused or failed connection returns 80 here. Other exceptions from this block
            // reach executeSafely.
            result.code = 80;
            result.message = "\u94fe\u63a5\u7f51\u7edc\u5931\u8d25\uff01";
            result.detail = "execute\u6267\u884c\u5931\u8d25\uff01" + ex.getMessage();
            return result;
        }

        if (retCode != 200)
        {
            // Status 700 keeps its own value as the result code, so callers can tell it apart from
            // other server errors (82).
            if (retCode == 700)
            {
                result.code = 700;
                result.message = "\u8eab\u4efd\u9a8c\u8bc1\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01";
                result.detail = "Token\u5931\u6548";
            }
            else
            {
                // The server's error text comes from the "_err_" header and is appended directly
                // after the status. Example: 500 and "bad" give detail "500bad".
                String err = urlConnection.getHeaderField("_err_");
                if (err == null || err.length() < 1) err = "\u670d\u52a1\u5668\u9519\u8bef,\u65e0_err_";
                result.code = 82;
                result.message = "\u670d\u52a1\u5668\u9519\u8bef!";
                result.detail = retCode + err;
            }
            return result;
        }

        try
        {
            // The whole body is read into memory in 5 KB chunks.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buff = new byte[1024 * 5];
            int len;
            while ((len = inputStream.read(buff, 0, buff.length)) != -1)
            {
                baos.write(buff, 0, len);
            }
            // Decoded as UTF-8 before parsing.
            String body = new String(baos.toByteArray(), "utf8");

            // A body that isn't a JSON object throws here, and the result becomes code 81 with
            // data still null.
            SafeJsonObject json = new SafeJsonObject(body);
            result.data = json;
            // A missing result_code yields 0, not 1, so startAsync treats the result as a failure.
            result.code = json.getIntOrDefault("result_code", 0);
            result.message = json.getStringOrEmpty("message");
        }
        catch (Exception ex2)
        {
            result.code = 81;
            result.message = "\u670d\u52a1\u5668\u9519\u8bef\uff01";
            result.detail = "\u670d\u52a1\u5668\u8fd4\u56de\u7684\u4e0d\u662fJSON" + ex2.getMessage();
        }

        return result;
    }
}
