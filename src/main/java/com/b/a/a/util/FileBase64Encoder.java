package com.b.a.a.util;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
public class FileBase64Encoder {
	
	public static String encodeToBase64(String fileName) {
		
		String base64Code = null;
		byte[] buffer = null;
		try {
			InputStream inputStream = new FileInputStream(fileName);
			int fileLength = inputStream.available();
			buffer = new byte[fileLength];
			// If the file cannot be opened, buffer stays null and the method returns null.
			inputStream.read(buffer);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (buffer != null) {
			// Base64.DEFAULT inserts line breaks into the output.
			base64Code = Base64.encodeToString(buffer, Base64.DEFAULT);
		}
		return base64Code;
	}

}
