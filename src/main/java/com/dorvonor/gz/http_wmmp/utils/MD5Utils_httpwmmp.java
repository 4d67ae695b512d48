/*
 * MD5 hashing with hex output: a string's default-charset bytes are hashed and the 16-byte digest
 * is rendered as 32 uppercase hex characters, of which the short form keeps the middle 16. The
 * remaining helpers return raw digest bytes or convert between hex text and bytes using the same
 * uppercase digit table.
 */
package com.dorvonor.gz.http_wmmp.utils;

import java.security.MessageDigest;

public class MD5Utils_httpwmmp {

	private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * 计算MD5并转换为32位大写十六进制字符串
	 * */
	public static final String LongMD5(String s) {
		byte[] strTemp = s.getBytes();
		MessageDigest mdTemp;
		try {
			mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);

			// 获得密文
			byte[] md = mdTemp.digest();
			// 把密文转换成十六进制的字符串形式
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The byte is sign-extended to int before the shift, so the & 0xf mask keeps the
				// index in 0..15; byte 0xAB (-85) yields 'A' then 'B'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			// Any failure, including a missing MD5 algorithm, yields null rather than an
			// exception.
			return null;
		}
	}

	/* 计算md5函数 */
	public static byte[] MD5(byte[] s) {
		MessageDigest mdTemp;
		try {
			mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(s);
			return mdTemp.digest();
		} catch (Exception e) {
			return null;
		}
	}

	/* 32位md5运算结果转换成16位md5运算结果 */
	public static final String ShortMD5(String s) {

		String temp = LongMD5(s);
		// Keeps characters 8 to 23 of the 32-character string, that is, digest bytes 4 through 11.
		String str = new String(temp.substring(8, 24));
		return str;
	}

	public static String hexStr2Str(String strIn) {
		char[] tmpArrayChar = strIn.toCharArray();
		byte[] arrOut = new byte[strIn.length() / 2];

		// 只识别大写十六进制字符
		for (int i = 0; i < arrOut.length; i++) {
			arrOut[i] = (byte) ("0123456789ABCDEF".indexOf(tmpArrayChar[i * 2]) * 16
					+ "0123456789ABCDEF".indexOf(tmpArrayChar[i * 2 + 1]) & 0xff);
		}

		return new String(arrOut);
	}

	public static String bytesToHex(byte[] bytes) {
		StringBuffer md5str = new StringBuffer();
		// 把数组每一字节换成16进制连成md5字符串
		int digital;
		for (int i = 0; i < bytes.length; i++) {
			digital = bytes[i];
			if (digital < 0) {
				digital += 256;
			}
			// After the +256 step digital is 0..255, so >>> 4 and % 16 both index 0..15; byte -1
			// becomes "FF".
			md5str.append(hexDigits[digital >>> 4]);
			md5str.append(hexDigits[digital % 16]);
		}
		return md5str.toString();
	}
}
