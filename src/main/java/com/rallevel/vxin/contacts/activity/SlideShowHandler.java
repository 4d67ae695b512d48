/*
 * Moves the slide view's pager to its current index whenever a message arrives, whatever the
 * message holds.
 */
package com.rallevel.vxin.contacts.activity;

import android.os.Handler;
import android.os.Message;

class SlideShowHandler extends Handler{
	SlideShowHandler(CardSlideShowView cardslideshowview) {
		super();
		view = cardslideshowview;
	}

	final CardSlideShowView view;

	public void handleMessage(Message message) {
		super.handleMessage(message);
		view.viewPager.setCurrentItem(view.currentIndex);
	}
}
