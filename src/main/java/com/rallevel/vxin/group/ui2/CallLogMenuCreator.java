/*
 * Builds the swipe menu for a call-log row: one delete item with a fixed background colour, the
 * ic_delete icon and a width of Utility.dip2px(90). Because it is the only item,
 * CallLogMenuListener receives it as index 0.
 */
package com.rallevel.vxin.group.ui2;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.utils.Utility;
import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeMenu;
import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeMenuCreator;
import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeMenuItem;

class CallLogMenuCreator implements SwipeMenuCreator {
    final CallLogFragment fragment;

	CallLogMenuCreator(CallLogFragment f){
		super();
		fragment = f;
	}
	
	/**
	 * Each call builds a new SwipeMenuItem from fragment.getActivity(), so the fragment must be
	 * attached when the menu is created.
	 */
	@Override
	public void create(SwipeMenu menu) {
		// create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(
        		fragment.getActivity());
        // set item background
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                0x3F, 0x25)));
        // set item width
        deleteItem.setWidth(Utility.dip2px(90));
        // set a icon
        deleteItem.setIcon(R.drawable.ic_delete);
        // add to menu
        menu.addMenuItem(deleteItem);
	}
}
