/*
 * Handles the OK button of the call-log delete confirmation. It closes the shared dialog, then
 * deletes each selected number from the app's CallLogDao, from the adapter and from the system
 * call log, and finally leaves edit mode and refreshes the list.
 */
package com.rallevel.vxin.group.ui2;

import android.provider.CallLog;
import android.view.View;

import com.rallevel.vxin.contacts.calllog.CallLogDao;
import com.rallevel.vxin.utils.DialogFactory;

import java.util.Map;
import java.util.Set;

class CallLogDeleteConfirmListener implements DialogFactory.OnBtnOKListener {
    final CallLogFragment fragment;

	CallLogDeleteConfirmListener(CallLogFragment f){
		super();
		fragment = f;
	}
	
	@Override
	public void onClick(View v) {
		fragment.confirmDialog.dismiss();
		fragment.confirmDialog = null;
		Map<Integer, String> map = fragment.callLogAdapter.getSelectedMap();
		// With a null or empty selection nothing is deleted and edit mode stays on, so only the
		// dialog is closed.
		if(map!=null&&map.size()>0){
			Set<Integer> selectPositions = map.keySet();
			for (int selectPosition : selectPositions) {
				new CallLogDao(fragment.context).deleteCallLogsByTel(map.get(selectPosition));
				fragment.callLogAdapter.deleteSelectedItem(selectPosition);
				fragment.context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, 
						 CallLog.Calls.NUMBER + "=?", new String[]{map.get(selectPosition)});
			}
			
			fragment.leftTextView.setText("编辑");
			fragment.callLogAdapter.setEditMode(false);
	        fragment.callLogAdapter.clearSelections();
			fragment.callLogAdapter.notifyDataSetChanged();
		}
	}
}
