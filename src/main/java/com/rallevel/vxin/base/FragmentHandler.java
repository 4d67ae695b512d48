package com.rallevel.vxin.base;

import android.os.Handler;
import android.os.Message;

/**
 * The fragment's handler: hands each message to the fragment.
 */
class FragmentHandler extends Handler {

	private final BaseFragment fragment;

	FragmentHandler(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.dispatchMessage(msg);
	}
}
