/*
 * Deletes a message session from its swipe menu. Index 0 calls chatHandler.deleteChat with the
 * session's id, and the row leaves the adapter only after DeleteSessionCallback sees success. Any
 * other index is ignored.
 */
package com.rallevel.vxin.group.ui2;

import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeMenu;
import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeMenuListView;
import com.callarix.message.bean.MessageSessionModel;

class SessionMenuClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final MessageListFragment fragment;

	SessionMenuClickListener(MessageListFragment f){
		super();
		fragment = f;
	}
	
	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		MessageSessionModel session = (MessageSessionModel) fragment.adapter.getItem(position);
		switch (index) {
        case 0: //删除
			 fragment.chatHandler.deleteChat(session.getId(), new DeleteSessionCallback(this, position));
			break;
		}
	}
}
