/*
 * Shows a dialog holding a looping frame animation, with no dimming behind it and no window
 * background. The layout id is given at construction and inflated in onCreate. Only the view with
 * id dialog_view becomes the content, and the background of iv_loading is started as an animation.
 */
package com.rallevel.vxin.pic;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.clock.dudu.zsyw.R;

/**
 * 默认进度框
 */
public class DefaultProgressDialog extends AlertDialog
	{
		LayoutInflater inflater = null;
		
		private int layoutId;
		
		public DefaultProgressDialog(Context context, int theme, int layoutId)
			{
				super(context, theme);
				this.layoutId = layoutId;
				inflater = LayoutInflater.from(context);
			}
		
		@Override
		protected void onCreate(Bundle savedInstanceState)
			{
				super.onCreate(savedInstanceState);
				// 加载布局
				View layout = inflater.inflate(layoutId, null);
				// The inflated root is not used as the content. The dialog_view child is detached
				// from its parent first, because adding a view that already has a parent throws.
				RelativeLayout dialog_view = (RelativeLayout) layout.findViewById(R.id.dialog_view);
				ImageView iv_loading = (ImageView) layout.findViewById(R.id.iv_loading);
				// This cast needs the layout to give iv_loading a frame-animation background; any
				// other drawable throws ClassCastException here.
				AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading.getBackground();
				animationDrawable.start();
				if (dialog_view.getParent() != null)
					((ViewGroup) dialog_view.getParent()).removeView(dialog_view);
				setContentView(dialog_view);
				Window window = getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.alpha = 1.0f;
				// A dim amount of zero leaves the screen behind unchanged, and clearing the decor
				// background below leaves only the layout's own drawing visible.
				lp.dimAmount = 0.0f;
				window.setAttributes(lp);
				View decorView = window.getDecorView();
				decorView.setBackgroundResource(0);
			}
	}
