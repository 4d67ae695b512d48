/*
 * Collects the options of one picture-picker launch through chained setters that each return the
 * same builder. ImagePicker.open reads the fields to fill the album screen's intent. Exactly one
 * of activity and fragment is set, depending on the constructor, and open starts the screen from
 * whichever is present.
 */
package com.rallevel.vxin.common.view.imageselector;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * The settings of one opening of the picture picker, built by ImageSelector and handed to
 * ImagePicker.open.
 */
public class ImageConfigBuilder {

	final Activity activity;

	/**
	 * Null when built from an activity; open uses the fragment's activity only when activity is
	 * null.
	 */
	final Fragment fragment;

	final SelectorImageLoader loader;

	/**
	 * Sent as "radio"; true means one picture comes back as "pic_path".
	 */
	boolean single = false;

	int maxCount = 9;

	int minSize = 0;

	int columnCount = 3;

	boolean preview = true;

	boolean camera = true;

	boolean crop = false;

	String cameraFilePath;

	/**
	 * Sent as the "key" extra, which the picker hands back; null, as after useDefaultTitle, sends
	 * no key.
	 */
	String title;

	/** The request code under which the picker's result comes back. */
	int requestCode = 0;

	/**
	 * Passed as the "choose_pic" string list extra, and left out when null.
	 */
	ArrayList selected;

	int toolbarColor;

	int titleColor;

	int statusBarColor;

	public ImageConfigBuilder(Activity activity, SelectorImageLoader loader) {
		this.activity = activity;
		this.fragment = null;
		this.loader = loader;
	}

	public ImageConfigBuilder(Fragment fragment, SelectorImageLoader loader) {
		this.activity = null;
		this.fragment = fragment;
		this.loader = loader;
	}

	public ImageConfigBuilder setToolbarColor(int color) {
		toolbarColor = color;
		return this;
	}

	public ImageConfigBuilder setTitleColor(int color) {
		titleColor = color;
		return this;
	}

	public ImageConfigBuilder setStatusBarColor(int color) {
		statusBarColor = color;
		return this;
	}

	public ImageConfigBuilder multiSelect() {
		single = false;
		return this;
	}

	public ImageConfigBuilder singleSelect() {
		single = true;
		return this;
	}

	/** Pictures smaller than this many bytes are not offered. */
	public ImageConfigBuilder setMinSize(int size) {
		minSize = size;
		return this;
	}

	public ImageConfigBuilder setMaxCount(int count) {
		maxCount = count;
		return this;
	}

	public ImageConfigBuilder setColumnCount(int count) {
		columnCount = count;
		return this;
	}

	public ImageConfigBuilder setPreview(boolean preview) {
		this.preview = preview;
		return this;
	}

	public ImageConfigBuilder hideCamera() {
		camera = false;
		return this;
	}

	public ImageConfigBuilder showCamera() {
		camera = true;
		return this;
	}

	public ImageConfigBuilder setCameraFilePath(String path) {
		cameraFilePath = path;
		return this;
	}

	public ImageConfigBuilder useDefaultTitle() {
		title = null;
		return this;
	}

	public ImageConfigBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	/** The request code of the result. */
	public ImageConfigBuilder setMode(int mode) {
		// Sets requestCode, the code startActivityForResult returns the result with.
		requestCode = mode;
		return this;
	}

	public ImageConfigBuilder setCrop(boolean crop) {
		this.crop = crop;
		return this;
	}

	/** Paths shown as already chosen. */
	public ImageConfigBuilder setSelected(ArrayList paths) {
		selected = paths;
		return this;
	}

	/**
	 * Returns this builder itself, so later setter calls still change what is handed over.
	 */
	public ImageConfigBuilder build() {
		return this;
	}
}
