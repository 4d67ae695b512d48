/*
 * Lets the user crop an image file. The path arrives in the "bitmap" intent extra and is decoded
 * to about 800×768 pixels in area, turned to its EXIF orientation and shown in a ClipImageView
 * under a ClipView frame. The rotate button turns the bitmap 90 degrees per press and swaps the
 * view's start scale. The title bar's "完成" button and options item 1 run the same save: clip() on
 * a ProgressExecutor, then a JPEG written under FileConfig.TaskPicPath. On success the screen
 * finishes with RESULT_OK and the file path in "pic_path"; an empty result shows a toast and keeps
 * the screen open.
 */
package com.rallevel.vxin.pic;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity2;
import com.rallevel.vxin.utils.FileUtils;
import com.rallevel.vxin.utils.SystemBarTintManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

@ContentView(R.layout.activity_clipimage)
public class ClipImageActivity extends BaseActivity2{
	@ViewInject(R.id.src_pic) ClipImageView imageView;
	@ViewInject(R.id.clipview) private ClipView clipView;
	@ViewInject(R.id.iv_rotation) private ImageView iv_rotation;
	@ViewInject(R.id.tv_title) private TextView tv_title;
	@ViewInject(R.id.ll_back) private LinearLayout ll_back;
	@ViewInject(R.id.tv_right_text_option) private TextView tv_right_text_option;
	@ViewInject(R.id.ll_right_text_menu) private LinearLayout ll_right_text_menu;
	@ViewInject(R.id.ll_right_image_menu) private LinearLayout ll_right_image_menu;
	/**
	 * The view's start and initial scales are both set before the rotated bitmap is handed to it.
	 * Each press builds a new rotated copy from the current one, so four presses return to the
	 * first orientation.
	 */
	View.OnClickListener mRatationListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 如果当前圖片是以宽为基准显示  那么旋转后改为以高为基准显示
			
			if(imageView.isW_max){
				imageView.setmStartScale(imageView.gethSalce());
				imageView.setmInitScale(imageView.gethSalce());
			}else{
				imageView.setmStartScale(imageView.getwSalce());
				imageView.setmInitScale(imageView.getwSalce());
			}
			
			if(bitmap!=null){
				bitmap = toturn(bitmap);
				imageView.setImageBitmap(bitmap);
			}
		}
	};
	
	/**
	 * The image currently shown, replaced by each rotation.
	 */
	Bitmap bitmap;
	
	/**
	 * Same logic as in BitmapCache. With (-1, 800*1024) it returns
	 * ceil(sqrt(width*height/819,200)), for example 3 for 3000×2000, since sqrt(7.32) ≈ 2.71.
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
	 * The 3 from above becomes the power of two 4; values over 8 round up to a multiple of 8.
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
	 * Unlike BitmapCache.decodeBitmap, this applies no EXIF rotation; onCreate adds it with
	 * BitmapCache.loadBitmap. A failed decode or a missing file gives null.
	 */
	public static Bitmap decodeBitmap(String path){
		BitmapFactory.Options op = new BitmapFactory.Options();
		// 设置成了true,不占用内存，只获取bitmap宽高
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, op); // 此时返回的bitmap为null
		op.inSampleSize = ClipImageActivity.computeSampleSize(op, -1, 800*1024);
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
		   if (res != null) {
		   // Example: 3000×2000 at sample 4 decodes to 750×500, and scale sqrt(614400/375000) =
		   // 1.28 gives 960×640.
		   double scale = getScaling(op.outWidth * op.outHeight,
					800*768);
		   bmp = Bitmap.createScaledBitmap(res,
					(int) (op.outWidth * scale),
					(int) (op.outHeight * scale), true);
		   res.recycle();
		   }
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
	 * The square root of the area ratio is the factor applied to each side.
	 */
	private static double getScaling(int src, int des) {
		/**
		 * 目标尺寸÷原尺寸 sqrt开方，得出宽高百分比
		 */
		double scale = Math.sqrt((double) des / (double) src);
		return scale;
	}
	
	/**
	 * Must run after ViewUtils.inject, since it uses the injected title-bar views.
	 */
	private void initTitleBar() {
		tv_title.setText("截取图片");
		ll_right_image_menu.setVisibility(View.GONE);
		ll_right_text_menu.setVisibility(View.VISIBLE);
		tv_right_text_option.setText("完成");
		
		ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ll_right_text_menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The string that execute returns is what doResult receives; an empty string means
				// clip() gave no bitmap.
				new ProgressExecutor<String>(ClipImageActivity.this) {
					@Override
					public void doResult(String result) {
						if (TextUtils.isEmpty(result)){
							Toast.makeText(ClipImageActivity.this,"操作失败",Toast.LENGTH_SHORT).show();
						}else{
							Log.e("result",result);
							Intent intent = new Intent();
							intent.putExtra("pic_path", result);
							ClipImageActivity.this.setResult(RESULT_OK, intent);
							ClipImageActivity.this.finish();
						}
					}
					@Override
					public String execute() throws IOException {
						Bitmap bitmap = imageView.clip();
						String result = "";
						if (bitmap != null) {
							// Names have one-second resolution on the 24-hour clock. The directory
							// is made before the file inside it.
							String name = DateFormat.format("yyyy_MMdd_kkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
							File _f_dir = new File(FileConfig.TaskPicPath);
							File _f = new File(FileConfig.TaskPicPath + name);
							if (!_f_dir.exists()) {
								_f_dir.mkdirs();
							}
							// A second save in the same second reuses the existing file, which is
							// then passed to Save_Photo again.
							if (!_f.exists()){
								_f.createNewFile();
							}
							FileUtils.Save_Photo(bitmap, _f);
							result = FileConfig.TaskPicPath + name;
						}else{
							result = "";
						}
						return result;
					}
				}.start();
			}
		});
	}
   
	
	
	/**
	 * FLAG_TRANSLUCENT_STATUS exists from API 19 on, and initSystemBar calls this only on KitKat
	 * or later.
	 */
	@TargetApi(19)
	private  void setTranslucentStatus(Activity act, boolean on) {

		Window win = act.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	/**
	 * The status bar is made translucent only where supported, but SystemBarTintManager's tint
	 * with titlebar_bg is enabled on every version.
	 */
	public void initSystemBar(Activity act) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			setTranslucentStatus(act, true);

		}
		SystemBarTintManager mTintManager = new SystemBarTintManager(act);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.titlebar_bg);//通知栏所需颜色
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initSystemBar(this);
		initTitleBar();
		// The extra holds a file path, not a bitmap. A path that decodes to nothing closes the
		// screen at once.
		String image = getIntent().getStringExtra("bitmap");
		bitmap = BitmapCache.loadBitmap(image,decodeBitmap(image));
		if (bitmap != null) {
			Log.e("-------thumb == 1null------",bitmap.getWidth()+"  "+bitmap.getHeight());
			imageView.setImageBitmap(bitmap);
		}else{
			finish();
		}
		iv_rotation.setOnClickListener(mRatationListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is handled in onOptionsItemSelected.
		menu.add(0, 1, 0, "确定").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Rotates 90 degrees clockwise into a new bitmap. Width and height come from the field bitmap,
	 * not from img, so img must be at least that size; the only caller passes bitmap itself.
	 */
	public Bitmap toturn(Bitmap img) {
		Matrix matrix = new Matrix();
		matrix.postRotate(90); /*翻转90度*/
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		img = Bitmap.createBitmap(img, 0, 0, width, height, matrix, true);
		return img;
	}

	/**
	 * Item 1 repeats the title bar's save, while home and every other id close the screen. The
	 * method always returns false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			new ProgressExecutor<String>(this) {
				@Override
				public void doResult(String result) {
					if (TextUtils.isEmpty(result)){
						Toast.makeText(ClipImageActivity.this,"操作失败",Toast.LENGTH_SHORT).show();
					}else{
						Log.e("result",result);
						Intent intent = new Intent();
						intent.putExtra("pic_path", result);
						ClipImageActivity.this.setResult(RESULT_OK, intent);
						ClipImageActivity.this.finish();
					}
				}
				@Override
				public String execute() throws IOException {
					Bitmap bitmap = imageView.clip();
					String result = "";
					if (bitmap != null) {
						String name = DateFormat.format("yyyy_MMdd_kkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
						File _f_dir = new File(FileConfig.TaskPicPath);
						File _f = new File(FileConfig.TaskPicPath + name);
						if (!_f_dir.exists()) {
							_f_dir.mkdirs();
						}
						if (!_f.exists()){
							_f.createNewFile();
						}
						FileUtils.Save_Photo(bitmap, _f);
						result = FileConfig.TaskPicPath + name;
					}else{
						result = "";
					}
					return result;
				}
			}.start();
			break;
		case android.R.id.home:
			finish();
			break;
		default:
			finish();
			break;
		}
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
}
