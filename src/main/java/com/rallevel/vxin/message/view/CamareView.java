/*
 * Hold-to-record control: a touch landing low in the view starts a recording through
 * CameraActionListener, and lifting the finger finishes or discards it. onTouchEvent keeps two
 * flags, holding (a recording was started) and pressed (the finger is above the cancel threshold).
 * onDraw reads them with progress to paint a thin progress strip, a hint while cancel is armed,
 * and a centered record icon, all positioned from the sizes stored in onMeasure.
 */
package com.rallevel.vxin.message.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.utils.ScreenUtils;

public class CamareView extends View {
    private int viewHeight;
    private int viewWidth;
    private Paint paint;
    /**
     * Raw pixel defaults; only the two-argument constructor replaces barHeight, buttonSize and
     * textSize with dp conversions, while bottomMargin always stays in pixels.
     */
    private int buttonSize = 46;
    private int bottomMargin = 10;
    private int barHeight = 200;
    private int textSize = 46;
    /**
     * Fill amount out of maxProgress; onDraw resets it to 0 whenever no recording is held.
     */
    private int progress;
    /**
     * Set by ACTION_MOVE while the finger is above the cancel threshold; onDraw then paints the
     * fill red and, during a recording, shows the hint.
     */
    private boolean pressed = false;
    private int maxProgress = 1000;
    /**
     * True from the ACTION_DOWN that starts a recording until release or cancel, so a second DOWN
     * cannot start another.
     */
    private boolean holding = false;
    private Context context;
    private CameraActionListener listener;

    public CamareView(Context context) {
        super(context);
        this.context = context;
        paint = new Paint();
    }

    public CamareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        barHeight = (int) ScreenUtils.dpToPx(context, 200);
        buttonSize = (int) ScreenUtils.dpToPx(context, 24);
        textSize = (int) ScreenUtils.dpToPx(context, 24);
    }

    public CamareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        paint = new Paint();
    }

    /**
     * Expected range is 0 to maxProgress, and the value is not clamped. For example, 500 on a
     * 1080-pixel-wide view fills 540 pixels, but the fill is drawn only while holding.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setARGB(0, 0, 0, 0);
        canvas.drawRect(0, 0, viewWidth, viewHeight, paint);

        if (pressed) {
            paint.setColor(Color.RED);
            if (!holding) {
                paint.setColor(Color.BLACK);
                // The strip is bottomMargin pixels tall and sits right above the bottom barHeight
                // band; with viewHeight 1000, barHeight 200 and bottomMargin 10 it spans y 790 to
                // 800.
                canvas.drawRect(0, viewHeight - bottomMargin - barHeight, viewWidth, viewHeight - barHeight, paint);
                progress = 0;
            } else {
                paint.setColor(Color.BLACK);
                canvas.drawRect(0, viewHeight - bottomMargin - barHeight, viewWidth, viewHeight - barHeight, paint);
                paint.setColor(Color.RED);
                // Multiplying before dividing keeps integer precision: width 1080 and progress 250
                // give 1080 * 250 / 1000 = 270 pixels.
                canvas.drawRect(0, viewHeight - bottomMargin - barHeight, viewWidth * progress / maxProgress, viewHeight - barHeight, paint);
            }

            if (holding) {
                paint.setColor(Color.RED);
                paint.setTextSize(textSize);
                // Shifting left by twice the text size roughly centers the four-character hint
                // when each glyph is about one text size wide.
                canvas.drawText("松开取消", viewWidth / 2 - textSize * 2.0F, viewHeight / 2 + 25, paint);
            }
        } else {
            paint.setColor(Color.GREEN);
            if (!holding) {
                paint.setColor(Color.BLACK);
                canvas.drawRect(0, viewHeight - bottomMargin - barHeight, viewWidth, viewHeight - barHeight, paint);
                progress = 0;
            } else {
                paint.setColor(Color.BLACK);
                canvas.drawRect(0, viewHeight - bottomMargin - barHeight, viewWidth, viewHeight - barHeight, paint);
                paint.setColor(Color.GREEN);
                canvas.drawRect(0, viewHeight - bottomMargin - barHeight, viewWidth * progress / maxProgress, viewHeight - barHeight, paint);
            }
        }

        // The icon is looked up on every draw and centered horizontally and on the middle of the
        // bottom barHeight band.
        BitmapDrawable b = (BitmapDrawable) this.context.getResources().getDrawable(R.drawable.n_dynamic_video_record);
        Bitmap bm = b.getBitmap();
        canvas.drawBitmap(bm, (viewWidth - bm.getWidth()) / 2, viewHeight - (barHeight / 2) - bm.getHeight() / 2, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        Log.d("CircleView", "onMeasure, height=" + viewHeight + ", width=" + viewWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The cancel threshold sits 20 pixels above the strip; with viewHeight 1000,
                // barHeight 200 and bottomMargin 10 it is y 770. Only touches at y 770 or greater
                // (lower on screen) can start a recording, and only when a listener is set.
                if (event.getY() < (viewHeight - bottomMargin - barHeight - 20)) {
                    // Do nothing
                } else {
                    if (!holding && listener != null) {
                        holding = true;
                        listener.startRecording();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // moving above the record bar arms cancellation
                if (event.getY() < (viewHeight - bottomMargin - barHeight - 20)) {
                    pressed = true;
                } else {
                    pressed = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release exactly on the threshold line cancels, because this test is strict.
                // The cancel branch calls the listener only when one has been set.
                if (holding && listener != null && event.getY() > (viewHeight - bottomMargin - barHeight - 20)) {
                    listener.onRecordFinished();
                    holding = false;
                    pressed = false;
                    Log.d("Vinice", "1");
                } else {
                    // Also reached on a release with no recording running, which still calls
                    // discardRecording when a listener is set.
                    pressed = false;
                    holding = false;
                    if (listener != null) {
                        listener.discardRecording();
                    }
                    Log.d("Vinice", "3");
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (holding && listener != null) {
                    listener.discardRecording();
                }
                holding = false;
                pressed = false;
                break;
            default:
                break;
        }
        // Redrawing after every event keeps the strip and hint in step with the flags, and
        // returning true keeps the rest of the gesture coming to this view.
        invalidate();
        return true;
    }

    public void setCameraViewHandler(CameraActionListener handler) {
        this.listener = handler;
    }
}
