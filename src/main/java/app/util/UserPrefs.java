/*
 * Reads and writes the signed-in user's profile, settings and per-page data in the app preferences
 * through AppUtil, and derives image URLs and key strings from them. saveUserInfo copies a server
 * JSON object into these preferences in one batch; the getters read values back one at a time or
 * gather them into a UserInfo. Many readers choose between plain keys and underscore-prefixed keys
 * depending on getUserRole, so the role decides which stored profile is used. Header, banner and
 * QR-code URLs share one layout: base URL, then a folder per 1000 uids, then the uid and an image
 * index. logout and saveUserInfo both end by calling BXApp.initDBName after the preferences
 * change.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import app.http.HttpRequest;
import app.http.SafeJsonArray;
import app.http.SafeJsonObject;

import app.model.UserInfo;

import com.jaltetor.app.BXApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.dalveria.basAct.ActivityNavigator;
import net.dalveria.basWebView.WebPageLoader;
import net.dalveria.basWebView.WebViewCallback;
import net.dalveria.hly.R;

public class UserPrefs {

    /**
     * TYPE_ONE is the type that buildCacheKey tests to choose its v-prefixed keys.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_EIGHT = 8;

    /**
     * The prefix depends on user type and build. Type 1 gives "vmm" in release and "vmmd"
     * otherwise. Any other type gives "mm" in release and "mmd" otherwise, except that uid 5
     * outside release gives "mm5". Example: uid 42, type 0, non-release gives "mmd42".
     */
    public static String buildCacheKey(long uid, int userType) {
        if (userType == TYPE_ONE) {
            if (AppUtil.isRelease()) {
                return "vmm" + uid;
            }
            return "vmmd" + uid;
        }
        if (AppUtil.isRelease()) {
            return "mm" + uid;
        }
        if (uid == 5) {
            return "mm5";
        }
        return "mmd" + uid;
    }

    public static String getTel() {
        return AppUtil.getPrefString("tel");
    }

    /**
     * A stored uid of 0, which is the default when no uid is saved, counts as logged out.
     */
    public static boolean isLoggedIn() {
        return getUid() != 0;
    }

    public static int getBalance() {
        return AppUtil.getPrefIntWithDefault("myBalance", 0);
    }

    public static int getHLYCoins() {
        return AppUtil.getPrefIntWithDefault("myHLYcoins", 0);
    }

    public static int isHLYAgent() {
        return AppUtil.getPrefIntWithDefault("isHLYAgent", 0);
    }

    public static int getAgentLevel() {
        return AppUtil.getPrefIntWithDefault("agentLevel", 0);
    }

    /**
     * True only for role 1; getUserRole returns 1 on every call, so this returns true.
     */
    public static boolean isAgent() {
        int role = getUserRole();
        return role == 1;
    }

    /**
     * Uses user type 0, so the "mm" family of prefixes applies; for example, agentID 7 in a
     * release build gives "mm7".
     */
    public static String getAgentIdKey() {
        long agentId = AppUtil.getPrefLong("agentID", 0);
        return buildCacheKey(agentId, 0);
    }

    public static long getAgentID() {
        return AppUtil.getPrefLong("agentID", 0);
    }

    /**
     * Role 1 gets the user's own uid; any other role gets the stored agentID instead.
     */
    public static long getCurrentUid() {
        if (isAgent()) {
            return AppUtil.getPrefLong("uid", 0);
        }
        return getAgentID();
    }

    public static long getUid() {
        return AppUtil.getPrefLong("uid", 0);
    }

    public static String getUserName() {
        return AppUtil.getPrefString("uName");
    }

    public static String getAgentUserName() {
        return AppUtil.getPrefString("_uName");
    }

    /**
     * Stored counts outside 1 to 5, including the default 0, are read as 2. setSwitchPicCount
     * stores any value unchecked, so the range is enforced here on read.
     */
    public static int getSwitchPicCount() {
        int count = AppUtil.getPrefIntWithDefault("switchPicCount", 0);
        if (count < 1 || count > 5) {
            return 2;
        }
        return count;
    }

    public static void setSwitchPicCount(int count) {
        AppUtil.putPrefInt("switchPicCount", count);
    }

    public static String getSwitchPicName() {
        return AppUtil.getPrefString("switchPicName");
    }

    public static void setSwitchPicName(String name) {
        AppUtil.putPrefString("switchPicName", name);
    }

    public static void logout() {
        MobclickAgent.onProfileSignOff();
        // The phone number survives clearing the preferences
        String tel = getTel();
        AppUtil.getApp();
        // Clears all preferences, which is why tel is read first and written back afterwards.
        BXApp.preference.clear();
        AppUtil.putPrefString("tel", tel);
        AppUtil.getApp();
        // Runs after the preferences change, the same final step that saveUserInfo takes.
        BXApp.initDBName();
    }

    public static void resetDatabase() {
        AppUtil.getApp();
        BXApp.initDBName();
    }

    public static String getToken() {
        return AppUtil.getPrefString("token");
    }

    public static String getLoginKey() {
        return AppUtil.getPrefString("loginKey");
    }

    public static void setToken(String token) {
        AppUtil.putPrefString("token", token);
    }

    public static String getDesc() {
        return AppUtil.getPrefString("desc");
    }

    /**
     * Role 1 reads "desc"; other roles read the underscore-prefixed "_desc", the same prefix rule
     * that getUserInfo follows.
     */
    public static String getDescForRole() {
        if (isAgent()) {
            return AppUtil.getPrefString("desc");
        }
        return AppUtil.getPrefString("_desc");
    }

    public static void setDesc(String desc) {
        AppUtil.putPrefString("desc", desc);
    }

    public static void putPref(String key, String value) {
        AppUtil.putPrefString(key, value);
    }

    public static String getPref(String key) {
        return AppUtil.getPrefString(key);
    }

    /**
     * Each page index owns one preference, "pageStr" plus the index, holding a JSON object as
     * text. Stored text of five characters or fewer is treated as empty. Example: page 2 reads
     * "pageStr2" and returns the value under key, or "" when there is none.
     */
    public static String getPageValue(int pageIndex, String key) {
        String key1 = "pageStr" + pageIndex;
        String pageJsonStr = getPref(key1);
        if (pageJsonStr.length() > 5) {
            SafeJsonObject pageJson = SafeJsonObject.fromString(pageJsonStr);
            return pageJson.getStringOrDefault(key, "");
        }
        return "";
    }

    /**
     * A read-modify-write of the page's JSON: the other entries are kept, the named key is
     * replaced, and the whole object is stored back as text under the same preference.
     */
    public static void setPageValue(int pageIndex, String key, String value) {
        String key1 = "pageStr" + pageIndex;
        String pageJsonStr = getPref(key1);
        SafeJsonObject pageJson;
        if (pageJsonStr.length() > 5) {
            pageJson = SafeJsonObject.fromString(pageJsonStr);
        } else {
            pageJson = new SafeJsonObject();
        }
        pageJson.remove(key);
        pageJson.putString(key, value);
        String jsonStr = pageJson.toString();
        putPref(key1, jsonStr);
    }

    /**
     * Gathers the entries of pages 1 to 5 into params. Role 1 reads "pageStr1" to "pageStr5", and
     * other roles read "_pageStr1" to "_pageStr5". Pages with stored text of five characters or
     * fewer are skipped.
     */
    public static void fillPageParams(SafeJsonObject params) {
        String pageKeyPrefix = "pageStr";
        if (UserPrefs.getUserRole() != 1) {
            pageKeyPrefix = "_" + pageKeyPrefix;
        }
        for (int i = 1; i < 6; i++) {
            String key = pageKeyPrefix + i;
            String pageJsonStr = getPref(key);
            if (pageJsonStr.length() > 5) {
                SafeJsonObject pageJson = SafeJsonObject.fromString(pageJsonStr);
                Iterator<String> it = pageJson.keys();
                while (it.hasNext()) {
                    String subKey = it.next();
                    String value = pageJson.getStringOrEmpty(subKey);
                    // Relative upload paths get the server base URL in front
                    int idx = value.indexOf("upFile");
                    // Only values whose "upFile" starts at index 0 or 1 are treated as relative,
                    // so "upFile/x.jpg" and "/upFile/x.jpg" get the base URL in front, while a
                    // full URL containing upFile further along is left unchanged.
                    if (idx != -1 && idx < 2) {
                        value = HttpRequest.getBaseUrl() + value;
                    }
                    params.putString(subKey, value);
                }
            }
        }
    }

    /**
     * isEdit is "1" for the boss view and "0" otherwise, and it is added before the stored page
     * values. The template is rendered with all of them as JSON, and then only the first
     * "css/head.jpg" placeholder is replaced by the role-dependent header URL before loading.
     */
    public static void loadUserMainPage(WebView webView, Activity activity, WebViewCallback callback, boolean isBoss) {
        String headImgUrl = UserPrefs.getCurrentHeadUrl();
        String isEditArg = "0";
        if (isBoss) {
            isEditArg = "1";
        }
        SafeJsonObject params = new SafeJsonObject();
        params.putString("isEdit", isEditArg);
        fillPageParams(params);
        String paramsJson = params.toString();
        WebPageLoader loader = new WebPageLoader();
        String defaultFile = "UserMain.html";
        StringBuilder rawHtml = loader.loadTemplate(activity, defaultFile, paramsJson);
        String headImgPlaceholder = "css/head.jpg";
        StringBuilder processedHtml = loader.replaceFirst(rawHtml, headImgPlaceholder, headImgUrl);
        loader.loadHtml(webView, activity, callback, defaultFile, processedHtml);
    }

    public static void setHeadImg(int index) {
        AppUtil.putPrefInt("headImg", index);
    }

    public static void setWXQRCodeInd(int index) {
        AppUtil.putPrefInt("WXQRCodeInd", index);
    }

    public static void setBannerImg(int index) {
        AppUtil.putPrefInt("bannerImg", index);
    }

    /**
     * Returns null, not an empty list, when nothing is stored. Otherwise it splits on commas and
     * keeps empty pieces: "a,,b" gives a, "", b and "a," gives a, "".
     */
    public static List<String> getPushTags() {
        List<String> tags = null;
        // Tags are stored as one comma-separated string
        String tagString = AppUtil.getPrefString("PushTags");
        if (tagString != null && !tagString.equals("")) {
            tags = new ArrayList<String>();
            int index = tagString.indexOf(',');
            while (index != -1) {
                tags.add(tagString.substring(0, index));
                tagString = tagString.substring(index + 1);
                index = tagString.indexOf(',');
            }
            tags.add(tagString);
        }
        return tags;
    }

    public static String getAuthImg(int index) {
        return AppUtil.getPrefString("authImg" + index);
    }

    public static void setAuthImg(int index, String url) {
        AppUtil.putPrefString("authImg" + index, url);
    }

    /**
     * Uses disk caching but not memory caching, and shows the people icon when the URI is empty or
     * the load fails.
     */
    public static void showUserImage(ImageView imageView, long uid, int imgId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.icon_people)
                .showImageOnFail(R.drawable.icon_people)
                .showImageOnLoading(R.drawable.ico_load)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        String url = buildHeadUrl(uid, imgId);
        ImageViewAware aware = new ImageViewAware(imageView);
        ImageLoader.getInstance().displayImage(url, aware, options);
    }

    public static void bindAuthClick(final Activity activity, View view, boolean isAuth) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openUserMainPage(activity, false);
            }
        });
    }

    /**
     * isSelf uses the plain uid and headImg through getHeadUrl; otherwise the role-dependent
     * UserInfo from getUserInfo supplies the uid and image index.
     */
    public static void showHeadImage(ImageView imageView, boolean isSelf) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.icon_people)
                .showImageOnFail(R.drawable.icon_people)
                .showImageOnLoading(R.drawable.ico_load)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        String url;
        if (isSelf) {
            url = getHeadUrl();
        } else {
            UserInfo info = getUserInfo();
            url = buildHeadUrl(info.uid, info.headImg);
        }

        ImageViewAware aware = new ImageViewAware(imageView);
        ImageLoader.getInstance().displayImage(url, aware, options);
    }

    /**
     * Chooses its source the same way as showHeadImage, but uses the banner path and shows the
     * head background drawable when the URI is empty or the load fails.
     */
    public static void showBannerImage(ImageView imageView, boolean isSelf) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.head_bg)
                .showImageOnFail(R.drawable.head_bg)
                .showImageOnLoading(R.drawable.ico_load)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        String url;
        if (isSelf) {
            url = getBannerUrl();
        } else {
            UserInfo info = getUserInfo();
            url = buildBannerUrl(info.uid, info.bannerImg);
        }

        ImageViewAware aware = new ImageViewAware(imageView);
        ImageLoader.getInstance().displayImage(url, aware, options);
    }

    /**
     * Files are grouped in folders of 1000 uids: uid 123456 with image 3 gives base +
     * "upFile/bannerImg/123/123456_3.jpg".
     */
    public static String getBannerUrl() {
        // A missing bannerImg preference gives index 0, so a URL is always built even when no
        // banner was saved.
        int imgId = AppUtil.getPrefIntWithDefault("bannerImg", 0);
        long uid = getUid();
        long subDir = uid / 1000;
        return HttpRequest.getBaseUrl() + "upFile/bannerImg/" + subDir + "/" + uid + "_" + imgId + ".jpg";
    }

    public static String buildBannerUrl(long uid, int imgId) {
        // Integer division puts uids 0 to 999 in folder 0; for example, uid 2500 with image 1
        // gives the base URL plus "upFile/bannerImg/2/2500_1.jpg".
        long subDir = uid / 1000;
        return HttpRequest.getBaseUrl() + "upFile/bannerImg/" + subDir + "/" + uid + "_" + imgId + ".jpg";
    }

    /**
     * Same layout under UHeader: uid 999 with image 0 gives "upFile/UHeader/0/999_0.jpg".
     */
    public static String getHeadUrl() {
        int imgId = AppUtil.getPrefIntWithDefault("headImg", 0);
        long uid = getUid();
        long subDir = uid / 1000;
        return HttpRequest.getBaseUrl() + "upFile/UHeader/" + subDir + "/" + uid + "_" + imgId + ".jpg";
    }

    /**
     * Index 0 means no QR code and gives "". Otherwise the file name gets a "wx" prefix: uid
     * 123456 with index 2 gives "upFile/UHeader/123/wx123456_2.jpg".
     */
    public static String getWXQRCodeUrl() {
        int imgId = AppUtil.getPrefIntWithDefault("WXQRCodeInd", 0);
        if (imgId == 0) {
            return "";
        }
        long uid = getUid();
        long subDir = uid / 1000;
        return HttpRequest.getBaseUrl() + "upFile/UHeader/" + subDir + "/wx" + uid + "_" + imgId + ".jpg";
    }

    /**
     * Role 1 defers to getWXQRCodeUrl. Other roles read "_WXQRCodeInd" and use getCurrentUid,
     * which for them is the stored agentID, so the path is built under that id.
     */
    public static String getWXQRCodeUrlForRole() {
        if (isAgent()) {
            return getWXQRCodeUrl();
        }
        int imgId = AppUtil.getPrefIntWithDefault("_WXQRCodeInd", 0);
        if (imgId == 0) {
            return "";
        }
        long uid = getCurrentUid();
        long subDir = uid / 1000;
        return HttpRequest.getBaseUrl() + "upFile/UHeader/" + subDir + "/wx" + uid + "_" + imgId + ".jpg";
    }

    /**
     * Depends only on its arguments and the base URL; getCurrentHeadUrl, showUserImage and
     * showHeadImage pass it a uid and a headImg index.
     */
    public static String buildHeadUrl(long uid, int imgId) {
        long subDir = uid / 1000;
        return HttpRequest.getBaseUrl() + "upFile/UHeader/" + subDir + "/" + uid + "_" + imgId + ".jpg";
    }

    /**
     * Uses the role-dependent UserInfo, so for roles other than 1 the path comes from "_uid" and
     * "_headImg" rather than getHeadUrl's plain keys.
     */
    public static String getCurrentHeadUrl() {
        UserInfo info = getUserInfo();
        return buildHeadUrl(info.uid, info.headImg);
    }

    public static Date getPeriodOfUse() {
        String periodStr = AppUtil.getPrefString("periodOfUse");
        return DateUtil.parseDateTime(periodStr);
    }

    /**
     * An end time equal to the current millisecond still counts as valid.
     */
    public static boolean isPeriodValid() {
        Date periodOfUse = getPeriodOfUse();
        Date now = new Date();
        return periodOfUse.getTime() >= now.getTime();
    }

    /**
     * Adds the JSON value and the same name as preference key at matching positions in keys and
     * values, which AppUtil.putPreferences takes as pairs. A missing field gives "" here, and 0 in
     * addIntPref and addLongPref.
     */
    static void addStringPref(SafeJsonObject json, List<String> keys, List<Object> values, String jsonKey) {
        String value = json.getStringOrEmpty(jsonKey);
        String pref = jsonKey;
        keys.add(pref);
        values.add(value);
    }

    static void addIntPref(SafeJsonObject json, List<String> keys, List<Object> values, String jsonKey) {
        int value = json.getIntOrDefault(jsonKey, 0);
        String pref = jsonKey;
        keys.add(pref);
        values.add(value);
    }

    static void addLongPref(SafeJsonObject json, List<String> keys, List<Object> values, String jsonKey) {
        long value = json.getLongOrDefault(jsonKey, 0);
        String pref = jsonKey;
        keys.add(pref);
        values.add(value);
    }

    /**
     * Every listed field is written, so a field that json lacks overwrites the stored value with
     * "" or 0 instead of keeping it. agentID, coID, areaID, isSysAgent and the underscore-prefixed
     * copies are not written here.
     */
    public static void saveUserInfo(SafeJsonObject json) {
        List<String> keys = new ArrayList<String>();
        List<Object> values = new ArrayList<Object>();

        addIntPref(json, keys, values, "headImg");
        addIntPref(json, keys, values, "WXQRCodeInd");
        addIntPref(json, keys, values, "bannerImg");
        addStringPref(json, keys, values, "loginKey");
        addStringPref(json, keys, values, "token");
        addStringPref(json, keys, values, "myHonor");
        addStringPref(json, keys, values, "videoUrl");
        addStringPref(json, keys, values, "tel");
        addStringPref(json, keys, values, "periodOfUse");
        addIntPref(json, keys, values, "isHLYAgent");
        addStringPref(json, keys, values, "PushTags");
        addLongPref(json, keys, values, "uid");
        addStringPref(json, keys, values, "uName");
        addStringPref(json, keys, values, "desc");
        addIntPref(json, keys, values, "authStatus");
        addIntPref(json, keys, values, "agentLevel");
        addIntPref(json, keys, values, "closeCard");
        addIntPref(json, keys, values, "openLeaveMsg");
        addIntPref(json, keys, values, "openHomePage");
        addIntPref(json, keys, values, "openReadMe");
        addIntPref(json, keys, values, "switchPicCount");
        addStringPref(json, keys, values, "switchPicName");
        addStringPref(json, keys, values, "userArtADType");
        addStringPref(json, keys, values, "userArtType");
        addStringPref(json, keys, values, "province");
        addStringPref(json, keys, values, "city");
        addStringPref(json, keys, values, "coName");
        addStringPref(json, keys, values, "zyz");
        addStringPref(json, keys, values, "IDCard");
        addIntPref(json, keys, values, "myHLYcoins");
        addStringPref(json, keys, values, "prdList");

        AppUtil.putPreferences(keys, values);
        AppUtil.getApp();
        // Runs only after the whole batch, including uid, has been stored.
        BXApp.initDBName();
    }

    /**
     * Role 1 returns the plain-key profile from getUserInfoDirect. Other roles build a UserInfo
     * from underscore-prefixed keys, but periodOfUse, isHLYAgent, myBalance, myHLYcoins, agentID
     * and isSysAgent still come from unprefixed keys, and areaId and pushTags are not filled.
     */
    public static UserInfo getUserInfo() {
        if (isAgent()) {
            return getUserInfoDirect();
        }

        UserInfo info = new UserInfo();
        info.uid = AppUtil.getPrefLong("_uid", 0);
        info.uidText = info.uid + "";
        info.headImg = AppUtil.getPrefIntWithDefault("_headImg", 0);
        info.bannerImg = AppUtil.getPrefIntWithDefault("_bannerImg", 0);
        info.wxQrCodeInd = AppUtil.getPrefIntWithDefault("_WXQRCodeInd", 0);
        info.tel = AppUtil.getPrefString("_tel");
        info.uName = AppUtil.getPrefString("_uName");
        info.city = AppUtil.getPrefString("_city");
        info.province = AppUtil.getPrefString("_province");
        info.coName = AppUtil.getPrefString("_coName");
        info.desc = AppUtil.getPrefString("_desc");
        info.zyz = AppUtil.getPrefString("_zyz");
        info.coId = AppUtil.getPrefLong("_coID", 0);
        info.periodOfUse = DateUtil.parseDateTime(AppUtil.getPrefString("periodOfUse"));
        info.isHlyAgent = AppUtil.getPrefIntWithDefault("isHLYAgent", 0);
        info.myBalance = AppUtil.getPrefIntWithDefault("myBalance", 0);
        info.myHlyCoins = AppUtil.getPrefIntWithDefault("myHLYcoins", 0);
        info.agentId = AppUtil.getPrefLong("agentID", 0);
        info.isSysAgent = AppUtil.getPrefIntWithDefault("isSysAgent", 0);
        info.roleType = getUserRole();

        return info;
    }

    /**
     * Uses getPrefInt rather than getPrefIntWithDefault, so a missing key gets AppUtil's own
     * default.
     */
    public static int getCloseCard() {
        return AppUtil.getPrefInt("closeCard");
    }

    public static int getOpenLeaveMsg() {
        return AppUtil.getPrefInt("openLeaveMsg");
    }

    public static int getOpenReadMe() {
        return AppUtil.getPrefInt("openReadMe");
    }

    public static int getOpenHomePage() {
        return AppUtil.getPrefInt("openHomePage");
    }

    public static void setCloseCard(int value) {
        AppUtil.putPrefInt("closeCard", value);
    }

    public static void setOpenLeaveMsg(int value) {
        AppUtil.putPrefInt("openLeaveMsg", value);
    }

    public static void setOpenHomePage(int value) {
        AppUtil.putPrefInt("openHomePage", value);
    }

    public static void setOpenReadMe(int value) {
        AppUtil.putPrefInt("openReadMe", value);
    }

    /**
     * Reads the plain keys that saveUserInfo writes, together with coID, areaID, agentID and
     * isSysAgent, which saveUserInfo does not write.
     */
    public static UserInfo getUserInfoDirect() {
        UserInfo info = new UserInfo();
        info.headImg = AppUtil.getPrefIntWithDefault("headImg", 0);
        info.bannerImg = AppUtil.getPrefIntWithDefault("bannerImg", 0);
        info.wxQrCodeInd = AppUtil.getPrefIntWithDefault("WXQRCodeInd", 0);
        info.tel = AppUtil.getPrefString("tel");
        info.uid = AppUtil.getPrefLong("uid", 0);
        info.uidText = info.uid + "";
        info.uName = AppUtil.getPrefString("uName");
        info.city = AppUtil.getPrefString("city");
        info.province = AppUtil.getPrefString("province");
        info.coName = AppUtil.getPrefString("coName");
        info.desc = AppUtil.getPrefString("desc");
        info.zyz = AppUtil.getPrefString("zyz");
        info.coId = AppUtil.getPrefLong("coID", 0);
        info.areaId = AppUtil.getPrefLong("areaID", 0);
        info.pushTags = AppUtil.getPrefString("PushTags");
        info.agentId = AppUtil.getPrefLong("agentID", 0);
        info.isSysAgent = AppUtil.getPrefIntWithDefault("isSysAgent", 0);
        info.roleType = getUserRole();
        return info;
    }

    public static String getCrmUrl() {
        return AppUtil.getPrefString("crmUrl");
    }

    /**
     * Each entry adds the key "Power" plus its type and the end time with every slash turned into
     * a dash, so "yyyy/MM/dd" becomes "yyyy-MM-dd". A missing type gives the bare key "Power".
     */
    public static void fillPowerList(SafeJsonArray powers, List<String> keys, List<String> values) {
        for (int i = 0; i < powers.length(); i++) {
            SafeJsonObject power = powers.getObjectAt(i);
            String endTime = power.getStringOrEmpty("end");
            endTime = endTime.replace("/", "-");
            String type = power.getStringOrEmpty("type");
            keys.add("Power" + type);
            values.add(endTime);
        }
    }

    public static String getPowerEnd(int type, Context context) {
        String key = "Power" + type;
        String endTime = AppUtil.getPrefString(key);
        // A missing value or one shorter than ten characters falls back to a fixed early
        // timestamp, so isNotExpired returns false for it.
        if (endTime == null || endTime.length() < 10) {
            return "1900-01-01 00:00:00";
        }
        return endTime;
    }

    /**
     * True while now is not after the end time, so the exact end instant still counts as not
     * expired.
     */
    static boolean isNotExpired(String endTimeStr) {
        Date now = new Date();
        Date endTime = DateUtil.parseDateTime(endTimeStr);
        return !now.after(endTime);
    }

    /**
     * Returns 1 on every call. isAgent, getCurrentUid, getDescForRole, fillPageParams,
     * getWXQRCodeUrlForRole and getUserInfo branch on this value and choose the plain preference
     * keys when it is 1.
     */
    public static int getUserRole() {
        int role = 1;
        return role;
    }
}
