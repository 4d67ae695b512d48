/*
 * Supplies PhotoBigActivity's prebuilt page views to a ViewPager. The page count comes from the
 * list given to the constructor or to updateCount, and each position maps to activity.pageViews at
 * position modulo that count. Pages are added to and removed from the pager here but never created
 * here.
 */
package com.rallevel.vxin.personcenter.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class PhotoPagerAdapter extends PagerAdapter {
	private int pageCount;
	final PhotoBigActivity activity;

	public PhotoPagerAdapter(PhotoBigActivity activity, ArrayList list) {
		this.activity = activity;
		this.pageCount = list == null ? 0 : list.size();
	}

	/**
	 * Follow a count change with notifyDataSetChanged, because ViewPager rejects an adapter whose
	 * count changed without that notification.
	 */
	public void updateCount(ArrayList list) {
		this.pageCount = list == null ? 0 : list.size();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container)
				.removeView((View) activity.pageViews.get(position
						% this.pageCount));
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public int getItemPosition(Object object) {
		// Every notifyDataSetChanged destroys and recreates all pages.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View container, int position) {

		// addView throws when the view is still attached to a parent. That exception is swallowed
		// here, and the same view is still returned as the page object.
		try {
			((ViewPager) container).addView(
					(View) activity.pageViews.get(position
							% this.pageCount), 0);
		} catch (Exception e) {
		}
		return activity.pageViews.get(position % this.pageCount);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Page objects are the views themselves, so an identity comparison is enough.
		return view == object;
	}

}
