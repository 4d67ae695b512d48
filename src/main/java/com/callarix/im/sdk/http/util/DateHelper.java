/*
 * Formats, parses and compares dates using shared SimpleDateFormat patterns. Callers pass one of
 * the static patterns to dateByFormate or nowByFormate, or use the default pattern through now and
 * convertStringToDate. getDateStrForReq reshapes a compact 14-digit timestamp into the default
 * layout, and getTime renders a millisecond span as text.
 */
package com.callarix.im.sdk.http.util;

import com.callarix.im.sdk.http.bean.MyException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateHelper {
	/**
	 * Each pattern is a single instance shared by every caller of this class.
	 */
	public static SimpleDateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") ;
	public static SimpleDateFormat tf = new SimpleDateFormat("HH:mm:ss") ;
	public static SimpleDateFormat df = new SimpleDateFormat("MM-dd") ;
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	public static SimpleDateFormat ymd = new SimpleDateFormat("yyyyMMdd");
	public static SimpleDateFormat ymdhms = new SimpleDateFormat("yyyyMMddHHmmss");
	public static SimpleDateFormat ydmhmsf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

	/**计算两个时间间隔*/
	public static  int compareDate(Date currentDate, Date recordDate) {
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();

		c1.setTime(currentDate);
		c2.setTime(recordDate);

		// Dropping seconds and milliseconds makes the difference depend only on the minute fields.
		c1.set(Calendar.SECOND,0);
		c2.set(Calendar.SECOND,0);

		c1.set(Calendar.MILLISECOND, 0);
		c2.set(Calendar.MILLISECOND, 0);

		long diffms = c1.getTimeInMillis()-c2.getTimeInMillis();
		// Dividing by 3,600,000 gives whole hours, truncated toward zero. For example, 10:00:59
		// against 08:30:00 gives 90 minutes, which is 5,400,000 ms and so returns 1. The result is
		// negative when recordDate is later.
		int  minute = (int) (diffms/(60*60*1000));

		return minute;
	}



	public static final Date convertStringToDate(String aMask, String strDate) throws ParseException {
		// A null or blank string returns null; any other mismatch makes parse throw
		// ParseException.
		if (strDate == null || strDate.trim().equals("")) return null;
		SimpleDateFormat df = new SimpleDateFormat(aMask);
		return (df.parse(strDate));
	}

	public static final Date convertStringToDate(String strDate) throws ParseException {
		if (strDate == null || strDate.trim().equals("")) return null;
		return (defaultFormat.parse(strDate));
	}

	public static String dateByFormate(Date p_oDate, SimpleDateFormat fmt)
	{
		return fmt.format(p_oDate);
	}

	public static String now(){
		SimpleDateFormat fmt = defaultFormat;
		return fmt.format(new Date());
	}

	public static String nowByFormate(SimpleDateFormat fmt){

		return fmt.format(new Date());
	}

	public static String getDateStrForReq(String p_sDate) throws MyException{
		String sYyyymmdd = null ;
		if(p_sDate!=null && !"".equals(p_sDate)){
			try{
				// Turns "YYYYMMDDhhmmss" into "YYYY-MM-DD hh:mm:ss" and ignores characters past
				// the 14th. Shorter input throws StringIndexOutOfBoundsException, which is
				// rethrown as MyException.
				sYyyymmdd = p_sDate.substring(0, 4) + "-" + p_sDate.substring(4,6) + "-" + p_sDate.substring(6,8)
						+ " " + p_sDate.substring(8,10) + ":" + p_sDate.substring(10,12)
						+ ":" + p_sDate.substring(12,14) ;
			}catch(Exception e){
				e.printStackTrace();
				throw new MyException("日期字符串"+p_sDate+"格式不对，应为YYYYMMDDHH24MISS");
			}
		}

		return sYyyymmdd ;
	}

	public static String getTime(long ms){
		// For example, 3,723,004 ms gives 4 ms and 3723 s, which is 1 hour, 2 minutes and 3
		// seconds. Hours do not wrap at 24.
		long millional = ms % 1000;
		long lSeconds = ms / 1000;

		int iSeconds = (int) (lSeconds % 60);
		int minute = (int) ((lSeconds / 60) % 60);
		int hour = (int) (lSeconds / 3600);

		return hour+"小时"+minute+"分"+ iSeconds+"秒"+millional+"毫秒";
	}

	public static boolean isSameDay(Date now){
		Calendar c= Calendar.getInstance();
		Calendar cRequest= Calendar.getInstance();
		cRequest.setTime(now);
		// Compares against the current clock in the default time zone, matching both the year and
		// the day of the year.
		return c.get(Calendar.YEAR)==cRequest.get(Calendar.YEAR)
				&& c.get(Calendar.DAY_OF_YEAR)==cRequest.get(Calendar.DAY_OF_YEAR);
	}

	public static void main(String[] args) throws InterruptedException, ParseException{
		System.out.println(DateHelper.dateByFormate(new Date(), DateHelper.ydmhmsf));
		long i =  System.currentTimeMillis();
		Thread.sleep(10);
		long j =  System.currentTimeMillis();
		System.out.println(getTime(j-i));
		System.out.println(DateHelper.isSameDay(DateHelper.convertStringToDate("yyyy-MM-dd HH:mm:ss","2014-6-9 23:59:59")));
	}

}
