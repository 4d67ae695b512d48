/*
 * Loads gallery images as downsampled, EXIF-rotated bitmaps on background threads and keeps them
 * in Bimp's index-aligned path and bitmap lists, which act as a process-wide cache. The display
 * methods first look a path up in those lists and hand a hit straight to the caller. Otherwise
 * they start a thread that decodes the file, or fetches a MediaStore thumbnail, reports the result
 * through a callback and stores it with put. decodeBitmap aims at about 800×768 pixels in area,
 * while revitionImageSize keeps both sides at most 192. Every constructor call replaces the shared
 * static instance.
 */
package com.rallevel.vxin.pic;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.rallevel.vxin.utils.DensityUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BitmapCache {
	/**
	 * Set by every constructor, so getHelper returns the most recently built BitmapCache.
	 */
	public static BitmapCache instance;

	/**
	 * Bound to the Looper of the thread that builds this object, so load_small_bm's callbacks run
	 * on that thread; building it on a thread without a Looper throws.
	 */
	public Handler h = new Handler();
	public Context content;
	public int width;
	public final String TAG=getClass().getSimpleName();
	public BitmapCache(Context con) {
		instance = this;
		content = con;
		width = DensityUtil.getwidth(con)/6;
	}

	/**
	 * Decodes thumb with decodeBitmap on a new thread and passes the result to callback on that
	 * same thread, or passes null if decoding threw. The result is not cached, and callback must
	 * not be null.
	 */
	public void displayBmp(final ImageView iv, final String thumb,
			final ImageCallback callback) {

			   new Thread(){
				   @Override
				public void run() {
					   Bitmap pressede = null;
						try {
							pressede = decodeBitmap(thumb);
						} catch (Throwable e) {
							
							callback.imageLoad(iv, pressede, thumb);
							return;
						}
						
						callback.imageLoad(iv, pressede, thumb);
				}   
			   }.start();
		
	}
	 /**
	  * 
	  * @param iv
	  * @param thumb_origin  缩小的bmp
	  * @param thumb  原图的地址
	  * @param callback   (两个地址都有时,回调会回调两次,第一次回调只返回缩小的bmp(thumb_origin),
	  * 					第二次返回原图 (thumb)
	  */
	
	public void displayBmp(final ImageView iv, final String thumb_origin,
			 final String thumb,final ImageCallback callback) {
		if(TextUtils.isEmpty(thumb_origin)&&TextUtils.isEmpty(thumb)){
			Log.e(TAG, "no paths pass in");
			return ;
		}
		String path=null;
		// A cached full image wins; otherwise the small path is used, and thumb alone only when
		// thumb_origin is empty. Example: with thumb_origin a and thumb b, and only a cached, path
		// is a.
		if(!TextUtils.isEmpty(thumb)&&Bimp.path_list.contains(thumb)){
			path=thumb;
		}else if(!TextUtils.isEmpty(thumb_origin)){
			path=thumb_origin;
		}else if(!TextUtils.isEmpty(thumb)){
			path=thumb;
		}else{
			return;
		}
		
		if (Bimp.path_list.indexOf(path) >= 0
				&& Bimp.path_list.indexOf(path) < Bimp.Bitmap_list
						.size()) {
			Bitmap bmp = Bimp.Bitmap_list.get(Bimp.path_list.indexOf(path));
			if (bmp != null) {
				if(callback!=null){
					callback.imageLoad(iv, bmp, path);
				}
				
				Log.d(TAG, "hit cache");
				// Returns only when the full image was just delivered or none was asked for. With
				// a cached and b not, the callback gets a here, gets a again from getSBmp below,
				// then gets b. A cached null counts as a miss and falls through.
				if(TextUtils.isEmpty(thumb)||path.equals(thumb)){
					return;
				}
			}

		}
		
		   // Every callback below runs on a worker thread, not on the thread that called
		   // displayBmp.
		   new Thread(){
			   public void run() {
					   Thread t= null;
					/* 先执行一次回调,传递一个缩小的地址进去展示*/
					if(!TextUtils.isEmpty(thumb_origin)&&!TextUtils.isEmpty(thumb)){
						Bitmap bm=getSBmp(thumb_origin);
						if(callback!=null&&bm!=null){
							callback.imageLoad(iv, bm, thumb_origin);
						}
						// The full-size decode starts only after the small image was reported, so
						// the small result reaches callback first.
						t=new Thread(){
							public void run() {
								Bitmap pressede = null;
								pressede = decodeBitmap(thumb);
								if(callback!=null){
									callback.imageLoad(iv, pressede, thumb);
								}
								
								put(thumb, pressede);
							};
						};
						t.start();
					}
					else {
						/* 只缩小的压缩图*/
						if(!TextUtils.isEmpty(thumb_origin)){
							Bitmap bm=getSBmp(thumb_origin);
							if(callback!=null&&bm!=null){
								callback.imageLoad(iv, bm, thumb_origin);
							}
							return;
						}
						/* 只传递的一个原图*/
						Bitmap pressede = null;
						pressede = decodeBitmap(thumb);
						if(callback!=null){
							callback.imageLoad(iv, pressede, thumb);
						}
						
						put(thumb, pressede);
						
					}
					
					
				}
		   }.start();
				
	

	}
	
/**
 * Returns the cached bitmap for thumb, or decodes it at no more than 192 pixels per side, caches
 * it and returns it. A path cached with a null bitmap returns null without a new decode. A file
 * that cannot be opened is logged and gives null, and nothing is cached.
 */
public Bitmap getSBmp( final String thumb) {
		
		if (Bimp.path_list.indexOf(thumb) >= 0
				&& Bimp.path_list.indexOf(thumb) < Bimp.Bitmap_list
						.size()) {
			Bitmap bmp = Bimp.Bitmap_list.get(Bimp.path_list.indexOf(thumb));
			if (bmp != null) {
				return bmp;
			}
		} else {
				Bitmap bmp=null;
				try {
					bmp=revitionImageSize(thumb);
					put(thumb,bmp);
					return bmp;
				} catch (Exception e1) {
					Log.e(TAG, "-------thumb == null------" + thumb);
				}
		}
		return null;
	}
	
	
	/**
	 * A hit is set on iv at once on the calling thread. A miss fetches the MediaStore micro
	 * thumbnail for id, rotated by thumb's EXIF data, posts callback with index through h, then
	 * caches the bitmap under thumb.
	 */
	public void load_small_bm(final ImageView iv,
			final int index, final String thumb, final long id,
			final Small_ImageCallback callback) {
		
		if (Bimp.path_list.indexOf(thumb) >= 0
				&& Bimp.path_list.indexOf(thumb) < Bimp.Bitmap_list
						.size()) {
			Bitmap bmp = Bimp.Bitmap_list.get(Bimp.path_list
					.indexOf(thumb));
			if (bmp != null) {
				iv.setImageBitmap(bmp);
			return ;
			}
		}
		Thread t=new Thread(){
			@Override
			public void run() {
			    final Bitmap small_bm = revitionImageSize(thumb, id);
				h.post(new Runnable() {

					@Override
					public void run() {
						callback.imageLoad(iv, small_bm, thumb, index);
					}
				});
				put(thumb, small_bm);
			}
		};
		t.start();
	
	}
	
	
	/**
	 * Rotates by angle degrees into a new filtered bitmap; an angle of 0 returns bm itself.
	 */
	public static  Bitmap digreeBitmap(int angle,Bitmap bm){
		if(angle!=0){
			Matrix matrix=new Matrix();
			matrix.postRotate(angle);
			bm=Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
			return bm;
		}else {
			return bm;
		}
	}
	
	/**
	 * Lazy and unsynchronized; context is used only when no instance exists yet.
	 */
	public static BitmapCache getHelper(Context context) {
		if (instance == null) {
			instance = new BitmapCache(context);
		}
		return instance;
	}

	/**
	 * Reads the EXIF orientation of the file at imgpath and rotates bm to match. Tags for 90, 180
	 * and 270 degrees rotate it, while mirrored, undefined or unreadable tags leave bm unchanged.
	 */
	public static Bitmap loadBitmap(String  imgpath,Bitmap bm){
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(imgpath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		int degrees=0;
		if(exif!=null){
			int ori=exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees=90;
				
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees=180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees=270;
				break;
				
			default:
				
				break;
			}
			
		}
		
		Bitmap digreeBitmap = digreeBitmap(degrees, bm);
		return digreeBitmap;
		
	}

	/**
	 * k is the factor that brings width*height under paramInt2 pixels, and i is the factor that
	 * brings the shorter side down to paramInt1; -1 disables either. Example with (-1, 800*1024)
	 * for 4000×3000: k = ceil(sqrt(12,000,000/819,200)) = ceil(3.83) = 4, and i starts at 128 but
	 * becomes k because paramInt1 is -1, giving 4.
	 */
	private static int computeInitialSampleSize(BitmapFactory.Options options, int paramInt1, int paramInt2)
	{
	  double d1 = options.outWidth;
	  double d2 = options.outHeight;
	  int k;
	  int i;
	  if(-1 == paramInt2){
	       k = 1;
	  } else {
	       k = (int)Math.ceil(Math.sqrt(d1 * d2 / paramInt2));
	  }
	  if(-1 == paramInt1){
	 	  i = 128;
	  } else {
	 		i = (int)Math.min(Math.floor(d1 / paramInt1), Math.floor(d2 / paramInt1));
	  }

	      if(i >= k){
	    	  if(-1 == paramInt2 && -1 == paramInt1){
	    		  return 1;
	    	  } else {
	    		  if(-1 == paramInt1){
	    			  i = k;
	    		  }
	    	  }
	     }else{
	    	 i = k;
	      }
	      return i;
	}

	/**
	 * Rounds the initial size up to a power of two when it is at most 8, and otherwise up to a
	 * multiple of 8: 3 gives 4, 5 gives 8, 9 gives 16, 17 gives 24.
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int paramInt1, int paramInt2)
	{
  
		int initialSampleSize = computeInitialSampleSize(options, paramInt1, paramInt2);
	    if(initialSampleSize <= 8){
		   		 int j = 1;
		    	 while(j < initialSampleSize){
		    		 j <<= 1;
		     	}
		        return j;
		    }       
		  return (8 * ((initialSampleSize + 7) / 8));
	}

	/**
	 * Decodes in two passes: first bounds only, then pixels at the sample size that keeps the
	 * image near 800*1024 pixels. Returns null when the file is missing, unreadable or not an
	 * image.
	 */
	public static Bitmap decodeBitmap(String path){
		BitmapFactory.Options op = new BitmapFactory.Options();
		// 设置成了true,不占用内存，只获取bitmap宽高
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, op); // 此时返回的bitmap为null
		op.inSampleSize = BitmapCache.computeSampleSize(op, -1, 800*1024);
		// 设置为false,解析 inJustDecodeBounds 为 false
		op.inJustDecodeBounds = false;

		// 设置缓存突变
		op.inPurgeable = true;
		op.inInputShareable = true;
		op.inDither = false;
		op.inPurgeable = true;
		op.inTempStorage=new byte[16*1024];
		FileInputStream is = null;
		Bitmap bmp = null;
		try {
		   is = new FileInputStream(path);
		   Bitmap res=BitmapFactory.decodeFileDescriptor(is.getFD(), null, op);
		   if (res == null) {
			   return null;
		   }
		   // After the pixel decode, op.outWidth and op.outHeight hold the sampled size, so the
		   // rescale aims at about 614,400 pixels. Example: 4000×3000 at sample 4 is 1000×750, and
		   // scale sqrt(614400/750000) ≈ 0.905 gives 905×678. A 400×300 photo uses sample 1, gets
		   // scale ≈ 2.26 and is enlarged to 905×678.
		   double scale = getScaling(op.outWidth * op.outHeight,
					800*768);
		   bmp = loadBitmap(path, Bitmap.createScaledBitmap(res,
					(int) (op.outWidth * scale),
					(int) (op.outHeight * scale), true));
		   res.recycle();
		} catch (FileNotFoundException e) {
	     e.printStackTrace();
		} catch (IOException e) {
	     e.printStackTrace();
		} finally {
			try {
			    if (is != null) {
			        is.close();
			    }
			} catch (IOException e) {
	       e.printStackTrace();
		}
			System.gc();
		}
		return bmp;
	}
	
	/**
	 * The square root of the area ratio is the side ratio: halving the pixel count scales each
	 * side by about 0.707.
	 */
	private static double getScaling(int src, int des) {
		/**
		 * 目标尺寸÷原尺寸 sqrt开方，得出宽高百分比
		 */
		double scale = Math.sqrt((double) des / (double) src);
		return scale;
	}

	/**
	 * Picks the smallest power-of-two sample for which the shifted width and height are both at
	 * most 192, then decodes at that sample and applies EXIF rotation. Example: 4000×3000 needs i
	 * = 5 (4000>>5 = 125, 3000>>5 = 93), so the sample is 32. The file is opened twice, and each
	 * stream is closed in a finally block; a file that cannot be opened throws IOException.
	 */
	public Bitmap revitionImageSize(String path) throws IOException {  
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(  
                new File(path)));  
        BitmapFactory.Options options = new BitmapFactory.Options();  
        options.inJustDecodeBounds = true;  
        try {
            BitmapFactory.decodeStream(in, null, options);  
        } finally {
            in.close();  
        }
        int i = 0;  
        Bitmap bitmap = null;  
        while (true) {  
            if ((options.outWidth >> i <= 192)  
                    && (options.outHeight >> i <= 192)) {  
                in = new BufferedInputStream(  
                        new FileInputStream(new File(path)));  
                options.inSampleSize = (int) Math.pow(2.0D, i);  
                options.inJustDecodeBounds = false;  
                try {
                    bitmap = BitmapFactory.decodeStream(in, null, options);  
                } finally {
                    in.close();
                }
                
        		bitmap=loadBitmap(path, bitmap);
                break;  
            }  
            i += 1;  
        }  
        return bitmap;  
    }  
  
	  /**
	   * Uses the MediaStore micro thumbnail for image id instead of decoding thumb; thumb is read
	   * only for its EXIF orientation.
	   */
	  public Bitmap revitionImageSize(String thumb,long id) {  
	        ContentResolver ctn = content.getContentResolver();  
	        Bitmap bitmap = null;  
	        Bitmap src = MediaStore.Images.Thumbnails.getThumbnail(ctn, id,  
	                MediaStore.Images.Thumbnails.MICRO_KIND, null); 
	        bitmap=loadBitmap(thumb, src);
	        return bitmap;  
	    }  

	public static interface ImageCallback {
		public void imageLoad(ImageView iv, Bitmap bitmap, String path);
	}

	/**
	 * Like ImageCallback, plus the index that was passed to load_small_bm, handed back unchanged.
	 */
	public static interface Small_ImageCallback {
		public void imageLoad(ImageView iv, Bitmap bitmap, String path,
				int index);
	}

	/**
	 * A path is added only once, which keeps both lists index-aligned. Past 250 entries the oldest
	 * pair is dropped. Null bitmaps can be stored, and lookups treat them as misses. Loads finish
	 * on several threads, so each change of the pair holds path_list's lock, as Bimp's clear does.
	 */
	public void put(String path, Bitmap bmp) {
		synchronized (Bimp.path_list) {
			if (!Bimp.path_list.contains(path)) {
				Bimp.Bitmap_list.add(bmp);
				Bimp.path_list.add(path);
			
			}
			if (Bimp.Bitmap_list.size() > 250) {
				Bimp.Bitmap_list.remove(0);
				Bimp.path_list.remove(0);
			}
		}

	}
}
