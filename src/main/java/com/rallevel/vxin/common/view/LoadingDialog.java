/*
 * An AlertDialog that shows a looping frame animation from a supplied layout. Its window is fully
 * opaque, leaves the screen behind it undimmed, and has no window background of its own.
 */
package com.rallevel.vxin.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.clock.dudu.zsyw.R;

public class LoadingDialog extends AlertDialog {

	private int layoutResId;
	private LayoutInflater inflater = null;

	public LoadingDialog(Context context, int themeResId, int layoutId) {
		super(context, themeResId);
		layoutResId = layoutId;
		inflater = LayoutInflater.from(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain a RelativeLayout with id dialog_view and an ImageView with id
		// iv_loading whose background is an AnimationDrawable. Otherwise the lookups or casts
		// below fail.
		View v = inflater.inflate(layoutResId, null);
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.dialog_view);

		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.iv_loading);

		// Get the background, which has been compiled to an AnimationDrawable
		// object.
		AnimationDrawable frameAnimation = (AnimationDrawable) spaceshipImage.getBackground();

		// Start the animation.
		frameAnimation.start();

		// Only the dialog_view subtree is used as content, not the inflated root.
		setContentView(layout);
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.alpha = 1.0f;
		// A dim amount of zero leaves the screen behind the dialog at full brightness.
		wl.dimAmount = 0.0f;
		window.setAttributes(wl);
		// Clearing the decor background leaves the layout's own drawing as the only visible
		// background.
		window.getDecorView().setBackgroundResource(0);
	}
}
