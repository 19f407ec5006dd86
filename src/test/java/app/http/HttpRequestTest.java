package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import java.io.File;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.UserPrefs;
import com.jaltetor.ServerLogin;

/** The error paths of the app's own requests against the server replacement (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest
{
    @Before
    public void logIn()
    {
        ServerLogin.logIn();
    }

    static SafeJsonObject json(String text)
    {
        return SafeJsonObject.fromString(text);
    }

    /** Sends a request as the screens do and waits for its answer on the main looper. */
    static HttpResult send(int type, String fun, SafeJsonObject body)
    {
        final HttpResult[] got = new HttpResult[1];
        ResponseListener listener = (id, data, code, message, detail) -> {
            got[0] = new HttpResult();
            got[0].data = data;
            got[0].code = code;
            got[0].message = message;
        };
        Context app = RuntimeEnvironment.getApplication();
        HttpRequest.executeAsync(app, listener, type, 1, fun, body, null);
        ServerLogin.waitUntil(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void aWrongTokenAMissingFieldAndABodyThatIsNotJsonFail() throws Exception
    {
        File file = File.createTempFile("part", ".txt");
        HttpResult notJson = HttpRequest.uploadFilesSync(2, "saveArticle", Collections.singletonList(file.getPath()), null);
        assertEquals(3, notJson.code);
        assertFalse(notJson.message.isEmpty());
        HttpResult missing = send(2, "saveArticle", json("{\"html\":\"x\"}"));
        assertEquals(3, missing.code);
        assertFalse(missing.message.isEmpty());

        UserPrefs.setToken("wrong");
        HttpResult expired = send(2, "getAllInfo", new SafeJsonObject());
        assertEquals(700, expired.code);
        assertEquals("身份验证失效，请重新登录！", expired.message);
        assertEquals(700, HttpRequest.postSync(3, "addWebImg", null).code);
    }
}
