/*
 * Deletes a swiped call-log row when its delete item is tapped. The number is removed from the
 * app's CallLogDao, the row is removed from the adapter, and every entry with that number is
 * removed from the system call log.
 */
package com.rallevel.vxin.group.ui2;

import android.provider.CallLog;

import com.rallevel.vxin.contacts.bean.ContactBean;
import com.rallevel.vxin.contacts.calllog.CallLogDao;
import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeMenu;
import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeMenuListView;

class CallLogMenuListener implements SwipeMenuListView.OnMenuItemClickListener {
    final CallLogFragment fragment;

	CallLogMenuListener(CallLogFragment f){
		super();
		fragment = f;
	}
	
	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		ContactBean bean = (ContactBean)fragment.callLogAdapter.getItem(position);
		// Index 0 is the only item CallLogMenuCreator adds, and any other index does nothing. The
		// row's bean is still read before the switch.
		switch (index) {
		case 0: //删除
			String number = bean.getTel();
			new CallLogDao(fragment.context).deleteCallLogsByTel(number);
			fragment.callLogAdapter.removeItem(position);
			fragment.context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, 
					 CallLog.Calls.NUMBER + "=?", new String[]{number});
			break;
		}
	}
	
}
