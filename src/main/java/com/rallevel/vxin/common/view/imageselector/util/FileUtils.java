/*
 * Static helpers for naming camera images and formatting file times. createImageFile and
 * createImageName both build the name from the current time as yyyyMMddHHmmss plus .jpg, so two
 * calls in the same second produce the same name. createImageFile places the file under external
 * storage when it is mounted, and otherwise in the app cache directory. getFileDate goes through
 * formatDate to turn a last-modified time into a yyyy-MM-dd string.
 */
package com.rallevel.vxin.common.view.imageselector.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

	/**
	 * 创建图片保存路径，文件名为时间戳
	 */
	public static File createImageFile(Context context, String cameraDir) {
		// Locale.CHINA fixes the digits only; the time zone is the device default, so the same
		// instant can give different names on differently configured devices.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
		String timeStamp = sdf.format(new Date());
		File tempFile;
		
		//判断SD卡是否准备好
		String sdState = Environment.getExternalStorageState();
		if(sdState.equals(Environment.MEDIA_MOUNTED)) {
			
			// cameraDir is concatenated straight onto the storage root, so it needs its own
			// leading separator to form a child directory.
			File dir = new File(Environment.getExternalStorageDirectory() + cameraDir);
			if(!dir.exists()) {
				dir.mkdirs();
			}
			
			tempFile = new File(dir, timeStamp + ".jpg");
		}else {
			
			// Fallback when external storage is not mounted; the cache directory already exists,
			// so no mkdirs is needed here.
			File cacheDir = context.getCacheDir();
			tempFile = new File(cacheDir, timeStamp + ".jpg");
		}
		
		return tempFile;
	}
	
	/**
	 * 输出yyyy-MM-dd格式的时间
	 */
	public static String formatDate(long longTime) {
		// The time is in epoch milliseconds and is formatted in the default time zone, e.g. 0L
		// gives 1970-01-01 only in zones at or east of UTC.
		return formatDate(longTime, "yyyy-MM-dd");
	}

	/**
	 * 时间转换
	 */
	public static String formatDate(long longTime, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
		Date date = new Date(longTime);
		return sdf.format(date);
	}

	/**
	 * 获取文件的时间
	 */
	public static String getFileDate(String path) {
		File file = new File(path);
		if(file.exists()) {
			long longTime = file.lastModified();
			return formatDate(longTime);
		}
		// A missing file yields this fixed string instead of null, so callers can always display a
		// date.
		return "1970-01-01";
	}
	
	/**
	 * SDCard是否可用
	 */
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 生成图片名
	 */
	public static String createImageName() {
		// Same timestamp scheme as createImageFile but with no directory, e.g. 20240101120000.jpg.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
		String name = sdf.format(new Date());
		return name + ".jpg";
	}
	
}
