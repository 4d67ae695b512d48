/*
 * Static helpers that make random UUID strings, millisecond timestamps with a rolling two-digit
 * suffix, and strings padded to a fixed length.
 */
package com.callarix.message.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class MsgUtils {

	/**
	 * 创建uuid
	 * 
	 * @return
	 */
	public static String createUUID() {
		String tagUUID = UUID.randomUUID().toString();
		return tagUUID;
	}

	/**
	 * 创建当前时间戳
	 * 
	 * @return
	 */
	public static String getCurrentTimeMillis() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// The pattern gives 17 digits, and the counter adds 2, so the result is always 19 digits
		// long.
		return dateFormat.format(new Date()) + getRandomNum();
	}

	/**
	 * 获得随机数, 00~99
	 * 
	 * 
	 * @return
	 */
	private static int randomnum = -1;

	/**
	 * Starts at -1 so the first call returns "00", then counts to 99 and wraps to "00". Up to 100
	 * calls in the same millisecond therefore get distinct values. synchronized keeps the shared
	 * counter consistent across threads.
	 */
	private static synchronized String getRandomNum() {
		randomnum += 1;
		if (randomnum > 99)
			randomnum = 0;
		if (randomnum < 10)
			return "0" + randomnum;
		return randomnum + "";
	}

	/**
	 * 占位字符串
	 * 
	 * @param oldStr
	 *            需要处理的字符串
	 * @param strLength
	 *            需要占位的总长度
	 * @param placeholder
	 *            占位字符
	 * @return
	 */
	public static String padRight(String oldStr, int strLength, char placeholder) {
		// The placeholders go before oldStr: padRight("7", 3, '0') gives "007". A string already
		// strLength long or longer comes back unchanged.
		String result = "";
		int length = oldStr.length();
		if (length < strLength) {
			for (int i = 0; i < strLength - length; i++) {
				result += placeholder;
			}
		}
		result += oldStr;
		return result;
	}
}
