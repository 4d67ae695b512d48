/*
 * Lets the owner supply the display size: initImageView stores it in the fields PhotoView falls
 * back on before layout, then refits the image to it.
 */
package com.rallevel.vxin.pic;

import android.content.Context;
import android.util.AttributeSet;

import com.rallevel.vxin.pic.photoview.PhotoView;

/**
 * 可缩放拖动的大图页：显示区大小由 initImageView 给出，图片按它居中适配
 */
public class TouchImageView extends PhotoView {

	public TouchImageView(Context context) {
		super(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 设定显示区的宽高（像素） */
	public void initImageView(int width, int height) {
		displayWidth = width;
		displayHeight = height;
		resetMatrix();
	}
}
