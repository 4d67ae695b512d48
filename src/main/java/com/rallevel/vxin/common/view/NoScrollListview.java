/*
 * A ListView that measures to the full height of all its items, so the list itself never needs to
 * scroll.
 */
package com.rallevel.vxin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListview extends ListView {
	public NoScrollListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height spec is replaced, so no parent limit caps the height. The shift
		// keeps the size inside the 30 bits that MeasureSpec allows.
		int maxMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, maxMeasureSpec);
	}

}
