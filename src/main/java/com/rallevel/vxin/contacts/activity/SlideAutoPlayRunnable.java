/*
 * Advances the slide view's current index by one, wrapping to zero, and asks its handler to show
 * that page.
 */
package com.rallevel.vxin.contacts.activity;

class SlideAutoPlayRunnable  implements Runnable{
	SlideAutoPlayRunnable(CardSlideShowView cardslideshowview) {
		super();
		slideView = cardslideshowview;
	}

	final CardSlideShowView slideView;

	public void run() {
		synchronized (slideView.viewPager) {
			// For example, with 3 slides, index 2 becomes 0.
			slideView.currentIndex = (1 + slideView.currentIndex) % slideView.slideImageViews.size();
			slideView.handler.obtainMessage().sendToTarget();

			return;
		}
	}
}
