package com.rallevel.vxin.utils.commview.ScrollBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 字母索引条：竖排 # 与 A-Z，手指按住或滑过时回报所在的字母，并在提示框里显示它
 */
public class AlphabetScrollBar extends View {

	/** 按到字母时的回调 */
	public interface OnTouchBarListener {
		void onTouch(String letter);
	}

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchBarListener listener;
	private TextView letterNotice;
	private int touchedIndex = -1;

	public AlphabetScrollBar(Context context) {
		super(context);
		init();
	}

	public AlphabetScrollBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AlphabetScrollBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	/** 显示当前字母的提示框 */
	public void setTextView(TextView textView) {
		letterNotice = textView;
	}

	public void setOnTouchBarListener(OnTouchBarListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = (float) getHeight() / LETTERS.length;
		float x = getWidth() / 2f;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == touchedIndex ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
			paint.setFakeBoldText(i == touchedIndex);
			canvas.drawText(LETTERS[i], x, itemHeight * i + (itemHeight + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			setBackgroundColor(0x33000000);
			if (index != touchedIndex) {
				touchedIndex = index;
				if (letterNotice != null) {
					letterNotice.setText(LETTERS[index]);
					letterNotice.setVisibility(View.VISIBLE);
				}
				if (listener != null) {
					listener.onTouch(LETTERS[index]);
				}
				invalidate();
			}
			return true;
		default:
			setBackgroundColor(Color.TRANSPARENT);
			touchedIndex = -1;
			if (letterNotice != null) {
				letterNotice.setVisibility(View.GONE);
			}
			invalidate();
			return true;
		}
	}
}
