/*
 * A TextView that draws its content rotated 45 degrees counter-clockwise about its centre.
 */
package com.rallevel.vxin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class TiltTextView extends TextView {

	public TiltTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The rotation is applied before super draws, so all of the text is tilted. The bounds
		// stay upright, so long text can be clipped at the corners.
		canvas.rotate(-45, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
		super.onDraw(canvas);
	}
}
