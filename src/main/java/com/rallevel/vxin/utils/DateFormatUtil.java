/*
 * Formats the current moment as text in the default time zone, building a new SimpleDateFormat on
 * each call; java.sql.Date is used as a java.util.Date.
 */
package com.rallevel.vxin.utils;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class DateFormatUtil {

	public static String getTime() {

		String CURRENTTIME = new SimpleDateFormat("yyyy/MM/dd")
				.format(new Date(System.currentTimeMillis()));

		return CURRENTTIME;

	}

	public static String gethTime() {

		String CURRENTTIME = new SimpleDateFormat("HH:mm:ss").format(new Date(
				System.currentTimeMillis()));
		return CURRENTTIME;
	}

	public static String getLogTime() {

		// Characters that are not Latin letters, such as the trailing suffix, are copied literally
		// after the milliseconds.
		String CURTIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss_SSS毫秒")
				.format(new Date(System.currentTimeMillis()));
		return CURTIME;
	}

}
