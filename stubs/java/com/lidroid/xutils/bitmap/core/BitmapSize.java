// Stand-in for xUtils 2.x com.lidroid.xutils.bitmap.core.BitmapSize: the largest size a bitmap is decoded at.
package com.lidroid.xutils.bitmap.core;

public class BitmapSize {

	private int width;
	private int height;

	public BitmapSize() {
	}

	public BitmapSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
