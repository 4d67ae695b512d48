package com.rallevel.vxin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.b.a.a.util.StringUtil2;
import com.rallevel.vxin.GlobalContext;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * String helpers used across the app; the checks that StringUtil2 already has are handed on to it.
 */
public class StringUtil {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotNullOrEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isNullOrEmpty(String str) {
		return StringUtil2.isNullOrEmpty(str);
	}

	public static boolean isNullOrTrimEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isBlank(String str) {
		return StringUtil2.isBlank(str);
	}

	public static boolean isNumeric(String str) {
		return str != null && StringUtil2.isNumeric(str);
	}

	/** A non-empty string of ASCII digits. */
	public static boolean isNum(String str) {
		return !isEmpty(str) && StringUtil2.isDigitsOnly(str);
	}

	/** An 11-digit mainland mobile number. */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	public static boolean isMobile(String mobile) {
		return isMobileNO(mobile);
	}

	/** URL-encodes in UTF-8, so plain ASCII keeps its length and Chinese grows. */
	public static String encode(String str) {
		return StringUtil2.urlEncode(str);
	}

	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getStrDate(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/**
	 * Whole days from the given time (milliseconds, as text) to now; -1 when it is not a number.
	 */
	public static int getdatelong(String time) {
		try {
			long then = Long.parseLong(time.trim());
			return (int) DateUtil.daysBetween(then, System.currentTimeMillis());
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Time of a message in a session list: "HH:mm" today, "昨天" yesterday, "MM-dd" this year,
	 * else "yyyy-MM-dd".
	 */
	public static String messageReceiveTime(Long time) {
		if (time == null || time.longValue() <= 0) {
			return "";
		}
		long t = time.longValue();
		long days = DateUtil.daysBetween(t, System.currentTimeMillis());
		if (days <= 0) {
			return getStrDate(t, "HH:mm");
		}
		if (days == 1) {
			return "昨天";
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(t);
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			return getStrDate(t, "MM-dd");
		}
		return getStrDate(t, "yyyy-MM-dd");
	}

	public static String getExpDetailMsg(Throwable e) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	/**
	 * The text with each occurrence of keyword in keyColor and the rest in textColor. A color is a
	 * color resource id or, when it is no resource, an RGB value (255 = blue, 0 = black).
	 */
	public static CharSequence changeColor(Context context, String keyword, String text,
			int keyColor, int textColor) {
		if (text == null) {
			return "";
		}
		SpannableString span = new SpannableString(text);
		span.setSpan(new ForegroundColorSpan(toColor(context, textColor)), 0, text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (!isEmpty(keyword)) {
			int key = toColor(context, keyColor);
			int start = text.indexOf(keyword);
			while (start >= 0) {
				span.setSpan(new ForegroundColorSpan(key), start, start + keyword.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = text.indexOf(keyword, start + keyword.length());
			}
		}
		return span;
	}

	private static int toColor(Context context, int value) {
		if ((value >>> 24) != 0 && context != null) {
			try {
				return context.getResources().getColor(value);
			} catch (Exception e) {
				return value;
			}
		}
		return 0xff000000 | value;
	}

	/** The bitmap with its corners rounded by the given radius in pixels. */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * A reduced copy of the picture at path, saved in the app's cache; returns its path (the
	 * original path when it can't be made).
	 */
	public static String getsmallBitmap(String path, int index) {
		Context context = GlobalContext.getContext();
		if (context == null) {
			return path;
		}
		return ImageUtil.getsmallBitmap(path, context.getCacheDir().getAbsolutePath() + "/" + index + "_");
	}
}
