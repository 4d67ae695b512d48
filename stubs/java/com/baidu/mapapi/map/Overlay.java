// Stand-in for the Baidu map SDK's Overlay: a thing drawn on the map, kept by BaiduMap until removed.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
	final BaiduMap map;
	final int zIndex;
	private final Bundle extraInfo;

	Overlay(BaiduMap map, int zIndex, Bundle extraInfo) {
		this.map = map;
		this.zIndex = zIndex;
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void remove() {
		map.removeOverlay(this);
	}
}
