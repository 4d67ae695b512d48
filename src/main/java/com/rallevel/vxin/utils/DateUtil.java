package com.rallevel.vxin.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date formatting and day differences.
 */
public class DateUtil {

	private static final long DAY = 24L * 60 * 60 * 1000;

	/** Patterns tried, in order, when a date text comes without its pattern. */
	private static final String[] PATTERNS = { "yyyyMMdd", "yyyy/MM/dd", "yyyy-MM-dd HH:mm:ss",
			"yyyy-MM-dd" };

	public static String getCurrentTime() {
		return getCurrentDateString("yyyy-MM-dd HH:mm:ss");
	}

	public static String getCurrentHHmm() {
		return getCurrentDateString("HH:mm");
	}

	public static String getCurrentDateString(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	public static String getFormatDate(String pattern) {
		return getCurrentDateString(pattern);
	}

	public static String getFormatDateTime(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String dateFormat(Long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time.longValue()));
	}

	/**
	 * Whole days from the first date to the second (both texts in one of PATTERNS); 0 when either
	 * can't be read.
	 */
	public static int getDiffDays(String from, String to) {
		Date a = parse(from);
		Date b = parse(to);
		if (a == null || b == null) {
			return 0;
		}
		return (int) daysBetween(a.getTime(), b.getTime());
	}

	/**
	 * Whole days from the day of one time to the day of another (milliseconds). Rounded, so a day
	 * shortened or lengthened by a daylight-saving change still counts as one.
	 */
	public static long daysBetween(long from, long to) {
		return Math.round((double) (startOfDay(to) - startOfDay(from)) / DAY);
	}

	private static Date parse(String text) {
		if (text == null) {
			return null;
		}
		text = text.trim();
		for (String pattern : PATTERNS) {
			if (pattern.length() != text.length()) {
				continue;
			}
			try {
				SimpleDateFormat format = new SimpleDateFormat(pattern);
				format.setLenient(false);
				return format.parse(text);
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		return null;
	}

	static long startOfDay(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * A call or message time (milliseconds as text) for a list: "HH:mm" today, "昨天 HH:mm"
	 * yesterday, else "MM-dd HH:mm". Text that is no number is returned as it is.
	 */
	public static String formatDateTime(String time) {
		long t;
		try {
			t = Long.parseLong(time.trim());
		} catch (Exception e) {
			return time;
		}
		long days = daysBetween(t, System.currentTimeMillis());
		if (days <= 0) {
			return dateFormat(t, "HH:mm");
		}
		if (days == 1) {
			return "昨天 " + dateFormat(t, "HH:mm");
		}
		return dateFormat(t, "MM-dd HH:mm");
	}
}
