/*
 * Image helpers for an Android app. They convert among Bitmap, Drawable and PNG byte arrays, scale
 * and crop bitmaps, stamp centred text onto a double-size copy, build head and background image
 * paths from AppConfig prefixes, and read or write the EXIF Make tag. The two display methods,
 * show and showHeadImg, either render an existing local file or first download the URI to
 * localPath through MediaUtils. On success they render that file, and on failure they delete it. A
 * tag compared against the view's current tag keeps a finished load from overwriting a view that
 * has since been given another tag.
 */
package com.rallevel.vxin.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.callarix.message.utils.BitmapHelp;
import com.clock.dudu.zsyw.R;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class ImageUtils {

	private static float getFontlength(Paint paint, String str) {
		return paint.measureText(str);
	}

	// 返回字体的高度
	private static float getFontHeight(Paint paint) {
		// Ascent is negative, so descent minus ascent is the full line height; an ascent of -28
		// and a descent of 7 give 35.
		Paint.FontMetrics fm = paint.getFontMetrics();
		return fm.descent - fm.ascent;
	}

	// 返回字体的基线
	private static float getFontLeading(Paint paint) {
		// Leading minus the negative ascent is the distance from the top of the line to the
		// baseline, plus any leading; compositionBitmap adds it to move the baseline below the
		// text's top edge.
		Paint.FontMetrics fm = paint.getFontMetrics();
		return fm.leading - fm.ascent;
	}

	/**
	 * bitmap圖片转byte字节流
	 * 
	 * @param bitmap
	 * @return
	 */
	public static byte[] bitmapToByte(Bitmap bitmap) {
		if (null == bitmap)
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the encoder ignores the quality value 100 and keeps the alpha
		// channel.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		byte[] result = out.toByteArray();
		return result;
	}

	/**
	 * bitmap圖片转drawable图片
	 * 
	 * @param bitmap
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		if (null == bitmap)
			return null;
		Drawable db = new BitmapDrawable(bitmap);
		return db;
	}

	/**
	 * byte字节流圖片转Bitmap图片
	 * 
	 * @param temp
	 * @return
	 */
	public static Bitmap byteToBitmap(byte[] temp) {
		// Null or empty input returns null without calling the decoder; bytes that cannot be
		// decoded also give null from BitmapFactory.
		if (null == temp || 0 == temp.length)
			return null;
		return BitmapFactory.decodeByteArray(temp, 0, temp.length);
	}

	/**
	 * byte字节流圖片转drawable图片
	 * 
	 * @param temp
	 * @return
	 */
	public static Drawable byteToDrawable(byte[] temp) {
		// Null passes through, so empty or undecodable bytes produce a null Drawable.
		return bitmapToDrawable(byteToBitmap(temp));
	}

	/**
	 * 将图片放大两倍并在中间绘制文字
	 * 
	 */
	public static Bitmap compositionBitmap(Activity activity, Bitmap bitmap,
			String text) {
	
		Bitmap watermark = null;
		if (bitmap == null) {
			return watermark;
		}
		
		Bitmap bitmap_auto  = null;
		
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		
		Matrix matrix = new Matrix();  
        matrix.postScale((float)2, (float)2); //长和宽放大缩小的比例  
        // The matrix doubles both sides, so a 100x80 source becomes 200x160; the source bitmap
        // itself is left as is and is not recycled.
        bitmap_auto = Bitmap.createBitmap(bitmap,0,0,w,h,matrix,true);  
		
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTextSize(30);
		// 开启位图过滤
		paint.setFilterBitmap(true);
		w = bitmap_auto.getWidth();
		h = bitmap_auto.getHeight();
		// Drawing happens on a new ARGB_8888 bitmap of the doubled size, so the returned image is
		// mutable and separate from bitmap_auto.
		watermark = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(watermark);
		canvas.drawBitmap(bitmap_auto, 0, 0, null);
		float textLength = getFontlength(paint, text);
		
		// The text is centred and then moved 5 pixels up and left: for w 200 and text 60 pixels
		// wide, x is (200 - 60) / 2 - 5 = 65, and y centres the line height and then adds the
		// baseline offset.
		canvas.drawText(text, (w - textLength)/2 - 5, (h - getFontHeight(paint)) / 2 + getFontLeading(paint) - 5, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		// The scaled intermediate is recycled once it is drawn into watermark, which is the only
		// bitmap returned.
		bitmap_auto.recycle();
		return watermark;

	}
	/**
	 * 把路径下的文件转成Bitmap返回
	 */
	public static Bitmap convertToBitmap(String path) {
 
		// Decoding takes two passes: the first, with inJustDecodeBounds set, reads only the size
		// into outWidth and outHeight, and the second decodes the pixels with the same options.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;// 图片色彩方式
		
		BitmapFactory.decodeFile(path, opt);
		int imgWidth = opt.outWidth;
		int imgHeight = opt.outHeight;

		// Bounds-only mode must be switched off before the second decode, or that decode would
		// again return no bitmap.
		opt.inJustDecodeBounds = false;
		WeakReference<Bitmap> weak = new WeakReference<Bitmap>(BitmapFactory
				.decodeFile(path, opt));
		Bitmap bit = null;

		try {
			// Rescaling to the image's own decoded size gives a bitmap of the same dimensions; any
			// exception here is printed and null is returned.
			bit = Bitmap.createScaledBitmap(weak.get(), imgWidth, imgHeight,
					true);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bit;

	}

	public static void displayBigPic() {

	}

	public static void displaySmallPic() {

	}

	/**
	 * drawable图片转Bitmap图片
	 * 
	 * @param drawable
	 * @return
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (null == drawable)
			return null;
		// The cast requires a BitmapDrawable; any other Drawable type throws ClassCastException.
		return ((BitmapDrawable) drawable).getBitmap();
	}

	/**
	 * drawable图片转byte字节流圖片
	 * 
	 * @param drawable
	 * @return
	 */
	public static byte[] drawableToByte(Drawable drawable) {
		if (null == drawable)
			return null;
		Bitmap bitmap = drawableToBitmap(drawable);

		return bitmapToByte(bitmap);
	}

	public static String getGroupSmallHeadFilePath(String usernumber) {
		// Slashes become underscores so the whole value stays one file name under Head_PATH_S;
		// "a/b" gives "a_b".
		return AppConfig.Head_PATH_S + usernumber.replaceAll("/", "_");
	}

	public static String getUserBgFilePath(String usernumber, String time) {
		// Number and time are joined with no separator, so "138" and "0901" give Head_BG +
		// "1380901.jpg".
		return AppConfig.Head_BG + usernumber + time + ".jpg";
	}

	public static String getUserSmallHeadFilePath(String usernumber, String time) {
		// With "138" and "0901" the name is "138_head_0901.jpg" under Head_PATH_S.
		return AppConfig.Head_PATH_S + usernumber + "_head_" + time + ".jpg";
	}

	public static String readExif(String picPath) {
		String make = null;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(picPath);
			// Returns the Make tag's value, or null when the tag is absent or the file cannot be
			// opened, since the IOException is only printed.
			make = exif.getAttribute(ExifInterface.TAG_MAKE);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return make;
	}

	/**
	 * 缩放变换 按照缩放倍数缩放图片
	 * 
	 * @param fg
	 *            背景
	 * @param zoomValX
	 *            横坐标倍率
	 * @param zoomValY
	 *            纵坐标倍率
	 * @return 缩放后的图
	 */
	public static Bitmap scaleImage(Bitmap fg, float zoomValX, float zoomValY) {
		if (fg == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(zoomValX, zoomValY); // 长和宽放大缩小的比例
		// The whole source is transformed with filtering; factors 2 and 0.5 turn 100x50 into
		// 200x25.
		Bitmap resizeBmp = Bitmap.createBitmap(fg, 0, 0, fg.getWidth(),
				fg.getHeight(), matrix, true);
		return resizeBmp;
	}

	/**
	 * 缩放+裁剪 按照缩放倍数缩放图片
	 * 
	 * @param fg
	 *            背景
	 * @param x
	 *            裁剪起点横坐标
	 * @param y
	 *            裁剪起点纵坐标
	 * @param zoomValX
	 *            横坐标倍率
	 * @param zoomValY
	 *            纵坐标倍率
	 * @param w
	 *            裁剪宽度
	 * @param h
	 *            裁剪高度
	 * @return 缩放后的图
	 */
	public static Bitmap scaleImage(Bitmap fg,int x,int y, float zoomValX, float zoomValY,
			int w, int h) {
		if (fg == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(zoomValX, zoomValY); // 长和宽放大缩小的比例
		// The region x, y, w, h is cut from the source first and then scaled, so it must lie
		// within fg or createBitmap throws IllegalArgumentException; a 50x40 crop at factor 2
		// gives 100x80.
		Bitmap resizeBmp = Bitmap.createBitmap(fg, x,
				y, w, h, matrix, true);
		return resizeBmp;
	}

	/**
	 * 缩放到指定大小
	 * 
	 * @param fg
	 *            背景
	 * @param width
	 *            需要缩放至指定宽度
	 * @param height
	 *            需要缩放至指定高度
	 * @return 缩放后的图
	 */
	public static Bitmap scaleImageTo(Bitmap fg, int width, int height) {
		// Each factor is the target size over the source size: 200x100 to 50x50 gives 0.25 and
		// 0.5. fg must not be null, since its width is read before scaleImage's null check.
		return scaleImage(fg, width / (float) fg.getWidth(), height
				/ (float) fg.getHeight());
	}

	public static void writeExif(String picPath, String dateTime) {
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(picPath);
			// The given string is stored in the Make tag, the same tag readExif returns, and
			// saveAttributes rewrites the file; on IOException the error is printed and nothing is
			// saved.
			exif.setAttribute(ExifInterface.TAG_MAKE, dateTime);
			exif.saveAttributes();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void show(final Context context, String uri,
			final String localPath, final ImageView view, final String tag,
			Integer defaultResId, Integer failResId,
			final BitmapLoadCallBack callback) {

		// The loading and failure placeholders are set on the BitmapUtils instance from BitmapHelp
		// before display, with n_photo_default used when either id is null.
		final com.lidroid.xutils.BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(context);

		if (defaultResId != null) {
			bitmapUtils.configDefaultLoadingImage(defaultResId);
		} else {
			bitmapUtils.configDefaultLoadingImage(R.drawable.n_photo_default);
		}
		if (failResId != null) {
			bitmapUtils.configDefaultLoadFailedImage(failResId);
		} else {
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.n_photo_default);
		}

		final BitmapDisplayConfig config = new BitmapDisplayConfig();
		// RGB_565 uses two bytes per pixel instead of four and has no alpha.
		config.setBitmapConfig(Bitmap.Config.RGB_565);
		final BitmapLoadCallBack loadCallBack;
		// Without a caller callback, a default one sets the bitmap only when tag is null or equals
		// the view's current tag, and does nothing on failure.
		if (callback == null) {
			loadCallBack = new BitmapLoadCallBack() {
				@Override
				public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
				}

				@Override
				public void onLoadCompleted(View bitmapView, String arg1,
						Bitmap bitmap, BitmapDisplayConfig arg3,
						BitmapLoadFrom arg4) {

					if ((tag == null
							|| (tag != null && tag.equals(view.getTag()))) && view != null) {
						view.setImageBitmap(bitmap);
					}
				}
			};
		} else {
			loadCallBack = callback;
		}

		// Only an empty uri with a non-empty localPath shows the local file directly; every other
		// case, including both being empty, downloads to localPath first.
		if (StringUtils.isEmpty(uri) && !StringUtils.isEmpty(localPath)) {
			bitmapUtils.display(view, "file:///" + localPath, config,
					loadCallBack);
		} else {

			MediaUtils.getInstance().downloadFile(uri, localPath, view,
					new RequestCallBack() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Log.i("", "ImageUtils.show down img fail :" + arg1);
							// A failed download deletes localPath, so no partial file is left at
							// that path.
							new File(localPath).delete();
						}

						@Override
						public void onSuccess(ResponseInfo info) {
							// After the file is written it is displayed with the same config and
							// callback; Errors such as OutOfMemoryError are also caught, so they
							// do not leave the download callback.
							try {
								bitmapUtils.display(view,
										"file:///" + localPath, config,
										loadCallBack);
							} catch (Exception e) {
								Log.i("", "ImageUtils.show error:" + e);
								e.printStackTrace();
							} catch (Error e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * 显示头像
	 * 
	 * @param context
	 * @param uri
	 * @param localPath
	 * @param view
	 * @param tag
	 * @param defaultResId
	 */
	public static void showHeadImg(Context context, String uri,
			final String localPath, final ImageView view, final String tag,
			final Integer defaultResId) {
		BitmapHelp.getBitmapUtils(context);

		// A local path with no uri is decoded straight into the view through
		// ImageUtil.convertToBitmap.
		if (StringUtils.isEmpty(uri) && !StringUtils.isEmpty(localPath)) {
			Bitmap bit = ImageUtil.convertToBitmap(localPath);
			view.setImageBitmap(bit);
		} else {
			// defaultResId is unboxed here and on failure, so it must not be null; it stays on
			// screen while the download runs.
			view.setImageResource(defaultResId);
			MediaUtils.getInstance().downloadFile(uri, localPath, view,
					new RequestCallBack() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Log.i("", "ImageUtils.show down img fail :" + arg1);
							new File(localPath).delete();
							view.setImageResource(defaultResId);
						}

						@Override
						public void onSuccess(ResponseInfo info) {
							try {
								// The bitmap is set only when tag is null or still matches the
								// view's tag, so a view given another tag keeps its newer image.
								if (tag == null
										|| tag != null
										&& tag.equals(view
												.getTag()) && view != null) {
									if ((tag == null
											|| tag != null
											&& tag.equals(view
													.getTag()))
											&& view != null) {
										Bitmap bit = ImageUtil
												.convertToBitmap(localPath);
										view.setImageBitmap(bit);

										// When the response reports a length, it is logged next to
										// the saved file's size for comparison.
										if (info.contentLength != 0) {
											Log.i(null,
													"-------显示头像:返回大小 ："
															+ info.contentLength
															+ ",图片大小："
															+ new File(localPath)
																	.length());
										}
									}
								}
							} catch (Exception e) {
								Log.i("", "ImageUtils.show error:" + e);
								e.printStackTrace();
							} catch (Error e) {
								e.printStackTrace();
							}
						}
					});
		}
	}
}
