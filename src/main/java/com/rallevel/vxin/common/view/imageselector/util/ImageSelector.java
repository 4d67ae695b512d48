/*
 * Configures the image picker through ImageConfigBuilder and opens it with ImagePicker.open. Every
 * public entry point except the two-argument selectImage funnels into the private eight-argument
 * selectImage. That method accepts either an Activity or a Fragment, applies the shared theme
 * colours, selection limits and camera path, and then opens the picker. In the open and start
 * helpers the caller's request code travels in the mode argument. When SdCardUtils reports no
 * storage, a toast is shown and nothing opens; loadImage is an independent display helper built on
 * Universal Image Loader.
 */
package com.rallevel.vxin.common.view.imageselector.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.common.view.imageselector.ImageConfigBuilder;
import com.rallevel.vxin.common.view.imageselector.ImagePicker;
import com.rallevel.vxin.common.view.imageselector.SelectorImageLoader;
import com.rallevel.vxin.storage.SdCardUtils;
import com.rallevel.vxin.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;

public class ImageSelector {

	/**
	 * Shared static state, reassigned on every open attempt that finds storage available and then
	 * handed to the config as the camera file path.
	 */
	private static String cameraDir = null;

	/**
	 * 照片选择器调用方法，无位置回调，通用调用方法
	 * @param activity Activity对象，不能为null
	 * @param maxSelected 最大可选择的照片张数
	 */
	 public static void selectImage(Activity activity,int maxSelected)
	   {
	     // This variant always multi-selects with the camera hidden and never sets a mode, crop or
	     // preselected list, unlike the private overload.
	     if (SdCardUtils.isAvailable())
	     {
	       // The root path plus DCIM/Camera/, so the root path must end with a separator for the
	       // result to be a subfolder.
	       cameraDir = new StringBuilder(String.valueOf(SdCardUtils.getRootPath())).append("DCIM/Camera/").toString();
	       ImageConfigBuilder config = new ImageConfigBuilder(activity, new SelectorImageLoader());

	       config.setToolbarColor(activity.getResources().getColor(R.color.white));
	       
	       config.setTitleColor(activity.getResources().getColor(R.color.black));
	       config.setStatusBarColor(activity.getResources().getColor(R.color.white));
	       	       
	       config.multiSelect();
	       
	       config.setMinSize(10240);

	 	  config.setMaxCount(maxSelected);

	 	  config.setColumnCount(3);

	 	  config.setPreview(true);
	 	  config.hideCamera();
	       
	       config.setCameraFilePath(cameraDir);

	       config.useDefaultTitle();
	       
	       ImagePicker.open(config.build());
	     }
	    else
	    {
	      ToastUtils.show(GlobalContext.getInstance(), "未找到SD卡");
	    }
	  }
	 
	 /**
	  *  照片选择器调用方法，无位置回调，通用调用方法
	  * @param activity Activity对象，不能为null
	  * @param mode 选择模式
	  * @param maxSelected 最大可选择的照片张数
	  */
	 public static void selectImage(Activity activity, int mode, int maxSelected)
	   {
	     // Delegates with no preselection, no camera, no title and no crop.
	     selectImage(activity, mode, maxSelected, null, false, null,false);
	   }
	 
	 
	 /**
	  * 照片选择器调用方法，无位置回调，通用调用方法
	  * @param activity Activity对象，不能为null
	  * @param mode 选择模式
	  * @param max 最大可选择的照片张数
	  * @param src 已选择好的照片路径，可为null
	  * @param showCamera 是否可以拍照
	  * @param title 标题
	  * @param crop 是否裁剪
	  */
	 public static void selectImage(Activity activity, int mode, int max, ArrayList src, boolean showCamera, String title,boolean crop)
	   {
	     // Passes a null fragment so the Activity branch of the shared overload is taken.
	     selectImage(activity, null, mode, max, src, showCamera, title,crop);
	   }
	
	 /**
	  * At least one of activity or fragment must be non-null; when both are given, the Activity
	  * wins both for the builder and for reading colours.
	  */
	 private static void selectImage(Activity activity, Fragment fragment, int mode, int maxSelected,ArrayList src, boolean showCamera,String title, boolean crop)
	   {

		 if (SdCardUtils.isAvailable())
		 {
	       cameraDir = new StringBuilder(String.valueOf(SdCardUtils.getRootPath())).append("DCIM/Camera/").toString();
			ImageConfigBuilder config = null;
			if(activity != null){
				config = new ImageConfigBuilder(activity, new SelectorImageLoader());
			}else if(fragment != null){
				config = new ImageConfigBuilder(fragment, new SelectorImageLoader());
			}
			Activity mActivity = activity;
			// With no Activity passed, colour resources are read from the fragment's host
			// Activity, so the fragment must already be attached.
			if(mActivity == null){
				mActivity = fragment.getActivity();
			}
	       
	       //主题色设定
	       config.setToolbarColor(mActivity.getResources().getColor(R.color.white));
	       config.setTitleColor(mActivity.getResources().getColor(R.color.black));
	       config.setStatusBarColor(mActivity.getResources().getColor(R.color.white));
	       	       
	       // Multi-select when the caller allows more than one picture, then the max count given by the caller.
	       if (maxSelected > 1) {
	    	   config.multiSelect();
	       } else {
	    	   // Any max of 1 or less gives single selection, e.g. the 1 passed by open(activity,
	    	   // requestCode), while setMaxCount still receives the raw value.
	    	   config.singleSelect();
	       }
	       
	       //图片有效最小尺寸
	       config.setMinSize(10240);

	 	  config.setMaxCount(maxSelected);

	 	  config.setColumnCount(3);
	 	  
	 	  config.setMode(mode);
	 	  
	 	  config.setPreview(true);
	 	  
	 	  config.setCrop(crop);
	 	  
	 	  // The camera is hidden first and re-enabled only on request, so the default is no camera
	 	  // tile.
	 	  config.hideCamera();
	 	  //是否需要拍照
	 	  if(showCamera){
	 		  config.showCamera();
	 	  }
	 	  
	       //照片保存路径
	       config.setCameraFilePath(cameraDir);
	       //重新打开控件已选择时需要选中的路径
	       if(src != null) {
	    	   config.setSelected(src);
	       }
	       
	       //设置标题
	       config.setTitle(title);
	       ImagePicker.open(config.build());
		 }
		 else
		 {
			 ToastUtils.show(GlobalContext.getInstance(), "未找到SD卡");
	    }
	  } 

	/**
	 * 加载图片
	 * @param context Context上下文对象
	 * @param path 路径
	 * @param resId 占位图片
	 * @param imageView 图片显示控件
	 */
	public static void loadImage(Context context, String path, int resId, ImageView imageView) {

		// A path beginning with / is wrapped with the file scheme, because the loader resolves
		// images by URI; anything else, including null, passes through unchanged. The image is
		// decoded toward a 500x500 target, shows resId while loading and fades in over 300 ms.
		ImageLoader.getInstance().displayImage(
		 	path != null && path.startsWith("/") ? ImageDownloader.Scheme.FILE.wrap(path) : path,
		 	new ImageViewAware(imageView),
		 	new DisplayImageOptions.Builder().showImageOnLoading(resId)
		 	.displayer(new FadeInBitmapDisplayer(300)).build(),
		 	new ImageSize(500, 500), null, null);
		  
	}

	/**
	 * Fragment照片选择器调用方法，无位置回调，通用调用方法
	 * @param fragment Fragment对象，不能为null
	 * @param mode 选择模式
	 * @param maxSelected 最大可选择的照片张数
	 */
	public static void selectImage(Fragment fragment, int mode, int maxSelected) {
		selectImage(null, fragment, mode, maxSelected, null, false, null, false);
	}

	/*
	 * The entry points that callers use: max pictures, then the request code under which the
	 * result comes back ("pic_path" for one picture, "pic_list" for several).
	 */
	public static void open(Activity activity, int requestCode) {
		// Single pick with the camera and crop enabled; requestCode is sent as the mode argument.
		selectImage(activity, requestCode, 1, null, true, null, true);
	}

	public static void open(Activity activity, int max, int requestCode) {
		// Picks up to max images with no camera or crop; the behaviour is identical to
		// selectImages below.
		selectImage(activity, requestCode, max, null, false, null, false);
	}

	/**
	 * key is forwarded as the picker title, and selected preselects those paths.
	 */
	public static void open(Activity activity, int max, int requestCode, ArrayList selected,
			boolean showCamera, String key, boolean crop) {
		selectImage(activity, requestCode, max, selected, showCamera, key, crop);
	}

	public static void selectImages(Activity activity, int max, int requestCode) {
		selectImage(activity, requestCode, max, null, false, null, false);
	}

	public static void start(Fragment fragment, int max, int requestCode) {
		// Fragment route with no camera, crop or preselection.
		selectImage(fragment, requestCode, max);
	}
}
