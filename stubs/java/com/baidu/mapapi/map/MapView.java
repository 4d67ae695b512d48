// Stand-in for the Baidu map SDK's MapView: a plain View that draws a blank map with the markers and "my location" of its BaiduMap and turns taps, long presses and drags into map events.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gestures;
	private boolean dragging;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
		gestures = new GestureDetector(context, new Gestures());
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
		invalidate();
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	/** Pixels per degree at the current zoom: 256 pixels span the world at zoom 0. */
	private double scale() {
		return 256.0 * Math.pow(2, map.status.zoom) / 360.0;
	}

	/**
	 * Latitude maps linearly to y here, with no Mercator stretch, so points far from the centre
	 * land away from where the Baidu map would draw them.
	 */
	float[] toScreen(LatLng p) {
		double s = scale();
		return new float[] { (float) (getWidth() / 2.0 + (p.longitude - map.status.target.longitude) * s),
				(float) (getHeight() / 2.0 - (p.latitude - map.status.target.latitude) * s) };
	}

	LatLng fromScreen(float x, float y) {
		double s = scale();
		return new LatLng(map.status.target.latitude - (y - getHeight() / 2.0) / s,
				map.status.target.longitude + (x - getWidth() / 2.0) / s);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xE8, 0xF0, 0xE0));
		for (Overlay overlay : map.overlaysSnapshot()) {
			if (overlay instanceof Marker) {
				Marker marker = (Marker) overlay;
				float[] p = toScreen(marker.getPosition());
				Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap(getContext());
				if (icon != null) {
					canvas.drawBitmap(icon, p[0] - icon.getWidth() / 2f, p[1] - icon.getHeight(), null);
				} else {
					paint.setColor(Color.RED);
					canvas.drawCircle(p[0], p[1], 12, paint);
				}
			}
		}
		MyLocationData data = map.myLocationData;
		if (map.myLocationEnabled && data != null) {
			float[] p = toScreen(new LatLng(data.latitude, data.longitude));
			paint.setColor(Color.rgb(0x20, 0x60, 0xE0));
			canvas.drawCircle(p[0], p[1], 10, paint);
		}
	}

	/** The marker whose icon covers the point, topmost first. */
	private Marker markerAt(float x, float y) {
		Marker found = null;
		for (Overlay overlay : map.overlaysSnapshot()) {
			if (overlay instanceof Marker && (found == null || overlay.zIndex >= found.zIndex)) {
				Marker marker = (Marker) overlay;
				float[] p = toScreen(marker.getPosition());
				Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap(getContext());
				float w = icon == null ? 24 : icon.getWidth();
				float h = icon == null ? 24 : icon.getHeight();
				float top = icon == null ? p[1] - h / 2 : p[1] - h;
				if (x >= p[0] - w / 2 && x <= p[0] + w / 2 && y >= top && y <= top + h) {
					found = marker;
				}
			}
		}
		return found;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestures.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
			dragging = false;
			if (map.mapStatusChangeListener != null) {
				map.mapStatusChangeListener.onMapStatusChangeFinish(map.status);
			}
		}
		return true;
	}

	/** A click that comes with no touch (e.g. performClick) is a tap at the centre. */
	@Override
	public boolean performClick() {
		super.performClick();
		map.onTap(map.status.target, markerAt(getWidth() / 2f, getHeight() / 2f));
		return true;
	}

	/**
	 * Only single taps, long presses and one-finger pans are handled here; the Baidu MapView also
	 * zooms on pinch and double tap.
	 */
	private class Gestures extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			map.onTap(fromScreen(e.getX(), e.getY()), markerAt(e.getX(), e.getY()));
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			map.onLongPress(fromScreen(e.getX(), e.getY()));
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
			if (!map.getUiSettings().scrollGestures) {
				return false;
			}
			if (!dragging) {
				dragging = true;
				if (map.mapStatusChangeListener != null) {
					map.mapStatusChangeListener.onMapStatusChangeStart(map.status);
				}
			}
			double s = scale();
			LatLng t = map.status.target;
			map.status = new MapStatus(new LatLng(t.latitude - dy / s, t.longitude + dx / s), map.status.zoom);
			if (map.mapStatusChangeListener != null) {
				map.mapStatusChangeListener.onMapStatusChange(map.status);
			}
			invalidate();
			return true;
		}
	}
}
