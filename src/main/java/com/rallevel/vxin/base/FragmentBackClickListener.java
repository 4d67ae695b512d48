package com.rallevel.vxin.base;

import android.app.Activity;
import android.view.View;

/**
 * The back button of a fragment's title bar: goes back in the fragment's activity.
 */
class FragmentBackClickListener implements View.OnClickListener {

	private final BaseFragment fragment;

	FragmentBackClickListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Activity activity = fragment.getActivity();
		if (activity != null) {
			activity.onBackPressed();
		}
	}
}
