package com.rallevel.vxin.pic;

import android.os.Environment;

import com.callarix.message.utils.DBConstants;

import java.io.File;

/**
 * Folders of the picture screens, under the app's folder on external storage. Each path ends with
 * a separator so a file name can be appended.
 */
public class FileConfig {

	private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + File.separator
			+ "duduvxin" + File.separator;

	/** Cropped pictures (ClipImageActivity). */
	public static final String TaskPicPath = ROOT + "pic" + File.separator;

	/** Originals downloaded from the image viewer. */
	public static final String DownloadPic = ROOT + "download" + File.separator + "pic" + File.separator;

	/** Recorded voice messages, where received ones are stored too. */
	public static final String VoicePath = DBConstants.VoicePath;

	/** The crop frame has the chat background's shape (set by Choose_PicUtil). */
	public static boolean isSelectBg = false;

	public static void createInitDir() {
		new File(TaskPicPath).mkdirs();
		new File(DownloadPic).mkdirs();
		new File(VoicePath).mkdirs();
	}
}
