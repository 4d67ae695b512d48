/*
 * Turns the current or a given time into text, either through SimpleDateFormat patterns or, in
 * nowCompact, by assembling fields from a GregorianCalendar. All methods use the device's default
 * time zone and locale and keep no state between calls.
 */
package com.b.a.a.util;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 工具类：用来处理具体内容的转换
 */
public final class DateUtil2 implements Serializable {

    /**
     * @return a string representing the current date, formatted as
     *         "yyyy-MM-dd HH:mm:ss"
     */
    public static String now() {
        return formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    public static String nowFormatted(String pattern) {
        return formatDate(new Date(), pattern);
    }

    public static String formatDate(Date date, String pattern) {
        // A new formatter is made per call because SimpleDateFormat instances are not thread-safe
        // to share.
        SimpleDateFormat s = new SimpleDateFormat(pattern);
        return s.format(date);
    }

    /**
     * @return 返回当前时间字符串 (yyyyMMddHHmmss)
     */
    public static String nowCompact() {
        String sReturnValue = "";
        GregorianCalendar rightNow = new GregorianCalendar();
        sReturnValue += new Integer(rightNow.get(Calendar.YEAR)).toString();
        // Calendar.MONTH counts from zero, so 2 becomes 3 and is then padded to "03".
        int iTmp = rightNow.get(Calendar.MONTH) + 1;
        // Each field below 10 gets a leading zero so the fields keep fixed positions, giving 14
        // characters for a four-digit year.
        sReturnValue += (iTmp < 10 ? "0" + new Integer(iTmp).toString()
                : new Integer(iTmp).toString());
        iTmp = rightNow.get(Calendar.DAY_OF_MONTH);
        sReturnValue += (iTmp < 10 ? "0" + new Integer(iTmp).toString()
                : new Integer(iTmp).toString());
        iTmp = rightNow.get(Calendar.HOUR_OF_DAY);
        sReturnValue += (iTmp < 10 ? "0" + new Integer(iTmp).toString()
                : new Integer(iTmp).toString());
        iTmp = rightNow.get(Calendar.MINUTE);
        sReturnValue += (iTmp < 10 ? "0" + new Integer(iTmp).toString()
                : new Integer(iTmp).toString());
        iTmp = rightNow.get(Calendar.SECOND);
        sReturnValue += (iTmp < 10 ? "0" + new Integer(iTmp).toString()
                : new Integer(iTmp).toString());
        return sReturnValue;
    }
}
