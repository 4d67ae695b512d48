/*
 * Base fragment activity that, on creation, makes sure a host domain is configured, records the
 * screen size and builds a sliding menu sized from it. onCreate fills screenWidth before
 * initSlidingMenu, because the menu's behind width depends on it. Subclasses can tint the status
 * bar through applyStatusBarTint, which sets the translucent flag only on API 19 and later.
 */
package com.rallevel.vxin.message.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.b.a.a.util.AppConfig2;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.SystemBarTintManager;
import com.slidingmenu.lib.SlidingMenu;

public class SlidingBaseActivity extends android.support.v4.app.FragmentActivity {
	public SlidingMenu		slidingMenu;
	protected DisplayMetrics	metrics;
	protected int				screenWidth;
	protected int				screenHeight;

	/**
	 * The behind width divides before multiplying, in integer arithmetic: 1080 gives 1080/5*4 =
	 * 864, while 1079 gives 215*4 = 860.
	 */
	private void initSlidingMenu() {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(1);
		slidingMenu.setTouchModeAbove(2);
		slidingMenu.setBehindWidth(screenWidth / 5 * 4);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setShadowWidth(0x3);
		slidingMenu.setBehindScrollScale(0.3f);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setLongClickable(false);
	}


	protected void applyStatusBarTint(Activity activity) {

		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucent(activity, true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.titlebar_bg);
	}

	@TargetApi(19)
	protected void setTranslucent(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host domain is set from the application context only when AppConfig2 reports a null
		// or empty host.
		if(AppConfig2.getHost()==null||AppConfig2.getHost().equals("")){
			AppConfig.setHostDomain(getApplicationContext());
		}
		
		metrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth=metrics.widthPixels;
		screenHeight=metrics.heightPixels;
		initSlidingMenu();
	}
}
