/*
 * Base for the app's plain activities. onCreate sets the layout from getLayoutResId, finds the
 * shared title-bar views, binds their clicks and copies them into many alias fields, tints the
 * status bar, registers the token and close-tab receivers, and then calls a fixed chain of empty
 * hooks that subclasses override. onPostCreate hides title-bar parts according to the flags
 * subclasses set, and onResume runs the server-URL and token checks. Back and the home item go
 * through goBack, which either finishes or first opens StartActivity. The many open, toast and
 * dialog helpers all funnel into a few methods.
 */
package com.rallevel.vxin.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.app.ui.HostMainFragmentActivity;
import com.rallevel.vxin.app.ui.StartActivity;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.StringUtils;
import com.rallevel.vxin.utils.SystemBarTintManager;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.bizapi.ServerUrlUtil;
import com.rallevel.vxin.utils.bizapi.TokenUtil;

import java.util.List;
import java.util.Timer;

/**
 * activity 的基类，主要实现了view的初始化，事件的绑定和handler的封装
 */
public abstract class BaseActivity extends BaseActivity2 implements View.OnClickListener {
	/**
	 * Read in each onResume: when true, ServerUrlUtil checks the server URL, so a subclass can
	 * switch it off before its first resume.
	 */
	protected boolean checkServerUrlEnabled = true;
	/**
	 * The same switch for TokenUtil's token-expiry check in onResume.
	 */
	protected boolean checkTokenEnabled = true;
	/**
	 * Read once in onCreate, after initData and onInitData, so only a value set by that point
	 * registers the token receiver.
	 */
	protected boolean tokenReceiverEnabled = false;
	/**
	 * When false, goBack only finishes; when true it opens StartActivity unless the task's root
	 * activity is HostMainFragmentActivity.
	 */
	protected boolean returnToStartOnBack = true;
	/**
	 * statusBarTransparent, statusBarLight and skipStatusBar are read in onCreate after initData
	 * and onInitData, so those hooks may still set them; transparent wins over light, and with
	 * neither set the tint is fully opaque (alpha 255).
	 */
	public boolean statusBarTransparent = false;
	protected boolean statusBarLight = false;
	/**
	 * When true no tint manager is built, so statusBarTintManager and statusBar stay null.
	 */
	protected boolean skipStatusBar = false;

	/**
	 * 在消息队列中执行的操作可以在此处实现
	 */
	public void onHandleMessage(Message msg) {
		// Handler messages pass from dispatchMessage to onHandleMessage to handleMessage, so a
		// subclass may override any of the three.
		handleMessage(msg);
	}

	/**
	 * Messages of the activity's handler, for subclasses that take them under this name.
	 */
	public void handleMessage(Message msg) {
	}

	/**
	 * Null until hideKeyboard or showKeyboard fetches the service; each of them fetches it again
	 * on every call.
	 */
	protected InputMethodManager inputMethodManager;

	public void initView() {
	}

	public void loadData() {
	}

	/**
	 * 提供控件释放
	 */
	public void releaseListeners() {
	}

	public void releaseData() {
	}

	/**
	 * 处理点击事件
	 */
	public void onClickEvent(View v) {
	}

	/**
	 * 返回当前Activity的Layout Resource ID，由子类实现
	 */
	public int getLayoutResId() {
		// A subclass overrides either this or getLayoutId; 0 skips setContentView, and findViews
		// then finds none of the title-bar views.
		return getLayoutId();
	}

	/**
	 * The layout under the name most subclasses give it; 0 sets no content view.
	 */
	public int getLayoutId() {
		return 0;
	}

	public void initData() {
	}

	/**
	 * Only the last dialog from showDialog is held; dismissDialog and onDestroy close that one,
	 * not earlier ones.
	 */
	public AlertDialog dialog;

	/**
	 * Null until onCreate builds it; mHandler then holds the same object.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler;

	public Handler mHandler;

	public void dispatchMessage(Message msg) {
		onHandleMessage(msg);
	}

	public LinearLayout backLayout; // 返回按钮
	public LinearLayout leftTextOptionLayout; // 左边文字按钮

	protected LinearLayout leftImageOptionLayout; // 左边图标按钮
	public LinearLayout rightTextMenuLayout; // 右边文字按钮
	protected LinearLayout rightImageMenuLayout; // 右边图标按钮

	public TextView rightTextView; // 右边文字
	public TextView titleView; // 当前页标题

	protected TextView backTextView; // 返回文本
	protected TextView leftTextView; // 左边文字
	public ImageView rightImageView; // 右边图片
	protected ImageView leftImageView; // 左边图标

	/*
	 * The same title-bar views under the names that subclasses use; findViews sets them.
	 */
	public View backView, backButton, mBackButton; // = backLayout
	public View mLeftButton, leftButton, titleLeftView; // = leftTextOptionLayout
	public TextView mBackText, leftText, parentTitleView; // = backTextView
	public View leftImageOption; // = leftImageOptionLayout
	public TextView titleText, mTitleText; // = titleView
	public View rightTextMenu, mRightTextMenu, rightButton, confirmButton, titleRightView, titleBarRight, mRightButton; // = rightTextMenuLayout
	public TextView rightText, rightMenuText, mRightMenuText, confirmText, titleRightText, titleRightButton, rightButtonText, titleRightTextView; // = rightTextView
	public View rightImageMenu, rightMenuLayout, rightOptionView, rightIcon, mRightIconView, mRightExtraView, menuButton, titleBarMenu, mMenuButton; // = rightImageMenuLayout
	public ImageView rightImage, refreshIcon; // = rightImageView
	public SystemBarTintManager statusBar; // = statusBarTintManager

	/*
	 * Flags a subclass may set up to the end of its onCreate; onPostCreate applies them.
	 */
	public boolean fullScreen = false;
	/**
	 * Each pair is combined with OR in onPostCreate, so setting either name of a pair to false
	 * hides that part.
	 */
	public boolean showTitleBar = true, hasTitleBar = true;
	public boolean showBackButton = true, hasBackButton = true;
	public boolean showRightButton = true, hasRightButton = true;
	/** false: the activity finishes once it is no longer shown */
	public boolean keepInStack = true;
	public boolean viewsInited = false;

	/**
	 * backLayout gets its own BackButtonClickListener; every other title-bar view routes to
	 * onClick and so to onClickEvent; null views from layouts without that part are skipped.
	 */
	private void bindClick(View view) {
		if (view != null) {
			if (view == backLayout) {
				view.setOnClickListener(new BackButtonClickListener(this));
			} else {
				view.setOnClickListener(this);
			}
		}

	}

	/**
	 * 注册token变更广播的接收器
	 */
	private void registerTokenReceiver() {
		// When disabled, tokenReceiver stays null, which is how onDestroy knows to skip
		// unregistering.
		if (tokenReceiverEnabled) {
			tokenReceiver = new ActivityTokenReceiver(this);
			IntentFilter intentFilter = new IntentFilter(); // 默认情况下，intentFilter没有任何action、category等属性
			intentFilter.addAction("com.rallevel.vxin.tokenchanage");
			registerReceiver(tokenReceiver, intentFilter);
		}
	}

	private ActivityTokenReceiver tokenReceiver;

	/**
	 * Any id missing from the layout leaves its field and every alias of it null, so callers must
	 * null-check before use.
	 */
	protected void findViews() {
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		leftImageOptionLayout = (LinearLayout) findViewById(R.id.ll_left_image_option);
		leftTextOptionLayout = (LinearLayout) findViewById(R.id.ll_left_text_option);
		rightImageMenuLayout = (LinearLayout) findViewById(R.id.ll_right_image_menu);
		rightTextMenuLayout = (LinearLayout) findViewById(R.id.ll_right_text_menu);

		titleView = (TextView) findViewById(R.id.tv_title);
		backTextView = (TextView) findViewById(R.id.tv_back);
		leftTextView = (TextView) findViewById(R.id.tv_left_text_option);
		rightTextView = (TextView) findViewById(R.id.tv_right_text_option);

		leftImageView = (ImageView) findViewById(R.id.iv_left_image_option);
		rightImageView = (ImageView) findViewById(R.id.iv_right_image_option);

		bindClick(backLayout);
		bindClick(leftImageOptionLayout);
		bindClick(leftTextOptionLayout);
		bindClick(rightImageMenuLayout);
		bindClick(rightTextMenuLayout);

		// The aliases are copied after the lookups and hold the same view objects, but reassigning
		// a primary field later does not update them.
		backView = backButton = mBackButton = backLayout;
		mLeftButton = leftButton = titleLeftView = leftTextOptionLayout;
		mBackText = leftText = parentTitleView = backTextView;
		leftImageOption = leftImageOptionLayout;
		titleText = mTitleText = titleView;
		rightTextMenu = mRightTextMenu = rightButton = confirmButton = titleRightView = titleBarRight = mRightButton = rightTextMenuLayout;
		rightText = rightMenuText = mRightMenuText = confirmText = titleRightText = titleRightButton = rightButtonText = titleRightTextView = rightTextView;
		rightImageMenu = rightMenuLayout = rightOptionView = rightIcon = mRightIconView = mRightExtraView = menuButton = titleBarMenu = mMenuButton = rightImageMenuLayout;
		rightImage = refreshIcon = rightImageView;

		// The back_title extra of the opening intent labels the back button; a missing or empty
		// extra shows 返回.
		String titleToShow = getIntent().getStringExtra("back_title");

		if (backTextView != null) {
			backTextView.setText(StringUtils.isEmpty(titleToShow) ? "返回" : titleToShow);
		}
	}

	/**
	 * 提供了token过期后处理机制，需要子类复写完成其业务需求！
	 **/
	public void onTokenChanged() {

	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * If building or showing throws, the error is printed and dialog keeps its previous value, so
	 * the return may be an older dialog or null.
	 */
	public AlertDialog showDialog(String title, String msg) {
		try {
			dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(msg).show();
		} catch (Throwable e) {
			e.printStackTrace();
			return dialog;
		}
		return dialog;

	}

	/**
	 * Returns false only on the plain-finish path.
	 */
	protected boolean goBack() {
		if (!returnToStartOnBack) {
			finish();
			return false;
		}
		// Built only for its ComponentName, which is compared with the root activity of the top
		// task; this intent is never started.
		Intent startActivity = new Intent(mContext, HostMainFragmentActivity.class);
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for the single top task; an empty list counts as not rooted in
		// HostMainFragmentActivity, so StartActivity is opened.
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
		if (runningTaskInfo.size() > 0 && runningTaskInfo.get(0).baseActivity.equals(startActivity.getComponent())) {
			finish();
		} else {
			openActivity(StartActivity.class);
			finish();
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// goBack may already have finished the activity; the default back handling runs after it
		// in every case.
		goBack();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	private CloseMainTabReceiver closeReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate comes first because BaseActivity2 sets mContext there, which goBack and
		// subclasses use.
		super.onCreate(savedInstanceState);

		// Built before any hook runs, so initData and the later hooks can post to it.
		handler = new BaseActivityHandler(this);
		mHandler = handler;
		int layoutResId = getLayoutResId();
		// Only a fullScreen set before super.onCreate is seen here, ahead of setContentView;
		// onPostCreate applies it again for values set later.
		if (fullScreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (layoutResId != 0) {
			setContentView(layoutResId);
		}
		// findViews needs the content view just set; initData and the later hooks can then use the
		// title-bar fields.
		findViews();
		initData();
		onInitData();
		if (!skipStatusBar) {
			setupStatusBar(this);
			if (statusBarTransparent) {
				statusBarTintManager.setStatusBarAlpha(0);
			}

			else if (statusBarLight) {
				setupLightStatusBar(this);
			} else {
				statusBarTintManager.setStatusBarAlpha(255);
			}
		}

		// statusBar mirrors the tint manager and is null when skipStatusBar is set.
		statusBar = statusBarTintManager;

		registerTokenReceiver();
		// The hooks run in this fixed order; onPreInit, initAll and onPostInit sit between
		// initActivity and initWidgets, and onDataReady comes after onLoadData.
		initView();
		initialize();
		initActivity();
		onPreInit();
		initAll();
		onPostInit();
		initWidgets();
		onPrepared();
		initListeners();
		initListener();
		initEvents();
		registerListeners();
		registerReceivers();
		registerObservers();
		registerSmsObserver();
		loadData();
		onLoadData();
		onDataReady();
		
		// Registered for every BaseActivity regardless of flags, after all hooks; if a hook
		// throws, it is never registered and onDestroy's null check skips it.
		closeReceiver = new CloseMainTabReceiver(BaseActivity.this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.rallevel.vxin.CLOSE_MAIN_TAB");
		registerReceiver(closeReceiver, intentFilter);
	}

	protected SystemBarTintManager statusBarTintManager = null;

	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS in the window attributes; the flag exists from API
	 * 19, so callers guard with an SDK check.
	 */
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
	 * From KitKat on, makes the status bar translucent, then tints it with titlebar_bg and keeps
	 * the manager in the field so onCreate can set its alpha.
	 */
	public void setupStatusBar(Activity act) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentFlag(act, true);
		}
		statusBarTintManager = new SystemBarTintManager(act);
		statusBarTintManager.setStatusBarTintEnabled(true);
		statusBarTintManager.setStatusBarTintResource(R.color.titlebar_bg);
	}

	/**
	 * Same steps as setupStatusBar, but with the light_gray tint; onCreate calls it after
	 * setupStatusBar when statusBarLight is set.
	 */
	public void setupLightStatusBar(Activity act) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentFlag(act, true);
		}
		SystemBarTintManager statusBarTintManager = new SystemBarTintManager(act);
		statusBarTintManager.setStatusBarTintEnabled(true);
		statusBarTintManager.setStatusBarTintResource(R.color.light_gray);
	}

	@Override
	protected void onDestroy() {
		// super.onDestroy runs first, then the dialog, the token receiver and the release and
		// unregister hooks in this order, with the close receiver last.
		super.onDestroy();
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if (tokenReceiver != null) {
			unregisterReceiver(tokenReceiver);
		}
		releaseData();
		releaseListeners();
		unregisterReceivers();
		unregisterObservers();
		unregisterListeners();
		unregisterSmsObserver();
		clearData();
		releaseResources();
		onRelease();
		onDestroyed();
		
		if(closeReceiver != null){
			unregisterReceiver(closeReceiver);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item goes through goBack and still falls through to the default handling.
		switch (item.getItemId()) {
		case android.R.id.home:
			goBack();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		onPauseHook();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both checks run on every resume, not only the first.
		if (checkServerUrlEnabled) {
			ServerUrlUtil.getInstance(this).checkServerUrlChanaged();
		}
		if (checkTokenEnabled) {
			TokenUtil.getInstance(this).checkTokenExpired();
		}
		onResumeHook();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// With keepInStack false, leaving the screen (for another activity or home) finishes it;
		// isFinishing avoids a second finish when it is already closing.
		if (!keepInStack && !isFinishing()) {
			finish();
		}
	}

	/**
	 * Applies the title-bar flags, which subclasses may set anywhere in their onCreate.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Applies fullScreen again for subclasses that set it after super.onCreate.
		if (fullScreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Example: showBackButton=false alone hides only backLayout, while showTitleBar=false
		// hides the title, the left parts and the right parts, since every check includes it.
		if (!showTitleBar || !hasTitleBar) {
			setGone(titleView);
			setGone(backLayout);
			setGone(leftImageOptionLayout);
			setGone(leftTextOptionLayout);
		}
		if (!showTitleBar || !hasTitleBar || !showBackButton || !hasBackButton) {
			setGone(backLayout);
		}
		if (!showTitleBar || !hasTitleBar || !showRightButton || !hasRightButton) {
			setGone(rightTextMenuLayout);
			setGone(rightImageMenuLayout);
		}
		// A subclass that hides the right image and shows its word through rightMenuText has its
		// right menu in the view that holds that word.
		if (rightMenuText != null && rightMenuText.length() > 0 && rightImageView != null && rightImageView.getVisibility() == View.GONE) {
			rightMenuLayout = rightTextMenuLayout;
		}
	}

	private static void setGone(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * view must be non-null; its window token tells the input method which window's keyboard to
	 * hide.
	 */
	public void hideKeyboard(View view) {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	protected void hideKeyboardDelayed(View view,long delay) {
		// Each call starts its own Timer, whose background thread runs HideKeyboardTask after
		// delay milliseconds.
		Timer timer = new Timer();
		timer.schedule(new HideKeyboardTask(this,view),delay);
	}
	

	protected void showKeyboard(View view) {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(view, 0);
	}

	/**
	 * Every open and start helper in this class ends in openActivityWithBundle or
	 * openActivityForResultWithBundle; a null bundle adds no extras.
	 */
	public void openActivity(Class clazz) {
		openActivityWithBundle(clazz, null);
	}

	public void openActivityForResult(Class clazz, int requestCode) {
		openActivityForResultWithBundle(clazz, null, requestCode);
	}

	public void openActivityWithBundle(Class clazz, Bundle bundle) {
		Intent intent = new Intent(this, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void openActivityForResultWithBundle(Class clazz, Bundle bundle, int requestCode) {
		Intent intent = new Intent(this, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

	public void showLongToast(String str) {
		ToastUtils.toastLong(this, str);
	}

	public void showShortToast(String str) {
		ToastUtils.toastShort(this, str);
	}

	protected void showShortToastRes(int resId) {
		showShortToast(getString(resId));
	}

	/**
	 * Does nothing when the layout has no tv_title.
	 */
	public void setTitleText(String titleText) {
		if (titleView != null) {
			titleView.setText(titleText);
		}
	}

	/*
	 * Hooks under the names that subclasses override. onCreate calls, in this order: initData,
	 * onInitData; initView, initialize, initActivity, initWidgets, onPrepared; the listener and
	 * receiver hooks; loadData, onLoadData. onResume calls onResumeHook, onPause onPauseHook, and
	 * onDestroy the release and unregister hooks.
	 */
	public void onInitData() {
	}

	public void initialize() {
	}

	public void initActivity() {
	}

	public void initWidgets() {
	}

	public void onPrepared() {
	}

	public void initListeners() {
	}

	public void initListener() {
	}

	public void initEvents() {
	}

	public void registerListeners() {
	}

	public void unregisterListeners() {
	}

	public void registerReceivers() {
	}

	public void unregisterReceivers() {
	}

	public void registerObservers() {
	}

	public void unregisterObservers() {
	}

	public void registerSmsObserver() {
	}

	public void unregisterSmsObserver() {
	}

	public void onLoadData() {
	}

	public void onResumeHook() {
	}

	public void onPauseHook() {
	}

	public void clearData() {
	}

	public void releaseResources() {
	}

	public void onRelease() {
	}

	public void onDestroyed() {
	}

	/*
	 * Hooks that subclasses override but that have no point in the base's life cycle; nothing
	 * calls them here.
	 */
	public void refreshData() {
	}

	public void refreshView() {
	}

	public void onRefresh2() {
	}

	public void onSaveState() {
	}

	public void onLoadStart() {
	}

	public void onLoadFinish() {
	}

	public void onLoadError() {
	}

	public void onDataEmpty() {
	}

	public void onRetry() {
	}

	public void onShowLoading() {
	}

	public void onHideLoading() {
	}

	public void onEmpty() {
	}

	public void onPrepare() {
	}

	public void onHookOne() {
	}

	public void onHookTwo() {
	}

	public void onHookThree() {
	}

	public void onHookFour() {
	}

	public void onInitHook() {
	}

	public void onAfterInit() {
	}

	public void onBeforeExit() {
	}

	public void onPreload() {
	}

	public void onPostLoad() {
	}

	public void onRefreshDone() {
	}

	public void onFinish() {
	}

	/**
	 * Unlike the hooks around them, onPreInit, initAll, onPostInit and onDataReady are called from
	 * onCreate.
	 */
	public void onPreInit() {
	}

	public void onPostInit() {
	}

	public void initAll() {
	}

	public void onDataReady() {
	}

	public void onEmptyClick() {
	}

	public void onLoadEnd() {
	}

	public void onLoadFailed() {
	}

	public void setupWebView() {
	}

	/**
	 * These overloads take a Class rather than an Intent, so they sit beside Activity's
	 * startActivity methods instead of replacing them.
	 */
	public void startActivity(Class clazz) {
		openActivity(clazz);
	}

	public void startActivity(Class clazz, Bundle bundle) {
		openActivityWithBundle(clazz, bundle);
	}

	public void openActivity(Class clazz, Bundle bundle) {
		openActivityWithBundle(clazz, bundle);
	}

	public void openActivityForResult(Class clazz, Bundle bundle, int requestCode) {
		openActivityForResultWithBundle(clazz, bundle, requestCode);
	}

	public void startForResult(Class clazz, int requestCode) {
		openActivityForResultWithBundle(clazz, null, requestCode);
	}

	public void startForResult(Class clazz, Bundle bundle, int requestCode) {
		openActivityForResultWithBundle(clazz, bundle, requestCode);
	}

	/**
	 * showToast, showMessage, showTip, showError and showErrorMessage all show the same short
	 * toast.
	 */
	public void showToast(String str) {
		showShortToast(str);
	}

	public void showMessage(String str) {
		showShortToast(str);
	}

	public void showMessage(int resId) {
		showShortToastRes(resId);
	}

	public void showTip(String str) {
		showShortToast(str);
	}

	public void showError(String str) {
		showShortToast(str);
	}

	public void showErrorMessage(String str) {
		showShortToast(str);
	}

	public AlertDialog showAlert(String title, String msg) {
		return showDialog(title, msg);
	}

	/** Closes the loading dialog of DialogFactory. */
	public void hideLoading() {
		DialogFactory.dismissDialog();
	}

	/**
	 * Makes the same call as hideLoading.
	 */
	public void dismissLoading() {
		DialogFactory.dismissDialog();
	}

	public void setHeaderTitle(String title) {
		setTitleText(title);
	}

	/** Shows the right text menu; one that has no word yet shows 完成 (the caller's confirm). */
	public void showRightTextMenu() {
		if (rightTextMenuLayout != null) {
			rightTextMenuLayout.setVisibility(View.VISIBLE);
		}
		// Only an empty word is replaced, so text a subclass set earlier is kept.
		if (rightTextView != null && rightTextView.length() == 0) {
			rightTextView.setText("完成");
		}
	}

	/** Sends the clicks of the title bar's option and menu views to the listener. */
	public void setOnTitleClickListener(View.OnClickListener listener) {
		// Replaces the listeners that bindClick set, so these four views no longer reach
		// onClickEvent; backLayout keeps its back listener.
		View[] views = { leftImageOptionLayout, leftTextOptionLayout, rightImageMenuLayout, rightTextMenuLayout };
		for (View view : views) {
			if (view != null) {
				view.setOnClickListener(listener);
			}
		}
	}

	/** Takes the focus off the view and hides the keyboard. */
	public void resetFocus(View view) {
		view.clearFocus();
		hideKeyboard(view);
	}

	public void showKeyboardDelayed(final EditText editText, long delay) {
		// postDelayed runs the task on the UI thread after delay milliseconds; focus is requested
		// first so the keyboard opens for this field.
		editText.postDelayed(new Runnable() {
			@Override
			public void run() {
				editText.requestFocus();
				showKeyboard(editText);
			}
		}, delay);
	}

	public void showSoftInputDelayed(EditText editText, long delay) {
		showKeyboardDelayed(editText, delay);
	}
}
