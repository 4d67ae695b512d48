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
		if (activity.preloadEnabled) {
			// currentIndex still holds the previous page here, so the comparison gives the
			// direction; from 3 to 4 it loads index 8, from 4 to 3 index -1.
			if (activity.currentIndex > position) {
				activity.loadImageAt(activity.currentIndex - 5);
			} else {
				activity.loadImageAt(activity.currentIndex + 5);
			}
		}
		activity.currentIndex = position;

		// listMode 0 counts picList; any other mode counts pathList.
		if (activity.listMode == 0) {
			// Shown as one-based: page 0 of 12 reads "1/12".
			activity.indexView.setText(String.valueOf(position + 1) + "/"
					+ activity.picList.size());
			if (activity.openType == 4) {
				activity.msgInfoView.setText(((PicModel) activity.picList.get(position)).getMsg_who()
						+ "\n" + ((PicModel) activity.picList.get(position)).getMsg_time());
			}
		} else {
			activity.indexView.setText(String.valueOf(position + 1) + "/"
					+ activity.pathList.size());
		}
	}

}
