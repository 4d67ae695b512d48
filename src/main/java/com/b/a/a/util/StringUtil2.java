/*
 * Static string helpers: random digit strings, UTF-8 URL encoding, date formatting, and checks for
 * empty, blank, numeric and alphabetic text. None of them keep state.
 */
package com.b.a.a.util;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.regex.Pattern;

public class StringUtil2 {

    /**
     * Returns length digits, each 0–9 and drawn independently; a zero or negative length gives "".
     */
    public static String randomDigits(int length) {
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    public static String urlEncode(String str) {
        String s = "";
        try {
            // Spaces become "+", and any exception leaves the result as "".
            s = URLEncoder.encode(str, "utf-8");
        } catch (Exception e) {

        }
        return s;
    }

    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat s = new SimpleDateFormat(pattern);
        return s.format(date);
    }

    public static StringBuffer newStringBuffer() {
        return new java.lang.StringBuffer();
    }

    /**
     * 字符串空值判断方法
     *
     * @param str 字符串
     * @return
     */
    public static final boolean isNullOrEmpty(String str) {
        return (str == null || "".equals(str));
    }

    public static boolean isNumeric(String str) {
        // Scans from the last character back. Empty text returns true, and Character.isDigit also
        // accepts non-ASCII digits.
        int i = str.length();
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isBlank(String str) {
        // Besides null and whitespace-only text, the word "null" in any case, after trimming, also
        // counts as blank.
        return (str == null || str == "" || str.trim().equals("")
                || str.trim().equalsIgnoreCase("null") || str
                .trim().length() == 0);
    }

    public static boolean isDigitsOnly(String str) {
        // The * quantifier lets "" match, and only ASCII 0–9 are accepted, unlike isNumeric.
        Pattern pattern = Pattern.compile("^[0-9]*$");
        return pattern.matcher(str).matches();
    }

    public static boolean isLetters(String str) {
        // The + quantifier needs at least one ASCII letter, so "" returns false.
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        return pattern.matcher(str).matches();
    }
}
