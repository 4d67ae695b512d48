/*
 * Keeps one lazily created xUtils BitmapUtils for the whole process, and reads or writes the
 * camera make (TAG_MAKE) in a picture's EXIF data.
 */
package com.callarix.message.utils;

import android.content.Context;
import android.media.ExifInterface;

import com.lidroid.xutils.BitmapUtils;

import java.io.IOException;

/***
 * 该类采用单例结构，使用全局一个实例来使用xutils框架的位图处理帮助类。
 *
 */
public class BitmapHelp {
	private static BitmapUtils bitmapUtils;

	private BitmapHelp() {

	}

	/*****
	 * 
	 * 功能: 获得xutils框架中的位图帮助实例。
	 * 
	 */
	public static BitmapUtils getBitmapUtils(Context context) {
		// The first caller's context builds the instance; contexts passed on later calls are
		// ignored.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context);
		}

		return bitmapUtils;
	}

	public static String readExif(String path) {
		ExifInterface exif;
		String newMake = null;
		try {
			exif = new ExifInterface(path);
			// getAttribute gives null when the tag is absent, so a missing tag and an unreadable
			// file both return null.
			String readData = exif.getAttribute(ExifInterface.TAG_MAKE);
			newMake = readData;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return newMake;
	}

	public static void writeExif(String path, String value) {
		ExifInterface exif;
		try {
			exif = new ExifInterface(path);
			exif.setAttribute(ExifInterface.TAG_MAKE, value);
			// saveAttributes rewrites the file; an IOException is only logged, so the caller
			// cannot tell whether the write happened.
			exif.saveAttributes();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
