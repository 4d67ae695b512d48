package com.rallevel.vxin.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.b.a.a.util.DensityUtil2;
import com.rallevel.vxin.GlobalContext;

import java.io.File;

/**
 * Small helpers without a context argument (they use the application's).
 */
public class Utility {

	public static int dip2px(int dip) {
		return DensityUtil2.dipToPx(dip);
	}

	/** Tells the media scanner about a new picture so that the gallery shows it. */
	public static void forceRefreshSystemAlbum(String path) {
		Context context = GlobalContext.getContext();
		if (context == null || path == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(new File(path)));
		context.sendBroadcast(intent);
	}
}
