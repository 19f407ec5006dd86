/*
 * Application subclass that sets up process-wide state on startup: a release flag read from a
 * string resource, the HTTP API version, Umeng analytics, crash reporting (Bugly in release,
 * CrashHandler otherwise), a preference store, the image loader and the share-platform keys. An
 * activity lifecycle callback counts started activities to report foreground and background
 * switches and to import an article from the clipboard. Order in onCreate matters: initIsRelease
 * runs first because the crash-reporter choice reads it, and m_Instance is set before
 * initImageLoader because the static loader setup passes m_Instance to its downloader. Static
 * accessors expose the instance, preferences, login token and a per-user database name.
 */
package com.jaltetor.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import app.common.Analytics;
import app.common.PreferenceStore;

import app.http.HttpRequest;

import app.util.AppUtil;
import app.util.UserPrefs;

import bq.ImagePickerManager;

import com.jaltetor.actArticleEdit.ClipboardArticleImporter;
import com.jaltetor.actArticleEdit.addArticleAct;
import com.jaltetor.actMe.userEditVideoAct;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.common.QueuedWork;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import net.dalveria.basWebView.basSYEditorAct;
import net.dalveria.hly.R;

public class BXApp extends Application {

    /**
     * Cached database name; empty means not yet computed, so getDBName recomputes it through
     * initDBName.
     */
    static String DBName = "";
    private static BXApp m_Instance;
    public static PreferenceStore preference;
    public static boolean m_IsDebugAccount = false;
    /**
     * Starts true and is only set false by initIsRelease when the resource reads "0".
     */
    public static  boolean m_IsRelease = true;
    public static  boolean m_isClickSyncContact = false;
    /**
     * Filled by initImageLoader during onCreate; the window-size getters read it directly.
     */
    private Display display;

    public static boolean isRelease() {
        return  BXApp.m_IsRelease;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initIsRelease();
        Context ctx = getApplicationContext();
        HttpRequest.apiVersion = AppUtil.getVersionCode(ctx);
        String packname = ctx.getPackageName();
        // Read from /proc so crash uploads can be limited to the main process.
        String processName = getProcessName(android.os.Process.myPid());
        UMConfigure.init(ctx, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, null);

            if (isRelease()) {
                CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(ctx);
                // Uploads come from the main process, or from any process if its name could not be
                // read (null).
                strategy.setUploadProcess(processName == null || processName.equals(packname));
                CrashReport.initCrashReport(ctx, "YOUR_BUGLY_APP_ID", !isRelease(), strategy);
            } else {
                // Non-release builds install CrashHandler as the default uncaught-exception
                // handler instead of Bugly.
                CrashHandler.getInstance().init(getApplicationContext());
            }
        m_Instance = this;
        preference = new PreferenceStore(getApplicationContext());
        initImageLoader();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Counts activities started but not yet stopped across the whole app. Example: A
            // starts (0→1, foreground reported), B starts (1→2), A stops (2→1), B stops (1→0,
            // background reported).
            int activityCount = 0;

            @Override
            public void onActivityStopped(Activity activity) {
                if (--activityCount == 0) {
                    Analytics.reportAppBackground(activity, 0, 0, 0, "");
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Checked before the increment, so only the first activity started from a count of
                // zero counts as a return to the foreground.
                if (activityCount == 0) {
                    // 处理从后台回到前台
                    if (!(activity instanceof addArticleAct)
                            && !(activity instanceof basSYEditorAct)
                            && !(activity instanceof userEditVideoAct)) {
                        // Skipped when the activity coming to the front is addArticleAct,
                        // basSYEditorAct or userEditVideoAct.
                        ClipboardArticleImporter.importFromClipboard(activity);
                    }
                    Analytics.reportAppForeground(activity, 0, 0, 0, "");
                }
                activityCount++;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        initUmShare();

    }
    public static String GetToken(){
        // Returns "" instead of null when no token is stored; preference is only set once onCreate
        // has run.
        return preference.getString("token")==null?"":preference.getString("token");
    }
    public static BXApp getInstance() {
        return m_Instance;
    }
    /**
     * Release unless the isrelease string resource equals "0"; if reading it throws, the flag
     * stays true.
     */
    void initIsRelease(){
        try{
            if(this.getResources().getString(R.string.isrelease).equals("0")){
                BXApp.m_IsRelease = false;
            }
        }catch (Exception e){
            BXApp.m_IsRelease = true;
        }

    }
    void initUmShare(){
        com.umeng.socialize.Config.DEBUG = true;
        QueuedWork.isUseThreadPool = false;
        UMShareAPI.get(this);
        //微信  appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //新浪微博 appkey appsecret
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY","YOUR_WEIBO_APP_SECRET","http://sns.whalecloud.com");
        // QQ和Qzone appid appkey
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }
    /**
     * A non-empty cached name is returned as is. If initDBName leaves it empty (uid 0), "a0" is
     * returned but not cached, so the next call tries again.
     */
    public static String getDBName(){
        if(DBName!=null&&DBName.length()>0)
            return DBName;
        initDBName();
        if(DBName.length()<1){
            return "a0";
        }
        return DBName;
    }
    public static void initDBName(){
        int user_type;
        long uid;
        // When isAgent() is false the agent ID is used with type 0; otherwise the uid with type 1.
        if(!UserPrefs.isAgent()){
            uid = UserPrefs.getAgentID();
            user_type = 0;
        }else{
            uid = UserPrefs.getUid();
            user_type = 1;
        }
        if(uid==0){
            DBName = "";
        }else{
            // Example: isAgent() true and uid 42 gives "BXMM42_1".
            DBName = "BXMM"+uid+"_"+user_type;
        }

    }

    /**
     * Also initializes ImagePickerManager and caches the default display once.
     */
    private void initImageLoader() {
        initImageLoader(getApplicationContext());
        ImagePickerManager.initialize();
        if (display == null)
            display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
    }

    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY);
        config.denyCacheImageMultipleSizesInMemory();
        // A quarter of the maximum heap, e.g. a 256 MiB heap gives a 64 MiB memory cache.
        config.memoryCacheSize((int) Runtime.getRuntime().maxMemory() / 4);
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(100 * 1024 * 1024); // 100 MiB
        // LIFO loads the most recently requested images first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        // Uses m_Instance, not the context argument, so it relies on onCreate having assigned it.
        BaseImageDownloader downloader = new BaseImageDownloader(m_Instance, 5 * 1000, 5 * 1000); // connectTimeout (5
        // s), readTimeout (5 s)
        config.imageDownloader(downloader);
        ImageLoader.getInstance().init(config.build());
    }

    public String getCachePath(){
        File cacheDir;
        // External cache directory when storage is mounted, internal cache otherwise; the
        // directory is created if missing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = getExternalCacheDir();
        } else {
            cacheDir = getCacheDir();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir.getAbsolutePath();
    }
    public int getWindowWidth() {
        return display.getWidth();
    }

    public int getWindowHeight() {
        return display.getHeight();
    }
    public int getHalfWidth() {
        // Integer division, e.g. width 1080 gives 540 here and 270 for the quarter.
        return display.getWidth() / 2;
    }
    public int getQuarterWidth() {
        return display.getWidth() / 4;
    }

    public void exit() {
        System.exit(0);
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline; trim also strips the trailing NUL separators
     * since they fall at or below the space character. Any failure returns null.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
}
