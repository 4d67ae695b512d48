/*
 * Builds the swipe menu for message-list rows: one delete item with a red-orange background, a
 * delete icon and a width computed by Utility.dip2px(90). It uses the fragment's activity as the
 * item's context, so the fragment must be attached when create runs.
 */
package com.rallevel.vxin.group.ui2;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.utils.Utility;
import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeMenu;
import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeMenuCreator;
import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeMenuItem;

class SwipeMenuFactory implements SwipeMenuCreator {

	
	final MessageListFragment fragment;
	SwipeMenuFactory(MessageListFragment messageListFragment) {
		this.fragment = messageListFragment;
	}

	@Override
	public void create(SwipeMenu menu) {

		SwipeMenuItem deleteItem = new SwipeMenuItem(this.fragment.getActivity());
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		deleteItem.setWidth(Utility.dip2px(90));
		deleteItem.setIcon(R.drawable.ic_delete);
		menu.addMenuItem(deleteItem);
	}
}
