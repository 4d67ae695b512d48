/*
 * Draws a picture path into an ImageView by handing it, with the placeholder resource, to
 * ImageSelector.loadImage; the loader keeps no state of its own.
 */
package com.rallevel.vxin.common.view.imageselector;

import android.content.Context;
import android.widget.ImageView;

import com.rallevel.vxin.common.view.imageselector.util.ImageSelector;

/**
 * Loads the picker's thumbnails (ImageSelector.loadImage, Universal Image Loader).
 */
public class SelectorImageLoader {

	public void displayImage(Context context, String path, int placeholderResId, ImageView imageView) {
		ImageSelector.loadImage(context, path, placeholderResId, imageView);
	}
}
