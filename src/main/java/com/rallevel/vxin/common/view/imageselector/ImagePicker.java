package com.rallevel.vxin.common.view.imageselector;

import android.app.Activity;
import android.content.Intent;

import com.rallevel.vxin.pic.ShowImageActivity;

/**
 * Opens the app's album screen (ShowImageActivity) with a picker configuration. One picture
 * ("radio") comes back as "pic_path" after cropping, several as "pic_list"; "key" is handed
 * back as given.
 */
public class ImagePicker {

	public static void open(ImageConfigBuilder config) {
		Activity activity = config.activity != null ? config.activity : config.fragment.getActivity();
		Intent intent = new Intent(activity, ShowImageActivity.class);
		intent.putExtra("radio", config.single);
		intent.putExtra("MAX_NUM", config.maxCount);
		intent.putExtra("cut_pic", config.crop);
		if (config.selected != null) {
			intent.putStringArrayListExtra("choose_pic", config.selected);
		}
		if (config.title != null) {
			intent.putExtra("key", config.title);
		}
		if (config.activity != null) {
			config.activity.startActivityForResult(intent, config.requestCode);
		} else {
			config.fragment.startActivityForResult(intent, config.requestCode);
		}
	}
}
