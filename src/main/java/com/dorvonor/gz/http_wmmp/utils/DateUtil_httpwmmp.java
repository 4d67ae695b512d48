/*
 * Formats a Date with a given SimpleDateFormat pattern, building a new formatter on each call.
 */
package com.dorvonor.gz.http_wmmp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil_httpwmmp {

	public static String dateFormat(Date date, String format) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		String dateStr = dateFormat.format(date);
		return dateStr;
	}

}
