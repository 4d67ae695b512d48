/*
 * Handles the OK button of the clear-all-messages dialog. It closes the dialog, clears messages
 * through MsgDbDao.clearMessage, and broadcasts LIST_REFRESH_ACTION with isClear set to true and
 * the returned session ids. MessageListFragment registers its ListRefreshReceiver for that action.
 */
package com.rallevel.vxin.group.ui2;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;
import com.callarix.message.dao.MsgDbDao;

class ClearMessagesConfirmListener implements DialogFactory.OnBtnOKListener {
    final MessageListFragment fragment;

	ClearMessagesConfirmListener(MessageListFragment f){
		super();
		fragment = f;
	}
	
	@Override
	public void onClick(View v) {
		fragment.confirmDialog.dismiss();
		fragment.confirmDialog = null;
		String sessionIds = MsgDbDao.getInstance().clearMessage();
		Intent intent = new Intent("com.rallevel.vxin.message.activity.LIST_REFRESH_ACTION");
		intent.putExtra("isClear", true);
		intent.putExtra("sessionIds", sessionIds);
		fragment.getActivity().sendBroadcast(intent);
	}
}
