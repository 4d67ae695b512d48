/*
 * Keeps the slide view's current index and dot indicators in step with the pager. It also jumps
 * between the first and last pages when scrolling comes to rest on either end.
 */
package com.rallevel.vxin.contacts.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.clock.dudu.zsyw.R;

class SlidePageChangeListener implements ViewPager.OnPageChangeListener{

    final CardSlideShowView slideView;

    SlidePageChangeListener(CardSlideShowView cardslideshowview){
        dragging = false;
        slideView = cardslideshowview;
    }

	boolean dragging;

    public void onPageScrollStateChanged(int i){
        
    	switch(i){
            // ViewPager scroll states are 0 idle, 1 dragging and 2 settling. For example, with 4
            // pages and the flag false, coming to rest on index 3 moves to 0, and resting on 0
            // moves to 3.
            case 0:
                // wrap around when the pager comes to rest on the first or last page
                if(slideView.viewPager.getCurrentItem() == slideView.viewPager.getAdapter().getCount() - 1 && !dragging){
                    slideView.viewPager.setCurrentItem(0);
                } else if(slideView.viewPager.getCurrentItem() == 0 && !dragging){
                    slideView.viewPager.setCurrentItem(slideView.viewPager.getAdapter().getCount() - 1);
                }
            	break;
            	
            case 1:
            	// The flag is cleared when a drag starts and set when the pager settles, so an
            	// idle that follows settling does not jump.
            	dragging = false;
            	break;
            	
            case 2:
            	dragging = true;
            	break;
            	
            default:
            	break;
                
        }
        
    }

    public void onPageScrolled(int i, float f, int j){
    }

    public void onPageSelected(int i){
        slideView.currentIndex = i;
        // Only the selected index gets the focus dot; every other dot gets the blur background.
        for(int j = 0; j < slideView.dotImageViews.size(); j++)
            if(j == i){
                ((View)slideView.dotImageViews.get(i)).setBackgroundResource(R.drawable.dot_focus);
            } else{
                ((View)slideView.dotImageViews.get(j)).setBackgroundResource(R.drawable.dot_blur);
			}
    }
}
