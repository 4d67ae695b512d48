/*
 * Base for the app's fragments. onCreateView inflates getLayoutId once and reuses that root view,
 * detaching it from any old parent. onActivityCreated then finds the shared title-bar views, binds
 * their clicks and calls the init hooks in a fixed order, and onDestroy dismisses the dialog,
 * releases data and unregisters receivers. Handler messages pass from dispatchMessage to
 * onHandleMessage to handleMessage.
 */
package com.rallevel.vxin.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.utils.ToastUtils;

/**
 * fragment的基类，提供了view的初始化和事件绑定，handler的封装
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected boolean serverCheckEnabled = true;
	protected boolean tokenCheckEnabled = true;
	protected boolean tokenReceiverEnabled = false;
	protected boolean immersiveEnabled = false;
	/**
	 * Set from getActivity in onCreateView, so context, mContext and activity are null before it
	 * runs; toasts and receiver calls depend on it.
	 */
	public  Context context;
	public Context mContext; // = context
	public Activity activity; // = getActivity(), set with context

	/** Set by subclasses that load their data once, on first being shown. */
	protected boolean isLoaded = false;
	protected boolean hasLoaded = false;

	/**
	 * 在onActivityCreated()中调用
	 */
	protected void initData() {
	}

	/**
	 * Subclasses assign it; onDestroy dismisses and clears it.
	 */
	protected AlertDialog dialog;

	/**
	 * 注册token变更广播的接收器
	 */
	private void registerTokenReceiver() {
		// Read in onActivityCreated after initData, so initData may still turn it on.
		if (tokenReceiverEnabled) {
			IntentFilter intentFilter = new IntentFilter(); // 默认情况下，intentFilter没有任何action、category等属性
			intentFilter.addAction("com.rallevel.vxin.tokenchanage");

			context.registerReceiver(tokenReceiver, intentFilter);
		}
	}

	/**
	 * Created with the fragment itself, before any view exists.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new FragmentHandler(this);

	protected LinearLayout backLayout; // 返回按钮
	protected LinearLayout leftTextOptionLayout; // 左边文字按钮

	protected LinearLayout leftImageOptionLayout; // 左边图标按钮
	protected LinearLayout rightTextMenuLayout; // 右边文字按钮
	protected LinearLayout rightImageMenuLayout; // 右边图标按钮

	public TextView titleView; // 当前页标题
	protected TextView backTextView; // 返回文本
	public TextView leftTextView; // 左边文字
	protected ImageView leftImageView; // 左边图标
	protected TextView rightTextView; // 右边文字
	protected ImageView rightImageView; // 右边图片

	/*
	 * The same title-bar views under the names that subclasses use; findViews sets them.
	 */
	protected View backButton; // = backLayout
	protected View rightTextLayout, rightMenuView; // = rightTextMenuLayout
	protected View rightButton, rightSecondView; // = rightImageMenuLayout
	protected ImageView rightIcon, rightImageButton; // = rightImageView

	/**
	 * 在消息队列中执行的操作可以在此处实现
	 */
	public void onHandleMessage(Message msg) {
		handleMessage(msg);
	}

	/**
	 * Messages of the fragment's handler, for subclasses that take them under this name.
	 */
	public void handleMessage(Message msg) {
	}

	/** Where the handler delivers each message. */
	public void dispatchMessage(Message msg) {
		onHandleMessage(msg);
	}

	/**
	 * backLayout gets its own FragmentBackClickListener; every other title-bar view routes to
	 * onClick and then to onClickEvent; null views are skipped.
	 */
	private void bindClick(View view) {
		if (view != null) {
			if (view == backLayout) {
				view.setOnClickListener(new FragmentBackClickListener(this));
			} else {
				view.setOnClickListener(this);
			}
		}

	}

	/**
	 * Uses getView, so it only works after onCreateView has returned the root; missing ids leave
	 * their fields and aliases null.
	 */
	private void findViews() {
		backLayout = (LinearLayout) getView().findViewById(R.id.ll_back);
		leftImageOptionLayout = (LinearLayout) getView().findViewById(R.id.ll_left_image_option);
		leftTextOptionLayout = (LinearLayout) getView().findViewById(R.id.ll_left_text_option);
		rightImageMenuLayout = (LinearLayout) getView().findViewById(R.id.ll_right_image_menu);
		rightTextMenuLayout = (LinearLayout) getView().findViewById(R.id.ll_right_text_menu);

		titleView = (TextView) getView().findViewById(R.id.tv_title);
		backTextView = (TextView) getView().findViewById(R.id.tv_back);
		leftTextView = (TextView) getView().findViewById(R.id.tv_left_text_option);
		rightTextView = (TextView) getView().findViewById(R.id.tv_right_text_option);

		leftImageView = (ImageView) getView().findViewById(R.id.iv_left_image_option);
		rightImageView = (ImageView) getView().findViewById(R.id.iv_right_image_option);

		bindClick(backLayout);// 返回按钮
		bindClick(leftImageOptionLayout);
		bindClick(leftTextOptionLayout);
		bindClick(rightImageMenuLayout);
		bindClick(rightTextMenuLayout);

		backButton = backLayout;
		rightTextLayout = rightMenuView = rightTextMenuLayout;
		rightButton = rightSecondView = rightImageMenuLayout;
		rightIcon = rightImageButton = rightImageView;
	}

	private ActivityTokenReceiver tokenReceiver;

	/**
	 * 提供view的初始化
	 */
	protected void initView() {
	}

	/**
	 * 提供控件释放
	 */
	protected void releaseData() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs once the host activity and the view exist: the title-bar lookup comes first, then
		// initData, the token receiver, and the view, listener, receiver and loading hooks.
		super.onActivityCreated(savedInstanceState);

		findViews();
		initData();
		registerTokenReceiver();
		initView();
		initViews();
		initListeners();
		registerReceivers();
		loadInitialData();
	}

	/*
	 * Hooks under the names that subclasses override: onActivityCreated calls initViews,
	 * initListeners, registerReceivers and loadInitialData after initView; onDestroy calls
	 * unregisterReceivers.
	 */
	protected void initViews() {
	}

	protected void initListeners() {
	}

	protected void registerReceivers() {
	}

	protected void unregisterReceivers() {
	}

	protected void loadInitialData() {
	}

	/**
	 * 处理点击事件
	 */
	public void onClickEvent(View v) {
	}

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	/**
	 * onCreateView inflates this id with no fallback, so subclasses must return a real layout.
	 */
	protected int getLayoutId() {
		return 0;
	}

	/**
	 * Kept for the fragment's lifetime and reused each time onCreateView runs.
	 */
	protected View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		mContext = context;
		activity = getActivity();
		// Inflated only on the first call; a later call returns the same tree, so its views keep
		// their state.
		if(rootView == null){
			rootView = inflater.inflate(getLayoutId(), container,false);
		}
		// A reused root may still be attached to its old container; detaching it lets the system
		// add it again without the child-already-has-a-parent error.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent != null){
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if (tokenReceiver != null) {
			context.unregisterReceiver(tokenReceiver);
		}
		releaseData();
		unregisterReceivers();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void showShortToast(String str) {
		// Uses context, which is null until onCreateView has run.
		ToastUtils.toastShort(context, str);
	}

	public void showToast(String str) {
		showShortToast(str);
	}
}
