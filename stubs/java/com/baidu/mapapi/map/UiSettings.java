// Stand-in for the Baidu map SDK's UiSettings: the gesture switches; MapView honours scroll and zoom.
package com.baidu.mapapi.map;

public final class UiSettings {
	boolean scrollGestures = true;
	boolean zoomGestures = true;
	boolean rotateGestures = true;
	boolean overlookingGestures = true;
	boolean compass = true;

	UiSettings() {
	}

	public void setAllGesturesEnabled(boolean enabled) {
		scrollGestures = enabled;
		zoomGestures = enabled;
		rotateGestures = enabled;
		overlookingGestures = enabled;
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGestures = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGestures = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGestures = enabled;
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
		overlookingGestures = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compass = enabled;
	}
}
