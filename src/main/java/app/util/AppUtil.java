/*
 * Static helpers for an Android app. They check whether the app is in the foreground, size list
 * and text views, and read version and network details. They also convert between dp and px and
 * guard against double clicks. Many of them pass straight through to the static BXApp instance and
 * its shared preference store. Screen width and height are cached in preferences the first time
 * they are read. The logical density is cached in a static field. The click guard keeps the time
 * of the last accepted click in static state that all callers share.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.common.PreferenceStore;

import com.jaltetor.app.BXApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppUtil {

	/**
	 * Overwritten with the current activity's density on every dp/px conversion call.
	 */
	private static float scale;
	/**
	 * Time of the last accepted click, in milliseconds. It starts at 0.
	 */
	private static long lastClickTime;
	private static String pendingText;

	public static boolean enabled = true;

	/**
	 * Ends the whole process with status 0. Any code after this call does not run.
	 */
	public static void exitApp() {
		System.exit(0);
	}

	/**
	 * True only when the top task's activity class name starts with this app's package name. For
	 * example, package "a.b" and top activity "a.b.Main" gives true. A null top activity gives
	 * false.
	 */
	public static boolean isAppInForeground(Context context) {
		String packageName = getPackageName(context);
		String topActivityClassName = getTopActivityClassName(context);
		System.out.println("packageName=" + packageName + ",topActivityClassName=" + topActivityClassName);
		if (packageName != null && topActivityClassName != null && topActivityClassName.startsWith(packageName)) {
			System.out.println("---> isRunningForeGround");
			return true;
		} else {
			System.out.println("---> isRunningBackGround");
			return false;
		}
	}

	/**
	 * Always shows textView and hides iGridView. A visibility of 0 makes the text clickable and
	 * any other value makes it not clickable. The text is set in both cases.
	 */
	public static void showTextView(int visibility, TextView textView, View iGridView, String desc) {
		textView.setVisibility(View.VISIBLE);
		iGridView.setVisibility(View.GONE);
		if (visibility == 0) {
			textView.setClickable(true);
			textView.setText(desc);
		} else {
			textView.setClickable(false);
			textView.setText(desc);
		}
	}

	/**
	 * Focus is requested first so that the keyboard types into v. toggleSoftInput flips the
	 * keyboard's state, so a call made while the keyboard is already shown can hide it.
	 */
	public static void focusAndShowKeyboard(View v) {
		v.requestFocus();
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Returns the activity on top of the stack.
	 * 
	 * @return String Returns the activity name.
	 */
	public static String getTopActivityClassName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
		// Asks for just one task, the top one. A null or empty list yields null.
		List<ActivityManager.RunningTaskInfo> runningTask = am.getRunningTasks(1);
		if (runningTask != null && !runningTask.isEmpty()) {
			String topActivityClassName = runningTask.get(0).topActivity.getClassName();
			return topActivityClassName;
		} else {
			return null;
		}
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * Sets the list's height to the sum of every row's measured height plus the dividers between
	 * rows. For example, 3 rows of 40px with a 2px divider give 40*3 + 2*(3-1) = 124.
	 */
	public static void fitListViewHeight(ListView item) {
		if (item == null) {
			return;
		}

		// 获取ListView对应的Adapter
		ListAdapter listAdapter = item.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, item);
			// Passing 0 as both measure specs means unspecified, so each row reports its natural
			// height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = item.getLayoutParams();
		params.height = totalHeight + (item.getDividerHeight() * (listAdapter.getCount() - 1));
		// params.height最后得到整个ListView完整显示需要的高度
		item.setLayoutParams(params);
	}

	/**
	 * Once a nonzero width has been stored under the preference key, that width is returned on
	 * every later call, even if the orientation changes. A stored 0 counts as not cached, so the
	 * display width is read and stored again.
	 */
	public static int getScreenWidth(Activity activity) {
		PreferenceStore preference = new PreferenceStore(activity);
		if( preference.getIntWithDefault("share_prefrence_screent_width", 0) != 0 ){
			return preference.getIntWithDefault("share_prefrence_screent_width", 0);
		}
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		preference.putInt("share_prefrence_screent_width", width);
		return width;
	}

	/**
	 * Caches the height in the same way as getScreenWidth, under its own preference key.
	 */
	public static int getScreenHeight(Activity activity) {
		PreferenceStore preference = new PreferenceStore(activity);
		if( preference.getIntWithDefault("share_prefrence_screent_height", 0) != 0 ){
			return preference.getIntWithDefault("share_prefrence_screent_height", 0);
		}
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		preference.putInt("share_prefrence_screent_height", height);
		return height;
	}

	/**
	 * True when the device reports no phone radio type.
	 */
	public static boolean hasNoTelephony(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
	}

	/**
	 * Returns 0 when the package lookup fails.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionCode = 0;
		}
		return versionCode;
	}

	/**
	 * Falls back to "1.0" when the package lookup fails.
	 */
	public static String getVersionName(Context context) {
		String versionName = "1.0";
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "1.0";
		}
		return versionName;
	}

	/**
	 * For example, "pic", 100 and 200 give "pic.100x200.jpg". A null or empty name gives "".
	 */
	public static String buildImageFileName(Context context, String fileName, int width, int height) {
		if (fileName == null || "".equals(fileName)) {
			return "";
		}
		return fileName + "." + width + "x" + height + ".jpg";
	}

	/**
	 * Returns null when there is no active network, background data is turned off, or the active
	 * network is not connected. Wi-Fi gives "WIFI". Mobile UMTS gives "3G", but only when not
	 * roaming. Any other mobile network gives "GPRS". Every other type gets the fallback label.
	 */
	public static String getNetworkType(Context context) {
		String network;
		TelephonyManager telephonyServer = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null || !connectivityManager.getBackgroundDataSetting()) {
			network = null;
		} else if (networkInfo.isConnected()) {
			int netType = networkInfo.getType();
			int netSubType = networkInfo.getSubtype();
			if (netType == ConnectivityManager.TYPE_WIFI) {
				network = "WIFI";
			} else if (netType == ConnectivityManager.TYPE_MOBILE && netSubType == TelephonyManager.NETWORK_TYPE_UMTS && !telephonyServer.isNetworkRoaming()) {
				network = "3G";
			} else if (netType == ConnectivityManager.TYPE_MOBILE) {
				network = "GPRS";
			} else {
				network = "未知";
			}
		} else {
			network = null;
		}
		return network;
	}
	
	/**
	 * Returns true at the first network that reports CONNECTED, and logs the state and type of
	 * each entry it checks along the way. It returns false when there is no manager or the list is
	 * empty.
	 */
	public static boolean isNetworkConnected(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo[] infos = cm.getAllNetworkInfo();
		if (infos != null && infos.length > 0) {
			for (int i = 0; i < infos.length; i++) {
				System.out.println(i + "===状态===" + infos[i].getState());
				System.out.println(i + "===类型===" + infos[i].getTypeName());
				if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Starts at -1. Any value below 1 means the density has not been read yet.
	 */
	static float cachedDensity = -1;

	/**
	 * Reads the density once through the application context and then reuses it. A density below 1
	 * is raised to 1, so 0.75 becomes 1. After that the cache never drops below 1 again and is
	 * never re-read. The dp/px methods below use readDensity, which does not apply this raise to
	 * 1.
	 */
	public static float getDensity() {
		if (cachedDensity < 1) {
			WindowManager wm = (WindowManager) AppUtil.getAppContext().getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(metrics);
			cachedDensity = metrics.density;
			if (cachedDensity < 1) {
				cachedDensity = 1;
			}
		}
		return cachedDensity;
	}

	public static float readDensity(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.density;
	}

	/**
	 * Multiplies by the density and truncates toward zero. For example, 10.5dp at density 1.5
	 * gives 15.75, which becomes 15.
	 */
	public static int dpToPx(Activity activity, double dp) {
		scale = readDensity(activity);
		return (int) (dp * scale);
	}

	/**
	 * Divides by the density and truncates. For example, 100px at density 1.5 gives 66.67, which
	 * becomes 66. The float overload works the same way.
	 */
	public static int pxToDp(Activity activity, double px) {
		scale = readDensity(activity);
		return (int) (px / scale);
	}

	public static int pxToDp(Activity activity, float px) {
		scale = readDensity(activity);
		return (int) (px / scale);
	}

	public static int dpToPx(Activity activity, float dp) {
		scale = readDensity(activity);
		return (int) (dp * scale);
	}

	/**
	 * Builds a new SimpleDateFormat with Locale.CHINA on each call, using the pattern the caller
	 * passes in.
	 */
	public static String formatDate(Date date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
		return sdf.format(date);
	}

	/**
	 * Returns null if parsing throws. The parser is closed in both cases.
	 */
	public static ColorStateList loadColorStateList(Context context, int resId) {
		XmlResourceParser parser = context.getResources().getXml(resId);
		ColorStateList colors = null;
		try {
			colors = ColorStateList.createFromXml(context.getResources(), parser);
		} catch (Exception e) {

		} finally {
			parser.close();
		}
		return colors;
	}

	/**
	 * Synchronized on the class, so concurrent callers share one lastClickTime. A rejected click
	 * does not move lastClickTime. For example, after a click accepted at time t, a tap at t+300
	 * returns true, and a tap at t+600 returns false because it is still measured from t.
	 */
	public synchronized static boolean isDoubleClick() {
		long currentTime = System.currentTimeMillis();
		long timeD = currentTime - lastClickTime;
		if (timeD < 500) {
			return true;
		}
		lastClickTime = currentTime;
		return false;
	}

	/**
	 * These preference helpers all delegate to the static BXApp.preference store that the whole
	 * app shares.
	 */
	public static String getPrefString(String KEY) {
		return BXApp.preference.getString(KEY);
	}

	public static void putPrefString(String KEY, String Value) {
		BXApp.preference.putString(KEY, Value);
	}

	public static void putPreferences(List<String> keys, List<Object> values) {
		BXApp.preference.putAll(keys, values);
	}

	public static int getPrefInt(String KEY) {
		return BXApp.preference.getInt(KEY);
	}

	public static int getPrefIntWithDefault(String KEY, int dftValue) {
		return BXApp.preference.getIntWithDefault(KEY, dftValue);
	}

	public static long getPrefLong(String KEY, long dftValue) {
		return BXApp.preference.getLongWithDefault(KEY, dftValue);
	}

	public static boolean putPrefLong(String prefName, long value) {
		return BXApp.preference.putLong(prefName, value);
	}

	public static void putPrefInt(String KEY, int Value) {
		BXApp.preference.putInt(KEY, Value);
	}

	public static PreferenceStore getPreference() {
		return BXApp.preference;
	}

	/**
	 * Unlike the other helpers, this method and getWindowHeight2 are instance methods and need an
	 * AppUtil object.
	 */
	public int getWindowWidth2() {
		return BXApp.getInstance().getWindowWidth();
	}

	public int getWindowHeight2() {
		return BXApp.getInstance().getWindowHeight();
	}

	public static BXApp getApp() {
		return BXApp.getInstance();
	}

	public static String getDbName() {
		return BXApp.getDBName();
	}

	public static void initDbName() {
		BXApp.initDBName();
	}

	public static String getToken() {
		return BXApp.GetToken();
	}

	public static boolean isRelease() {
		return BXApp.isRelease();
	}

	/**
	 * getDensity uses this to reach the window service.
	 */
	public static Context getAppContext() {
		return BXApp.getInstance().getApplicationContext();
	}

	/**
	 * 将数字转化为中文
	 * 
	 * @param num
	 * @return String
	 */
	public static String chineseNumeral(int num) {
		String reg = "";
		// Covers only 1 to 30, so 12 gives "十二". Any other value, including 0 and negative
		// numbers, matches no case and returns "".
		switch (num) {

		case 1:
			reg += "一";
			break;
		case 2:
			reg += "二";
			break;
		case 3:
			reg += "三";
			break;
		case 4:
			reg += "四";
			break;
		case 5:
			reg += "五";
			break;
		case 6:
			reg += "六";
			break;
		case 7:
			reg += "七";
			break;
		case 8:
			reg += "八";
			break;
		case 9:
			reg += "九";
			break;
		case 10:
			reg += "十";
			break;
		case 11:
			reg += "十一";
			break;
		case 12:
			reg += "十二";
			break;
		case 13:
			reg += "十三";
			break;
		case 14:
			reg += "十四";
			break;
		case 15:
			reg += "十五";
			break;
		case 16:
			reg += "十六";
			break;
		case 17:
			reg += "十七";
			break;
		case 18:
			reg += "十八";
			break;
		case 19:
			reg += "十九";
			break;
		case 20:
			reg += "二十";
			break;
		case 21:
			reg += "二十一";
			break;
		case 22:
			reg += "二十二";
			break;
		case 23:
			reg += "二十三";
			break;
		case 24:
			reg += "二十四";
			break;
		case 25:
			reg += "二十五";
			break;
		case 26:
			reg += "二十六";
			break;
		case 27:
			reg += "二十七";
			break;
		case 28:
			reg += "二十八";
			break;
		case 29:
			reg += "二十九";
			break;
		case 30:
			reg += "三十";
			break;
		}
		return reg;

	}

}
