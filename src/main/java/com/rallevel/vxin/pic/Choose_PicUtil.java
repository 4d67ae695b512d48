package com.rallevel.vxin.pic;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the crop screen on a picked or taken picture; its result ("pic_path") comes back on
 * ACTION_PICK_PIC.
 */
public class Choose_PicUtil {

	public static final int ACTION_PICK_PIC = 3;

	/**
	 * @param isBg the picture becomes a chat background, so the crop frame takes the screen's shape
	 */
	public static void startPhotoZoom(Activity activity, String path, boolean isBg) {
		FileConfig.isSelectBg = isBg;
		Intent intent = new Intent(activity, ClipImageActivity.class);
		intent.putExtra("bitmap", path);
		activity.startActivityForResult(intent, ACTION_PICK_PIC);
	}
}
