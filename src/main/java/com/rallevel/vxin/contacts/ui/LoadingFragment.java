/*
 * Shows a running frame animation while contacts load. Any message delivered to handleMessage asks
 * the host activity to reset through the ContactActionListener cast in onAttach.
 */
package com.rallevel.vxin.contacts.ui;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseFragment;
import com.rallevel.vxin.contacts.listener.ContactActionListener;

public class LoadingFragment extends BaseFragment {
	private ImageView loadingImage;
	private ContactActionListener callback;

	/**
	 * Reacts to every message alike; msg.what is not checked.
	 */
	@Override
	public void handleMessage(Message msg) {
		callback.onReset();
	};

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_loading;
	}

	@Override
	protected void initViews() {
		loadingImage = (ImageView) getView().findViewById(
				R.id.iv_download_animotor);
		loadingImage.setVisibility(View.VISIBLE);
		// Clears any view animation, then starts the drawable's frames; the drawable must be an
		// AnimationDrawable for the cast below.
		loadingImage.clearAnimation();
		((AnimationDrawable) loadingImage.getDrawable()).start();
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this.callback = (ContactActionListener) activity;
	}
}
