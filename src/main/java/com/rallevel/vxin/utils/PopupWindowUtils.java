/*
 * Builds a focusable popup window from a layout resource, wires one click listener to every direct
 * child of the layout's root, and applies the app's window animation.
 */
package com.rallevel.vxin.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.clock.dudu.zsyw.R;

public class PopupWindowUtils {

	public static PopupWindow initPopupWindow(Context context, int layout, View.OnClickListener onclickListener) {
		//获得窗口上下文
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);

		//获得将要显示的布局容器
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(layout, null);
		//为布局容器子元素加上监听
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			// Only direct children get the listener, so views nested inside them do not receive
			// it. The inflated root must be a ViewGroup or the cast fails.
			viewGroup.getChildAt(i).setOnClickListener(onclickListener);
		}
		//定义窗口
		PopupWindow popupWindow = new PopupWindow(viewGroup,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		//设置窗口背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		//设置窗口显示内容
		popupWindow.setContentView(viewGroup);
		//设置窗口弹出样式
		popupWindow.setAnimationStyle(R.style.windowAnimation);
		//容器是否获取焦点，影响触摸
		popupWindow.setFocusable(true);
		//容器之外的区域是否可以点击
		popupWindow.setOutsideTouchable(true);

		// The window sizes itself to its content. The non-null background, together with outside
		// touch being enabled, lets a touch outside the window dismiss it.
		return popupWindow;
	}
}
