package com.rallevel.vxin.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.b.a.a.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File helpers: existence checks, names and types, writing and opening files.
 */
public class FileUtils {

	public static boolean isFileExist(String path) {
		return path != null && path.length() > 0 && new File(path).isFile();
	}

	public static boolean fileIsExists(String path) {
		return path != null && path.length() > 0 && new File(path).exists();
	}

	/** The last path segment of a path or URL, without its query. */
	public static String getFileName(String path) {
		if (path == null) {
			return "";
		}
		int q = path.indexOf('?');
		if (q >= 0) {
			path = path.substring(0, q);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * The file kind by extension, as the file lists show it: 1 picture, 100 Word, 101 PowerPoint,
	 * 102 Excel, 105 text, 0 anything else.
	 */
	public static int getFileType(String fileName) {
		String ext = extension(fileName);
		if (ext.matches("jpg|jpeg|png|gif|bmp|webp")) {
			return 1;
		}
		if (ext.matches("doc|docx")) {
			return 100;
		}
		if (ext.matches("ppt|pptx")) {
			return 101;
		}
		if (ext.matches("xls|xlsx")) {
			return 102;
		}
		if (ext.equals("txt")) {
			return 105;
		}
		return 0;
	}

	private static String extension(String fileName) {
		if (fileName == null) {
			return "";
		}
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
	}

	public static boolean createDirFile(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean copyFile(String sourcePath, String targetPath) {
		return FileUtil.copyFile(sourcePath, targetPath);
	}

	/** Writes the stream to the file (appending or not) and closes it. */
	public static boolean writeFile(File file, InputStream in, boolean append) throws IOException {
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		OutputStream out;
		try {
			out = new FileOutputStream(file, append);
		} catch (IOException e) {
			in.close();
			throw e;
		}
		try {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.flush();
			return true;
		} finally {
			out.close();
			in.close();
		}
	}

	/** Saves the bitmap as a JPEG into the file. */
	public static void Save_Photo(Bitmap bitmap, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	/** Opens the file with an app that views its type. */
	public static void openFile(File file, Context context) {
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(file.getName()));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), mime == null ? "*/*" : mime);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
		}
	}
}
