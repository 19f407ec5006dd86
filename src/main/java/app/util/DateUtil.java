package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server and the database write them: "yyyy-MM-dd HH:mm:ss". 1 January 1900 stands
 * for "no date", so parsing never returns null.
 */
public class DateUtil {

	private final Calendar calendar = Calendar.getInstance();

	public DateUtil(Date date) {
		calendar.setTime(date);
	}

	/**
	 * month counts from 1.
	 */
	public DateUtil(int year, int month, int day, int hour, int minute, int second) {
		this(createDate(year, month, day, hour, minute, second));
	}

	public int getYear() {
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * 1 to 12.
	 */
	public int getMonth() {
		return calendar.get(Calendar.MONTH) + 1;
	}

	/**
	 * Day of the month.
	 */
	public int getDay() {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public String getWeekName() {
		return AppUtil.formatDate(calendar.getTime(), "EEEE");
	}

	public static Date createDate(int year, int month, int day, int hour, int minute, int second) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day, hour, minute, second);
		return c.getTime();
	}

	public static Date createMinDate() {
		return createDate(1900, 1, 1, 0, 0, 0);
	}

	/**
	 * Only years after 1900 count, so null and the minimum date are not valid.
	 */
	public static boolean isValidYear(Date date) {
		return date != null && new DateUtil(date).getYear() > 1900;
	}

	/**
	 * null gives the minimum date's text.
	 */
	public static String formatDateTime(Date date) {
		return AppUtil.formatDate(date == null ? createMinDate() : date, "yyyy-MM-dd HH:mm:ss");
	}

	public static String formatTime12h(Date date) {
		return AppUtil.formatDate(date == null ? createMinDate() : date, "MM-dd hh:mm a");
	}

	/**
	 * Reads "yyyy-MM-dd HH:mm:ss". null, "", "null" and anything else unreadable give
	 * createMinDate(), never null.
	 */
	public static Date parseDateTime(String text) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text);
		} catch (Exception e) {
			return createMinDate();
		}
	}
}
