/*
 * Draws an image through three matrices: baseMatrix fits the drawable centered in the view,
 * suppMatrix holds the user's zoom and pan, and drawMatrix, base followed by supp, is passed to
 * setImageMatrix. Every gesture edits suppMatrix and then calls applyMatrix, which adds a
 * translation that keeps the image centered or flush with the edges. Loading an image or resizing
 * calls resetMatrix, which refits and drops the user's zoom. onTouchEvent feeds the scale detector
 * first and runs taps and drags only when no pinch is in progress, while it decides whether the
 * parent may take over horizontal drags.
 */
package com.rallevel.vxin.pic.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 可缩放的看图控件：图片先居中适配，双指缩放、单指拖动、双击放大或还原。
 * 未放大或已拖到边时把横向拖动交还给外层（如 ViewPager）。
 */
public class PhotoView extends ImageView {

	/**
	 * Upper bound on suppMatrix's scale relative to the fitted size, so 4 means four times the
	 * fit.
	 */
	private static final float MAX_SCALE = 4f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	/**
	 * Reused buffer for Matrix.getValues in getScale.
	 */
	private final float[] values = new float[9];
	/**
	 * Scratch rectangle shared by applyMatrix and canPanHorizontally; each overwrites it, so it
	 * only holds a valid value right after its own mapRect.
	 */
	private final RectF rect = new RectF();

	/**
	 * Lower bound on the zoom; 1 is the fitted size.
	 */
	private float minScale = 1f;
	/** 视图尚未量好时用来适配图片的显示区大小 */
	protected int displayWidth;
	protected int displayHeight;

	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public PhotoView(Context context) {
		super(context);
		init(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// The image matrix only takes effect in MATRIX scale type.
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float factor = detector.getScaleFactor();
				// The product is clamped and the factor recomputed from it, e.g. scale 3.5 with
				// factor 1.5 gives 5.25, clamped to 4, so the applied factor is 4 / 3.5 ≈ 1.14.
				float target = Math.max(minScale, Math.min(MAX_SCALE, scale * factor));
				factor = target / scale;
				// Scaling about the focus point keeps the content under the fingers in place.
				suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Scroll distances are old minus new position, so they are negated to move the
				// image with the finger.
				suppMatrix.postTranslate(-dx, -dy);
				applyMatrix();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float scale = getScale();
				// The 0.99 slack absorbs float drift: below 1.98 the image zooms to 2, and from
				// 1.98 up, including after a pinch to 3, it returns to 1.
				float target = scale < DOUBLE_TAP_SCALE * 0.99f ? DOUBLE_TAP_SCALE : 1f;
				suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
				applyMatrix();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Fires only after the double-tap window has passed, so a double tap never also
				// counts as a click.
				return performClick();
			}
		});
	}

	/** 缩放的下限，小于 1 时可以缩得比适配尺寸更小 */
	public void setMinimumScale(float scale) {
		minScale = scale;
		// A zoom already under the new floor is not clamped; the image is refit and the zoom
		// cleared.
		if (getScale() < minScale) {
			resetMatrix();
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Each new image is refit and any earlier zoom or pan is cleared.
		resetMatrix();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		resetMatrix();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		resetMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetMatrix();
	}

	private int viewWidth() {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		// Before layout the width is 0, so displayWidth is used; if that is 0 too, resetMatrix
		// skips the fit.
		return w > 0 ? w : displayWidth;
	}

	private int viewHeight() {
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		return h > 0 ? h : displayHeight;
	}

	/** 图片居中适配显示区，并清除用户的缩放与拖动 */
	protected void resetMatrix() {
		// ImageView's constructor can call the overridden setImage methods before this class's
		// field initializers have run.
		if (suppMatrix == null) {
			return; // 父类构造期间
		}
		baseMatrix.reset();
		suppMatrix.reset();
		Drawable d = getDrawable();
		int vw = viewWidth(), vh = viewHeight();
		// A missing drawable, an unmeasured view or a drawable without a positive intrinsic size
		// leaves baseMatrix as identity.
		if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, vw, vh);
			// CENTER scales uniformly and centers, e.g. a 2000x1000 image in a 1000x1000 view is
			// scaled by 0.5 to 1000x500 and placed 250 px from the top.
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	private float getScale() {
		suppMatrix.getValues(values);
		// Only the X scale is read; every scale here is uniform, so X and Y stay equal.
		return values[Matrix.MSCALE_X];
	}

	/** 限制拖动范围：图片比视图小时居中，比视图大时不露出空白 */
	private void applyMatrix() {
		Drawable d = getDrawable();
		if (d != null) {
			drawMatrix.set(baseMatrix);
			// postConcat applies suppMatrix after baseMatrix, so the user's zoom and pan act in
			// view coordinates.
			drawMatrix.postConcat(suppMatrix);
			rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			int vw = viewWidth(), vh = viewHeight();
			float dx = 0, dy = 0;
			// A narrower image is centered, e.g. 600 wide at left 100 in a 1000 view gives dx =
			// 200 - 100 = 100.
			if (rect.width() <= vw) {
				dx = (vw - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < vw) {
				dx = vw - rect.right;
			}
			if (rect.height() <= vh) {
				dy = (vh - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < vh) {
				dy = vh - rect.bottom;
			}
			// The correction goes into suppMatrix, so the next gesture starts from the clamped
			// position.
			suppMatrix.postTranslate(dx, dy);
		}
		// Recomputed after the correction; without a drawable it still pushes the uncorrected
		// product.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		setImageMatrix(drawMatrix);
	}

	/** 图片在横向上还能往 direction 方向（负为向左看，正为向右看）拖动 */
	private boolean canPanHorizontally(float direction) {
		Drawable d = getDrawable();
		if (d == null) {
			return false;
		}
		rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		// direction is the delta from onTouchEvent: positive means the finger moved left, which
		// needs more image to the right. The 1 px slack keeps rounding from counting as room to
		// pan.
		return direction > 0 ? rect.right > viewWidth() + 1 : rect.left < -1;
	}

	/**
	 * X of the previous event, for the per-move horizontal delta.
	 */
	private float lastX;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ViewParent parent = getParent();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			if (parent != null) {
				// On down the parent is kept from intercepting, so pinch and pan start here; a
				// later move may hand the gesture back.
				parent.requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moved left.
			float dx = lastX - event.getX();
			lastX = event.getX();
			// 只有一个手指且图片已拖到这一侧的边，就交给外层翻页
			if (parent != null && event.getPointerCount() == 1 && !scaleDetector.isInProgress()
					&& dx != 0 && !canPanHorizontally(dx)) {
				parent.requestDisallowInterceptTouchEvent(false);
			}
			break;
		default:
			break;
		}
		// The scale detector sees every event; the gesture detector is skipped during a pinch so a
		// two-finger move does not also pan.
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		// Consuming every event, down included, keeps the rest of the gesture coming to this view.
		return true;
	}
}
