/*
 * Opens the photo viewer at the tapped slide's position and passes it the slide view's whole
 * picture list.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.pic.PhotoActivity;

class SlideImageClickListener implements android.view.View.OnClickListener {
	private final int position;

	SlideImageClickListener(SlidePagerAdapter slidepageradapter, int i) {
		super();
		adapter = slidepageradapter;
		position = i;
	}

	final SlidePagerAdapter adapter;

	public void onClick(View view) {
		// With no pictures the tap does nothing. The position is that of the page this listener
		// was built for.
		if (adapter.slideView.picModels.size() > 0) {
			Intent intent = new Intent(adapter.slideView.context, PhotoActivity.class);
			intent.putExtra("piclist", adapter.slideView.picModels);
			intent.putExtra("can_download", false);
			intent.putExtra("bottom_layout", 1);
			intent.putExtra("CurrentItem", position);
			adapter.slideView.context.startActivity(intent);
		}
	}
}
