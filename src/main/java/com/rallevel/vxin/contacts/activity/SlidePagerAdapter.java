/*
 * Supplies the slide view's prebuilt image views as ViewPager pages, one per entry in
 * slideImageViews. When a page is created, an image view with a URL tag starts downloading that
 * image to a per-user file. It also gets a click listener that opens the photo viewer at its
 * index.
 */
package com.rallevel.vxin.contacts.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ImageUtils;
import com.rallevel.vxin.utils.MediaUtils;

class SlidePagerAdapter extends PagerAdapter{
	SlidePagerAdapter(CardSlideShowView cardslideshowview) {
		super();
		slideView = cardslideshowview;
	}

	final CardSlideShowView slideView;

	public void destroyItem(View view, int i, Object obj) {
		((ViewPager) view).removeView((View) slideView.slideImageViews.get(i));
	}

	public void finishUpdate(View view) {
	}

	public int getCount() {
		return slideView.slideImageViews.size();
	}

	public Object instantiateItem(View view, int i) {
		ImageView imageview = (ImageView) slideView.slideImageViews.get(i);
		if (imageview.getTag() != null) {
			String s = imageview.getTag().toString();
			String s1 = "";
			// The media id comes from the last background picture whose URL equals the tag. With
			// no match it stays empty, and the local file path is built from whichever value
			// results.
			for (int k = 0; k < slideView.cardBgPics.size(); k++)
				if (slideView.cardBgPics.get(k) != null
						&& slideView.cardBgPics.get(k).getUrl().equals(s))
					s1 = slideView.cardBgPics.get(k).getMediaId();
			String s2 = ImageUtils.getUserBgFilePath(AppConfig.getMobile(slideView.context), s1);
			MediaUtils.getInstance().downloadFile(s, s2, imageview, new BgDownloadCallback(this, s2, imageview));
			imageview.setOnClickListener(new SlideImageClickListener(this, i));
		}
		((ViewPager) view).addView((View) slideView.slideImageViews.get(i));
		return slideView.slideImageViews.get(i);
	}

	public boolean isViewFromObject(View view, Object obj) {
		// A page's key object is its view itself, since instantiateItem returns the view it adds.
		return view == obj;
	}

	public void restoreState(Parcelable parcelable, ClassLoader classloader) {
	}

	public Parcelable saveState() {
		return null;
	}

	public void startUpdate(View view) {
	}
}
