/*
 * Date helpers: static SimpleDateFormat instances for several fixed patterns, plus parseDate,
 * which parses with a pattern given by the caller.
 */
package com.rallevel.vxin.util.date;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

	public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	private static SimpleDateFormat compactDateTimeFormat = new SimpleDateFormat(
			"yyyyMMddHHmmss");
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private static SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat(
			"MM-dd HH:mm");

	/**
	 * Parses the date with the given pattern; returns the current date if parsing fails.
	 */
	public static Date parseDate(String strDate, String format) {
		// A new formatter is made for each call, so calls share no state. An invalid pattern
		// throws IllegalArgumentException here, outside the try, and reaches the caller.
		SimpleDateFormat pattern = new SimpleDateFormat(format);
		try {
			// SimpleDateFormat is lenient by default and needs only a leading match, so text after
			// the date is ignored.
			return pattern.parse(strDate);
		} catch (ParseException e) {
			return new Date();
		}
	}
}
