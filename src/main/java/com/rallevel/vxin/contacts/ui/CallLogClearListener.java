/*
 * Confirm handler for the clear-all-records dialog opened from CallLogDetailActivity. It closes
 * the dialog and deletes the number's records through the activity's DAO. If anything was deleted,
 * it hides the delete icons, broadcasts the call-log update, refreshes the adapter and finishes
 * the activity; otherwise it shows a no-records toast.
 */
package com.rallevel.vxin.contacts.ui;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.utils.DialogFactory.OnBtnOKListener;

import java.util.LinkedList;

class CallLogClearListener implements OnBtnOKListener {

	final CallLogDetailActivity activity;

	CallLogClearListener(CallLogDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		activity.dialog = null;
		int count = activity.callLogDao.deleteCallLogsByTel(activity.telephone);
		int nCount = activity.callLogDao.deleteCallLogsByNumber(activity.telephone);
		// The records are deleted by tel and by number; success means either delete
		// removed at least one row.
		if (count > 0 || nCount > 0) {// 删除该联系人的通话记录
			activity.showShortToast("已清空通话记录");
			// The list is queried again after deleting, so the adapter gets what is left. The
			// personal delete icon is hidden only when that list is empty, but the conference icon
			// is hidden whenever it exists.
			LinkedList list = activity.callLogDao
					.queryCallLogsByTel(activity.telephone);
			if (list.isEmpty() && activity.deleteImage != null)
				activity.deleteImage.setVisibility(View.INVISIBLE);
			if (activity.deleteConferenceImage != null)
				activity.deleteConferenceImage.setVisibility(View.INVISIBLE);

			Intent intent = new Intent("com.rallevel.vxin.contacts.calllog.update");
			activity.mContext.sendBroadcast(intent);
			activity.callLogAdapter.setData(list);
			activity.finish();
		} else {
			activity.showShortToast("无通话记录");
		}
	}
}
