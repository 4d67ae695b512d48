/*
 * Takes each touch event of the crop view, feeds it to both a tap detector and a scale detector,
 * and tracks the centroid of the fingers for dragging. Scale and drag changes are posted onto the
 * view's suppMatrix, then passed to checkAndDisplayMatrix.
 */
package com.rallevel.vxin.pic;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Pinch to zoom (between the view's min and max scale), drag to move and double tap to switch
 * between the base fit and the middle scale, applied to the crop view's gesture matrix.
 */
class MultiGestureDetector extends GestureDetector.SimpleOnGestureListener implements
		ScaleGestureDetector.OnScaleGestureListener {

	private final ClipImageView view;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	private float lastX;
	private float lastY;
	private int lastPointerCount;

	MultiGestureDetector(ClipImageView view, Context context) {
		this.view = view;
		this.scaleDetector = new ScaleGestureDetector(context, this);
		this.gestureDetector = new GestureDetector(context, this);
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scale = view.getScale();
		float factor = detector.getScaleFactor();
		if (view.getDrawable() == null) {
			return true;
		}
		// Scales only while it can still move toward a limit, then clamps the factor to land on
		// it: at scale 2.8 with maxScale 3, a factor of 1.2 would give 3.36, so it becomes 3 / 2.8
		// ≈ 1.07.
		if ((scale < view.maxScale && factor > 1.0f) || (scale > view.minScale && factor < 1.0f)) {
			if (factor * scale < view.minScale) {
				factor = view.minScale / scale;
			}
			if (factor * scale > view.maxScale) {
				factor = view.maxScale / scale;
			}
			view.suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
			view.checkAndDisplayMatrix();
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// With minScale 1 and midScale 2, a scale of 1.5 gets factor 2 / 1.5 ≈ 1.33, and a scale
		// of 2.5 gets 1 / 2.5 = 0.4.
		float target = view.getScale() < view.midScale ? view.midScale : view.minScale;
		float factor = target / view.getScale();
		view.suppMatrix.postScale(factor, factor, e.getX(), e.getY());
		view.checkAndDisplayMatrix();
		return true;
	}

	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		scaleDetector.onTouchEvent(event);

		float x = 0, y = 0;
		final int pointerCount = event.getPointerCount();
		for (int i = 0; i < pointerCount; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x = x / pointerCount;
		y = y / pointerCount;
		// Adding or lifting a finger moves the centroid; restarting from the new point keeps the
		// image from jumping.
		if (pointerCount != lastPointerCount) {
			lastX = x;
			lastY = y;
			lastPointerCount = pointerCount;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			// No drag while a pinch is in progress, so the two gestures don't add up.
			if (!scaleDetector.isInProgress()) {
				view.suppMatrix.postTranslate(x - lastX, y - lastY);
				view.checkAndDisplayMatrix();
			}
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Zeroing makes the next touch restart its reference point.
			lastPointerCount = 0;
			break;
		default:
			break;
		}
		return true;
	}
}
