/*
 * Colors an activity's status bar. Each setter stores its value and reapplies, but nothing reaches
 * the window until tinting is enabled, so a color and alpha set earlier take effect on enabling.
 */
package com.rallevel.vxin.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色：开启后把状态栏染成给定的颜色与透明度
 */
public class SystemBarTintManager {

	private final Activity activity;
	private boolean statusBarTintEnabled;
	private int statusBarColor = Color.BLACK;
	private float statusBarAlpha = 1f;

	public SystemBarTintManager(Activity activity) {
		this.activity = activity;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarTintEnabled = enabled;
		apply();
	}

	public void setStatusBarTintResource(int res) {
		statusBarColor = activity.getResources().getColor(res);
		apply();
	}

	/** 透明度 0 为全透明，1 及以上为不透明 */
	public void setStatusBarAlpha(float alpha) {
		statusBarAlpha = Math.max(0f, Math.min(1f, alpha));
		apply();
	}

	private void apply() {
		if (!statusBarTintEnabled) {
			return;
		}
		Window window = activity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// The color's own alpha is scaled by statusBarAlpha: opaque black at 0.5 gives 255 × 0.5 =
		// 127.5, rounded to 128.
		int alpha = Math.round(Color.alpha(statusBarColor) * statusBarAlpha);
		window.setStatusBarColor((alpha << 24) | (statusBarColor & 0x00FFFFFF));
	}
}
