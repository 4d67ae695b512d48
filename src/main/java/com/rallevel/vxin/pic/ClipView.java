/*
 * Draws the dimmed mask and white outline of the crop frame, using the same frame rules as
 * ClipImageView. Each draw recomputes the frame from this view's own width: 50 px side margins,
 * and square, one and a half times as tall as wide, or 200 dp tall in listhead mode. With the same
 * size and flags as ClipImageView, the clear hole matches the region that ClipImageView.clip cuts
 * out. Four translucent rectangles cover everything outside the frame, then four 2 px lines trace
 * its edges.
 */
package com.rallevel.vxin.pic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rallevel.vxin.utils.DensityUtil;

public class ClipView extends View {

    private Paint mPaint;
    /**
     * Margin on each side of the frame; it equals the private BORDERDISTANCE in ClipImageView.
     */
    public static final int BORDERDISTANCE = 50;
    Context context_;
    int width_border = 0;
    int height_border = 0 ;
    /**
     * Frame height in listhead mode, set during drawing.
     */
    private int border_h;
    private boolean listhead = false;

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context_ = context;
        mPaint = new Paint();
    }

    /**
     * The outline matches ClipImageView's crop region only when both views get the same value.
     */
    public void Setlisthead(boolean head) {
        this.listhead = head;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = this.getWidth();
        final int height = this.getHeight();

        // This is the same frame rule as ClipImageView.configPosition; both read
        // FileConfig.isSelectBg, so a change between layout and drawing makes the two frames
        // differ.
        if (FileConfig.isSelectBg) {

            width_border = width - BORDERDISTANCE * 2;
            height_border = ( width_border / 2 ) * 3;

        } else {

            width_border = width - BORDERDISTANCE * 2;
            height_border = width_border;

        }

        // Reset on every draw because the previous draw left the paint white for the outline; the
        // 0xaa alpha dims the image without hiding it.
        mPaint.setColor(0xaa000000);
        if (listhead) {
            border_h = DensityUtil.dip2px(context_, 200);
            // 上边半透明

            canvas.drawRect(0, 0, width, (height - border_h) / 2, mPaint);

            //下边半透明

            canvas.drawRect(0, (height + border_h) / 2, width, height, mPaint);

            //中间左边半透明

            canvas.drawRect(0, (height - border_h) / 2, BORDERDISTANCE, (height + border_h) / 2, mPaint);

            //中间右边半透明

            canvas.drawRect(width_border + BORDERDISTANCE, (height - border_h) / 2,
                    width, (height + border_h) / 2, mPaint);

            // The outline is drawn after the mask so it stays on top; its lines run from x = 50 to
            // width - 50.
            mPaint.setColor(0xffffffff);
            mPaint.setStrokeWidth(2);
            canvas.drawLine(BORDERDISTANCE, (height - border_h) / 2,
                    (width - BORDERDISTANCE), (height - border_h)
                            / 2, mPaint);
            canvas.drawLine(BORDERDISTANCE, (height + border_h)
                            / 2, (width - BORDERDISTANCE),
                    (height + border_h) / 2, mPaint);
            canvas.drawLine(BORDERDISTANCE, (height - border_h)
                            / 2, BORDERDISTANCE,
                    (height + border_h) / 2, mPaint);
            canvas.drawLine((width - BORDERDISTANCE),
                    (height - border_h) / 2, (width - BORDERDISTANCE),
                    (height + border_h) / 2, mPaint);
        } else {

            // 上边半透明
            canvas.drawRect(0, 0, width, (height - height_border) / 2, mPaint);

            // 下边半透明

            canvas.drawRect(0, (height + height_border) / 2, width, height, mPaint);

            // 中间左边半透明

            canvas.drawRect(0, (height - height_border) / 2, BORDERDISTANCE, (height + height_border) / 2, mPaint);

            // 中间右边半透明

            canvas.drawRect(width_border + BORDERDISTANCE,
                    (height - height_border) / 2, width,
                    (height + height_border) / 2, mPaint);

            // Example: a 720x1280 view with a square frame is outlined from (50, 330) to (670,
            // 950).
            mPaint.setColor(0xffffffff);
            mPaint.setStrokeWidth(2);
            canvas.drawLine(BORDERDISTANCE, (height - height_border) / 2,
                    (width - BORDERDISTANCE), (height - height_border)
                            / 2, mPaint);
            canvas.drawLine(BORDERDISTANCE, (height + height_border)
                            / 2, (width - BORDERDISTANCE),
                    (height + height_border) / 2, mPaint);
            canvas.drawLine(BORDERDISTANCE, (height - height_border)
                            / 2, BORDERDISTANCE,
                    (height + height_border) / 2, mPaint);
            canvas.drawLine((width - BORDERDISTANCE),
                    (height - height_border) / 2, (width - BORDERDISTANCE),
                    (height + height_border) / 2, mPaint);
        }

    }

}
