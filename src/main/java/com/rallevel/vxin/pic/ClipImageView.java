/*
 * Shows an image behind a fixed crop frame and cuts the framed area out as a bitmap. On the first
 * global layout, configPosition builds baseMatrix, which scales the drawable to cover the frame
 * and centers it. Touch events go to MultiGestureDetector, which is given this view. The displayed
 * matrix is baseMatrix followed by suppMatrix, and checkAndDisplayMatrix shifts suppMatrix first
 * so that no image edge sits inside the frame. The frame is the view width less 100 pixels wide,
 * and square, one and a half times as tall as wide when FileConfig.isSelectBg is set, or 200 dp
 * tall in listhead mode.
 */
package com.rallevel.vxin.pic;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.rallevel.vxin.utils.DensityUtil;

public class ClipImageView extends ImageView implements View.OnTouchListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Fit from configPosition, which scales the drawable to cover the frame and centers it in the
     * view; it is rebuilt only when configPosition runs.
     */
    private final Matrix baseMatrix = new Matrix();

    /**
     * Scratch matrix returned by getDisplayMatrix and overwritten on every call, so callers must
     * not keep it.
     */
    private final Matrix drawMatrix = new Matrix();

    /**
     * Package-visible adjustment applied after baseMatrix; it is reset to identity whenever the
     * base fit is rebuilt, and translated by checkMatrixBounds.
     */
    final Matrix suppMatrix = new Matrix();

    /**
     * Reused by getDisplayRect, which returns this same instance.
     */
    private final RectF displayRect = new RectF();

    /**
     * Buffer for getScale, reused so each call does not allocate.
     */
    private final float[] matrixValues = new float[9];

    private MultiGestureDetector multiGestureDetector;
    Context context_;

    public static final float DEFAULT_MAX_SCALE = 4.0f;
    public static final float DEFAULT_MIN_SCALE = 1.0f;
    public static final float DEFAULT_MID_SCALE = 2.0f;

    /**
     * Margin in pixels between each side of the view and the crop frame; it equals
     * ClipView.BORDERDISTANCE, so the overlay and the crop line up.
     */
    private static final int BORDERDISTANCE = 50;

    float minScale = DEFAULT_MIN_SCALE;
    float midScale = DEFAULT_MID_SCALE;
    float maxScale = DEFAULT_MAX_SCALE;

    /**
     * When true, the frame height is the 200 dp value instead of height_border in
     * checkMatrixBounds, clip and the landscape fit.
     */
    private boolean listhead = false;

    /**
     * Set once configPosition has fitted a drawable; while it is true, later layouts leave the
     * matrices alone, and setmInitScale clears it to force a refit.
     */
    private boolean isJusted;

    /**
     * Crop frame size in pixels, computed in configPosition; both stay 0 until a drawable has been
     * laid out.
     */
    private int width_border;
    private int height_border;

    /** The image is fitted by its width (a portrait image); a quarter turn then fits it by its height. */
    boolean isW_max;

    /** Base scale for the next layout (after a rotation), 0 for the computed fit. */
    private float startScale;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Forces MATRIX scale type, because ImageView ignores setImageMatrix otherwise, and routes
     * this view's touches to the detector.
     */
    public ClipImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context_ = context;
        super.setScaleType(ScaleType.MATRIX);
        this.setOnTouchListener(this);
        multiGestureDetector = new MultiGestureDetector(this, context);
    }

    /**
     * Clamps the adjustment and then shows base plus adjustment; the clamp must come first or the
     * unclamped matrix would be drawn.
     */
    final void checkAndDisplayMatrix() {
        checkMatrixBounds();
        setImageMatrix(getDisplayMatrix());
    }

    /**
     * Computes one vertical and one horizontal shift that pull an image edge back onto the frame
     * edge when it has moved inside the frame. Example: a view height of 1000 and a height_border
     * of 620 put the frame top at 190, so an image top at 250 gives deltaY = -60. When the image
     * is shorter than the frame both tests fire, and the bottom correction, assigned last, wins;
     * the right correction likewise wins over the left.
     */
    private void checkMatrixBounds() {

        final RectF rect = getDisplayRect(getDisplayMatrix());

        // With no drawable there is nothing to clamp.
        if (null == rect) {
            return;
        }

        float deltaX = 0, deltaY = 0;

        final float viewHeight = getHeight();
        final float viewWidth = getWidth();

        int innerHeight = DensityUtil.dip2px(context_, 200);

        if (rect.top > (viewHeight - innerHeight) / 2 && listhead) {
            deltaY = (viewHeight - innerHeight) / 2 - rect.top;
        } else if (rect.top > (viewHeight - height_border) / 2 && !listhead) {
            deltaY = (viewHeight - height_border) / 2 - rect.top;
        }

        if (rect.bottom < (viewHeight + innerHeight) / 2 && listhead) {
            deltaY = (viewHeight + innerHeight) / 2 - rect.bottom;
        } else if (rect.bottom < (viewHeight + height_border) / 2 && !listhead) {
            deltaY = (viewHeight + height_border) / 2 - rect.bottom;
        }

        // The horizontal bounds use width_border in both modes.
        if (rect.left > (viewWidth - width_border) / 2) {

            deltaX = (viewWidth - width_border) / 2 - rect.left;
        }

        if (rect.right < (viewWidth + width_border) / 2) {
            deltaX = (viewWidth + width_border) / 2 - rect.right;
        }
        suppMatrix.postTranslate(deltaX, deltaY);
    }



    private void configPosition() {

        super.setScaleType(ScaleType.MATRIX);
        // Update our base matrix, as the bounds have changed
        final Drawable d = getDrawable();

        if (null != d) {
            final float viewWidth = getWidth();
            final float viewHeight = getHeight();
            final int drawableHeight = d.getIntrinsicHeight();
            final int drawableWidth = d.getIntrinsicWidth();

            // Integer halving rounds the tall frame down: a width_border of 621 gives 310 * 3 =
            // 930.
            if (FileConfig.isSelectBg) {

                width_border = (int) (viewWidth - BORDERDISTANCE * 2);
                height_border = (width_border / 2) * 3;

            } else {

                width_border = (int) (viewWidth - BORDERDISTANCE * 2);
                height_border = width_border;

            }

            float scale;
            // In listhead mode, landscape images are scaled to cover both the frame width and the
            // 200 dp height.
            if (listhead) {
                int innerHeight = DensityUtil.dip2px(context_, 200);
                if (drawableWidth <= drawableHeight) {
                    scale = Math.max((float) width_border / (float) drawableWidth,
                            (float) height_border / (float) drawableHeight);
                } else {
                    scale = Math.max((float) width_border / (float) drawableWidth,
                            (float) innerHeight / (float) drawableHeight);
                }

            } else {
                // Portrait images have their width fitted to the frame width, unless the frame
                // height needs more. Example: 1000x2000 becomes 620x1240.
                if (drawableWidth <= drawableHeight) {
                    scale = Math.max((float) width_border / (float) drawableWidth,
                            (float) height_border / (float) drawableHeight);
                } else {
                    // A landscape image lower than the frame is scaled by height so it fills the
                    // frame vertically; for example, 800x400 in a 620 frame scales by 1.55.
                    if (drawableHeight < height_border) {
                        scale = (float) height_border / (float) drawableHeight;
                    } else {
                        scale = Math.max((float) width_border
                                        / (float) drawableWidth,
                                (float) height_border
                                        / (float) drawableHeight);
                    }
                }
            }

            // A pending start scale overrides the computed fit once and is then cleared, so the
            // following layout computes the fit again.
            if (startScale > 0) {
                scale = startScale;
                startScale = 0;
            }
            isW_max = drawableWidth <= drawableHeight;
            baseMatrix.reset();
            // Scale it to fit view
            baseMatrix.postScale(scale, scale);
            // Center the image
            float dx = (viewWidth - drawableWidth * scale) / 2F;
            // Centers the scaled drawable in the whole view; the frame is centered too, so the
            // image's center sits on the frame's center.
            float dy = (viewHeight - drawableHeight * scale) / 2F;
            baseMatrix.postTranslate(dx, dy);
            // Drops any earlier adjustment so the new fit starts unshifted, and applies it.
            resetMatrix();
            isJusted = true;
        }
    }

    /**
     * Maps the drawable's intrinsic bounds through the given matrix to get its on-screen
     * rectangle; returns null when there is no drawable.
     */
    private RectF getDisplayRect(Matrix matrix) {
        Drawable d = getDrawable();
        if (null != d) {
            displayRect.set(0, 0, d.getIntrinsicWidth(),
                    d.getIntrinsicHeight());
            matrix.mapRect(displayRect);
            return displayRect;
        }

        return null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final void postOnAnimation(View view, Runnable runnable) {
        if (Build.VERSION.SDK_INT >= 16) {
            view.postOnAnimation(runnable);
        } else {
            view.postDelayed(runnable, 16);
        }
    }

    private void resetMatrix() {
        if (suppMatrix != null) {
            suppMatrix.reset();
            setImageMatrix(getDisplayMatrix());
        }
    }

    public void Setlisthead(boolean head) {
        this.listhead = head;
    }

    /**
     * Draws the whole view, image and matrix included, into an ARGB_8888 bitmap of the view's
     * size, then crops the centered frame from it. The view must be laid out, since
     * Bitmap.createBitmap throws IllegalArgumentException for a zero width or height. Example: a
     * 720x1280 view with a 620 square frame is cropped from (50, 330).
     */
    public Bitmap clip() {
        Bitmap screenshot;
        screenshot = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenshot);
        draw(c);
        Bitmap bitmap;
        if (listhead) {
            int innerHeight = DensityUtil.dip2px(context_, 200);
            bitmap = Bitmap.createBitmap(screenshot,
                    (this.getWidth() - width_border) / 2,
                    (this.getHeight() - innerHeight) / 2, width_border,
                    innerHeight);
        } else {
            bitmap = Bitmap.createBitmap(screenshot,
                    (this.getWidth() - width_border) / 2,
                    (this.getHeight() - height_border) / 2, width_border,
                    height_border);
        }
        return bitmap;
    }

    /**
     * Composes baseMatrix then suppMatrix, so the adjustment acts in view coordinates after the
     * fit.
     */
    protected Matrix getDisplayMatrix() {
        this.drawMatrix.set(this.baseMatrix);
        this.drawMatrix.postConcat(suppMatrix);
        return this.drawMatrix;
    }

    /**
     * Reads only the adjustment's x scale, so 1.0 means no zoom beyond the base fit.
     */
    public final float getScale() {
        this.suppMatrix.getValues(matrixValues);
        return this.matrixValues[Matrix.MSCALE_X];
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered while attached so that configPosition runs once the view has a size.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Skips refitting after the first successful fit so later layouts keep the current
        // matrices; the flag stays false while there is no drawable, so fitting is tried again.
        if (!isJusted){
            configPosition();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return multiGestureDetector.onTouchEvent(event);
    }


    /** The scale that fits the frame's height to the image turned a quarter (its width becomes its height). */
    public float gethSalce() {
        Drawable d = getDrawable();
        // Falls back to 1.0 when there is no drawable or its width is zero, avoiding a division by
        // zero; before the first fit height_border is 0, so the result is 0.
        return d == null || d.getIntrinsicWidth() == 0 ? 1.0f : (float) height_border / d.getIntrinsicWidth();
    }

    /** The scale that fits the frame's width to the image turned a quarter (its height becomes its width). */
    public float getwSalce() {
        Drawable d = getDrawable();
        return d == null || d.getIntrinsicHeight() == 0 ? 1.0f : (float) width_border / d.getIntrinsicHeight();
    }

    /**
     * Only stores the scale; it takes effect at the next configPosition, which runs only if no fit
     * has been made yet or isJusted has been cleared.
     */
    public void setmStartScale(float scale) {
        startScale = scale;
    }

    /** Lays the next image out again from the start scale instead of keeping the current fit. */
    public void setmInitScale(float scale) {
        startScale = scale;
        isJusted = false;
    }
}
