/*
 * Wraps the stored login token for callers, refreshes it from the server on a background thread,
 * and writes it into the WebView cookie store. fetchToken reads the phone number and login key
 * from UserPrefs and posts them to getTokenByKey. On success it writes the new token and user info
 * back through UserPrefs and then broadcasts a user-info change, so later getLoginResult calls see
 * the refreshed token.
 */
package app.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import app.http.HttpRequest;
import app.http.HttpResult;
import app.http.SafeJsonObject;

import net.dalveria.basAct.BaseActivity;

public class AuthHelper {

    /**
     * An inner, non-static class, so static code must create an AuthHelper instance to build one;
     * success records which constructor filled the object.
     */
    public class LoginResult {
        public boolean success;
        public String token;
        public String tokenName;
        public String errorMessage;

        public LoginResult(String token, String tokenName) {
            success = true;
            this.token = token;
            this.tokenName = tokenName;
        }

        public LoginResult(String errorMessage) {
            success = false;
            this.errorMessage = errorMessage;
        }
    }

    public static LoginResult getLoginResult(Context context, boolean forceRefresh) {
        AuthHelper helper = new AuthHelper();
        String token = UserPrefs.getToken();
        // Tokens of five characters or fewer, including an empty one, count as missing and produce
        // a failure result.
        if (token.length() <= 5) {
            return helper.new LoginResult("\u672a\u80fd\u83b7\u53d6Token");
        }
        return helper.new LoginResult(token, token);
    }

    public static void fetchToken(final Runnable onLoginExpired) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Concatenating with "" turns a null value into the text "null" instead of passing
                // null into the JSON.
                String tel = "" + UserPrefs.getTel();
                String key = "" + UserPrefs.getLoginKey();
                SafeJsonObject postData = new SafeJsonObject();
                postData.putString("tel", tel);
                postData.putString("key", key);
                postData.putInt("SystemType", 1);
                HttpResult result = HttpRequest.postSync(HttpRequest.TYPE_GENERAL, "getTokenByKey", postData);
                // Result code 123321 signs the user out
                if (result.code == 123321) {
                    UserPrefs.logout();
                    if (onLoginExpired != null) {
                        onLoginExpired.run();
                    }
                }
                // The token and the user info are written on the worker thread before the
                // broadcast tells listeners that the user info changed.
                if (result.code == 1) {
                    UserPrefs.setToken(result.data.getStringOrEmpty("token"));
                    UserPrefs.saveUserInfo(result.data);
                    BaseActivity.sendModuleBroadcast(AppUtil.getAppContext(), "onChg_uInfo", "add", 0);
                }
            }
        }).start();
    }

    public static void syncCookie(Context context, String url, String token) {
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().setCookie(url, "token=" + token + ";Path=/");
        CookieSyncManager.getInstance().sync();
    }
}
