/*
 * Handles the outcome of downloading one slide background image to a local file. On failure the
 * file is deleted; on success it is decoded and shown in the target image view.
 */
package com.rallevel.vxin.contacts.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.rallevel.vxin.utils.ImageUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class BgDownloadCallback extends RequestCallBack{
	BgDownloadCallback(SlidePagerAdapter slidepageradapter, String s, ImageView imageview) {
		super();
		adapter = slidepageradapter;
		localPath = s;
		imageView = imageview;
	}

	final SlidePagerAdapter adapter;
	private final String localPath;
	private final ImageView imageView;

	public void onFailure(HttpException httpexception, String s) {
		// After logging, the file at the local path is deleted so no partial download stays on
		// disk.
		Log.i("", "-------------------h\u4E0B\u5934\u50CF\u6210\u529F\u5931\u8D25");
		(new File(localPath)).delete();
	}

	public void onSuccess(ResponseInfo responseinfo) {
		Bitmap bitmap;
		try {
			bitmap = ImageUtil.convertToBitmap(localPath);
			imageView.setImageBitmap(bitmap);
		} catch (Exception exception) {
			Log.i("", (new StringBuilder("HeadPortrait.Set_User_Info error:")).append(exception).toString());
			exception.printStackTrace();
		}
		catch (Error error) {
			// Errors are caught as well as exceptions, so a failure while decoding or setting the
			// bitmap only leaves the view unchanged.
			error.printStackTrace();
		}
	}
}
