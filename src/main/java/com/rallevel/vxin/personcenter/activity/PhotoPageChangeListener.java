package com.rallevel.vxin.personcenter.activity;

import android.support.v4.view.ViewPager;

import com.rallevel.vxin.pic.PicModel;

/**
 * Keeps the index label and message info in step with the shown page and preloads images ahead in
 * the swipe direction.
 */
class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {

	final PhotoBigActivity activity;

	PhotoPageChangeListener(PhotoBigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		if (activity.fromMediaId) {
			// currentItem still holds the previous page here, so the comparison gives the
			// direction; from 3 to 4 it loads index 8, from 4 to 3 index -1, which loadPicAt skips.
			if (activity.currentItem > position) {
				activity.loadPicAt(activity.currentItem - 5);
			} else {
				activity.loadPicAt(activity.currentItem + 5);
			}
		}
		activity.currentItem = position;

		// picType 0 counts picModels; any other type counts selectedPics.
		if (activity.picType == 0) {
			// Shown as one-based: page 0 of 12 reads "1/12".
			activity.titleView.setText(String.valueOf(position + 1) + "/"
					+ activity.picModels.size());
			if (activity.bottomMode == 4) {
				activity.tipsView.setText(((PicModel) activity.picModels.get(position)).getMsg_who()
						+ "\n" + ((PicModel) activity.picModels.get(position)).getMsg_time());
			}
		} else {
			activity.titleView.setText(String.valueOf(position + 1) + "/"
					+ activity.selectedPics.size());
		}
	}

}
