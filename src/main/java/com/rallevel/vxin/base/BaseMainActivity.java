/*
 * Base for the FragmentActivity screens. onCreate registers the optional token receiver, runs
 * initView and initData, fills in the host domain when AppConfig2 has none, then calls the
 * activity and close-receiver registration hooks; onDestroy mirrors this with release and
 * unregister hooks. Back and the home item go through IntentUtil.safeGoBack before the default
 * handling. onResume checks the server URL and the token unless a subclass turned those checks
 * off.
 */
package com.rallevel.vxin.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.b.a.a.util.AppConfig2;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.IntentUtil;
import com.rallevel.vxin.utils.SystemBarTintManager;
import com.rallevel.vxin.utils.bizapi.ServerUrlUtil;
import com.rallevel.vxin.utils.bizapi.TokenUtil;

public abstract class BaseMainActivity extends android.support.v4.app.FragmentActivity implements View.OnClickListener {
	protected boolean checkServerUrlEnabled = true;
	protected boolean checkTokenEnabled = true;
	/**
	 * Read in onCreate right after super.onCreate and before initView, so it must be set before
	 * super.onCreate to get the token receiver.
	 */
	protected boolean tokenReceiverEnabled = false;

	public void initView() {
	}

	public void releaseViews() {
	}

	public void initData() {
	}

	public void releaseData() {
	}

	/*
	 * Hooks of the main activity: registerActivity / unregisterActivity make it the
	 * application's current activity (GlobalContext) while it lives; the close receiver is
	 * registered in onCreate and unregistered in onDestroy.
	 */
	public void registerActivity() {
	}

	public void unregisterActivity() {
	}

	public void registerCloseReceiver() {
	}

	public void unregisterCloseReceiver() {
	}

	public void onSipReady() {
	}

	public void onSipStop() {
	}

	/** Sets up the status bar of the activity once its content view is set. */
	public void attachActivity(Activity act) {
		setupStatusBar(act);
	}

	/**
	 * 注册token变更广播的接收器
	 */
	private void registerTokenReceiver() {
		if (tokenReceiverEnabled) {
			tokenReceiver = new SupportActivityTokenReceiver(this);
			IntentFilter intentFilter = new IntentFilter(); // 默认情况下，intentFilter没有任何action、category等属性
			intentFilter.addAction("com.rallevel.vxin.tokenchanage");
			registerReceiver(tokenReceiver, intentFilter);
		}
	}

	private SupportActivityTokenReceiver tokenReceiver;

	/**
	 * 提供了token过期后处理机制，需要子类复写完成其业务需求！
	 **/
	public void onTokenChanged() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerTokenReceiver();
		initView();
		initData();
		
		// Sets the host domain from the application context, only when AppConfig2 has none (null
		// or empty).
		if (AppConfig2.getHost() == null || AppConfig2.getHost().equals("")) {
			AppConfig.setHostDomain(getApplicationContext());
		}
		// setCurrentActivity registers this activity with GlobalContext (registerActivity).
		setCurrentActivity();
		registerCloseReceiver();
	}
	
	@TargetApi(19)
	private void setTranslucentFlag(Activity activity, boolean on) {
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

	/**
	 * From KitKat on, makes the status bar translucent and tints it with titlebar_bg;
	 * attachActivity calls it, onCreate does not.
	 */
	public void setupStatusBar(Activity act) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentFlag(act, true);
		}
		SystemBarTintManager statusBarTintManager = new SystemBarTintManager(act);
		statusBarTintManager.setStatusBarTintEnabled(true);
		statusBarTintManager.setStatusBarTintResource(R.color.titlebar_bg);
	}

	public void setCurrentActivity() {
		registerActivity();
	}

	public void clearCurrentActivity() {
		unregisterActivity();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases views and data, unregisters the token receiver only if it was registered, then
		// calls the close-receiver and current-activity hooks.
		releaseViews();
		releaseData();
		if (tokenReceiver != null) {
			unregisterReceiver(tokenReceiver);
		}
		unregisterCloseReceiver();
		clearCurrentActivity();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// safeGoBack runs first, and the default handling follows in both the home and back
			// paths.
			IntentUtil.safeGoBack(this);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		IntentUtil.safeGoBack(this);
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both checks run on every resume unless a subclass cleared its flag.
		if (checkServerUrlEnabled) {
			ServerUrlUtil.getInstance(this).checkServerUrlChanaged();
		}
		if (checkTokenEnabled) {
			TokenUtil.getInstance(this).checkTokenExpired();
		}
	}
}
