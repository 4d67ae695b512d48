/*
 * Reads a whole file into memory and returns its contents as Base64 text, or null when reading
 * fails; errors are only printed.
 */
package com.b.a.a.util;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
public class FileBase64Encoder {
	
	public static String encodeToBase64(String fileName) {
		
		String base64Code = null;
		byte[] buffer = null;
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(fileName);
			// available() only sizes the initial buffer; the loop below reads until end of stream,
			// so a low estimate just makes the buffer grow.
			int fileLength = inputStream.available();
			ByteArrayOutputStream output = new ByteArrayOutputStream(Math.max(fileLength, 0));
			// If the file cannot be opened or read, buffer stays null and the method returns null.
			byte[] chunk = new byte[8192];
			int count;
			while ((count = inputStream.read(chunk)) != -1) {
				output.write(chunk, 0, count);
			}
			buffer = output.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (buffer != null) {
			// Base64.DEFAULT inserts line breaks into long output, so the text spans several
			// lines.
			base64Code = Base64.encodeToString(buffer, Base64.DEFAULT);
		}
		return base64Code;
	}

}
