package com.rallevel.vxin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers: reduced copies, thumbnails, the system crop screen and its result.
 */
public class ImageUtil {

	/** Longest side of a reduced copy, in pixels. */
	private static final int SMALL_SIZE = 800;

	public static Bitmap convertToBitmap(String path) {
		return ImageUtils.convertToBitmap(path);
	}

	/** The picture decoded so that its longest side is at most size pixels. */
	public static Bitmap convertToBitmap(String path, int size) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);
		opt.inSampleSize = sampleSize(opt.outWidth, opt.outHeight, size);
		opt.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opt);
	}

	private static int sampleSize(int width, int height, int max) {
		int sample = 1;
		while (max > 0 && (Math.max(width, height) + sample - 1) / sample > max) {
			sample *= 2;
		}
		return sample;
	}

	/**
	 * Saves a reduced JPEG copy of the picture as prefix + "small_" + its file name (prefix is a
	 * folder ending in "/" or a folder plus a name start) and returns that path; the original
	 * path when the picture can't be read or written.
	 */
	public static String getsmallBitmap(String path, String prefix) {
		Bitmap bitmap = convertToBitmap(path, SMALL_SIZE);
		if (bitmap == null) {
			return path;
		}
		String target = prefix + "small_" + new File(path).getName();
		return save(bitmap, target, 80) ? target : path;
	}

	/** A copy of the picture scaled by the factor, saved beside the app's cache; its path. */
	public static String getThumbPicPath(String path, float scale) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return path;
		}
		int w = Math.max(1, (int) (bitmap.getWidth() * scale));
		int h = Math.max(1, (int) (bitmap.getHeight() * scale));
		Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
		File file = new File(path);
		String target = new File(file.getParentFile(), "thumb_" + file.getName()).getAbsolutePath();
		return save(small, target, 80) ? target : path;
	}

	private static boolean save(Bitmap bitmap, String target, int quality) {
		FileOutputStream out = null;
		try {
			File file = new File(target);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** A frame of the video scaled to width x height; null when it can't be read. */
	public static Bitmap getVideoThumbnail(String videoPath, int width, int height) {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
		if (bitmap == null) {
			return null;
		}
		return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/** Opens the system crop screen on the picture; the result comes back as requestCode. */
	public static void startPhotoZoom(Context context, Uri uri, int requestCode, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("return-data", true);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * Shows the cropped picture of a crop result in the view and saves it to savePath; false when
	 * the result holds no picture or it can't be saved.
	 */
	public static boolean getImageToView(Context context, Intent data, ImageView view, String savePath) {
		Bundle extras = data.getExtras();
		if (extras == null) {
			return false;
		}
		Bitmap photo = extras.getParcelable("data");
		if (photo == null) {
			return false;
		}
		view.setImageBitmap(photo);
		return save(photo, savePath, 100);
	}

	/**
	 * The background with the number drawn at its centre (x, y): the icon of a group and its
	 * member count.
	 */
	public static Bitmap zoomBitmap(Bitmap background, int count, Context context, float x, float y) {
		Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xffffffff);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(result.getHeight() / 2f);
		Paint.FontMetrics fm = paint.getFontMetrics();
		canvas.drawText(String.valueOf(count), x, y - (fm.ascent + fm.descent) / 2, paint);
		return result;
	}
}
