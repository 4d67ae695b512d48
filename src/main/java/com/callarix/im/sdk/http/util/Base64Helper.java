/*
 * Converts between bytes and Base64 text with Android's Base64 and reads a whole file as Base64
 * text. Null input gives null.
 */
package com.callarix.im.sdk.http.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import android.util.Base64;

public class Base64Helper {

	public static String encode(byte[] data) {
		if (data == null) {
			return null;
		}
		// NO_WRAP keeps the output on one line, without line breaks.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		if (text == null) {
			return null;
		}
		// DEFAULT accepts text with or without line breaks.
		return Base64.decode(text, Base64.DEFAULT);
	}

	/**
	 * The Base64 text of a file, or null when it can't be read.
	 */
	public static String getImageStr(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// The whole file is held in memory, in an array sized from file.length() cast to int.
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			int n;
			// read may return fewer bytes than asked, so this loops until the array is full or the
			// stream ends. A file that shrinks meanwhile leaves trailing zero bytes.
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
				off += n;
			}
			return encode(data);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
