/*
 * Produces a shrunk, upright JPEG copy of one image file under DBConstants.PicPath and returns its
 * path. getSmallBitmap reads only the bounds first, and computeSampleSize and SampleSize turn them
 * into a sample size aimed at about 960×810 pixels. It then decodes, rotates by EXIF orientation
 * in loadBitmap, and writes the file named with the time and fileIndex. A path already containing
 * PicPath is returned as is, and a failure returns null.
 */
package com.callarix.message.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class PicUtils {
	private String filePath;
	private int fileIndex;

	public PicUtils(String filePath, int fileIndex) {
		this.filePath = filePath;
		this.fileIndex = fileIndex;
	}

	/**
	 * lowerBound is the smallest ratio keeping w*h/ratio² within maxNumOfPixels, and upperBound
	 * the largest keeping both sides at least minSideLength; -1 disables either limit. For
	 * 4000×3000 with 777600: ceil(sqrt(12000000/777600)) = ceil(3.93) = 4.
	 */
	private int SampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
				.floor(w / minSideLength), Math.floor(h / minSideLength));
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	private int computeSampleSize(BitmapFactory.Options options, int minSideLength,
			int maxNumOfPixels) {
		int initialSize = SampleSize(options, minSideLength, maxNumOfPixels);
		int roundedSize;
		// Up to 8 rounds up to a power of two, above 8 up to a multiple of 8: 3 becomes 4, 4 stays
		// 4, 9 becomes 16.
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	/**
	 * 修正bitmap
	 * 
	 * @param path
	 * @param bitmap
	 * @return
	 */
	private Bitmap loadBitmap(String path, Bitmap bitmap) {
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If EXIF could not be read, degree stays 0 and the bitmap is returned unrotated.
		int degree = 0;
		if (exif != null) {
			// 读取图片中相机方向信息
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);
			switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				degree = 0;
				break;
			}
		}
		Bitmap newbitmap = null;
		if (degree != 0) {
			// 旋转图片
			Matrix m = new Matrix();
			m.postRotate(degree);
			// With rotation, a new bitmap is returned; the caller then works only with that
			// result.
			newbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m,
					true);
			return newbitmap;
		}
		return bitmap;
	}

	// 加载小图
	public String getSmallBitmap() {
		if (filePath == null || filePath.length() == 0) {
			return null;
		}

		String path = null;
		// A path under PicPath is taken as already processed, which avoids compressing the same
		// picture twice.
		if (filePath.contains(DBConstants.PicPath)) {
			return filePath;
		} else {
			try {
				// 直接加载图片存在OOM错误，使用以下方式加载
				FileInputStream fis = new FileInputStream(filePath);
				FileDescriptor fd = fis.getFD();
				BitmapFactory.Options op = new BitmapFactory.Options();
				// This pass fills only outWidth and outHeight and allocates no pixels, so huge
				// images cannot exhaust memory here.
				op.inJustDecodeBounds = true;
				BitmapFactory.decodeFileDescriptor(fd, null, op);
				fis.close();
				op.inSampleSize = computeSampleSize(op, -1, 960 * 810);
				try {
					op.inJustDecodeBounds = false;
					Bitmap bitmapSmall = BitmapFactory.decodeFile(filePath, op);
					if (bitmapSmall == null) {
						return null;
					}
					Bitmap correctB = loadBitmap(filePath, bitmapSmall);
					// The name is the current time as yyyyMMdd_kkmmss followed by fileIndex, so
					// distinct indices keep pictures from the same second apart.
					String fileString = fileIndex + "";
					CharSequence sdf = "yyyyMMdd_kkmmss";
					String format = DateFormat.format(sdf, Calendar.getInstance(Locale.CHINA))
							+ fileString;
					String name = format + ".jpg";
					try {
						String dir = DBConstants.PicPath;
						// mkdirs creates PicPath when missing; if that fails, opening the stream
						// below throws IOException and the method returns null.
						new File(dir).mkdirs();
						path = dir + name;
						FileOutputStream fos = new FileOutputStream(path);
						// Quality 40 on the 0–100 JPEG scale trades detail for a small file.
						correctB.compress(Bitmap.CompressFormat.JPEG, 40, fos);
						fos.flush();
						fos.close();
						if (!correctB.isRecycled()) {
							correctB.recycle();
						}
						return path;
					} catch (IOException e) {
						e.printStackTrace();
						if (!correctB.isRecycled()) {
							correctB.recycle();
						}
						return null;
					}
				} catch (OutOfMemoryError error) {
					path = null;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e1) {
				e1.printStackTrace();
				return null;
			}
		}
		return path;
	}
}
