/*
 * OK handler for the conference rename dialog. It reads the typed name from the EditText stored as
 * the clicked view's tag. Only when that name is non-empty and differs from the name the dialog
 * opened with does it update the record through CallLogDao, broadcast the call-log update and show
 * the new name.
 */
package com.rallevel.vxin.contacts.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.rallevel.vxin.contacts.calllog.CallLogDao;
import com.rallevel.vxin.utils.DialogFactory.OnBtnOKListener;

class ConferenceNameConfirmListener implements OnBtnOKListener {

	final CallLogDetailActivity activity;
	/**
	 * Name shown when the dialog opened; it is compared against the input to skip renames that
	 * change nothing.
	 */
	private final String originalName;

	ConferenceNameConfirmListener(CallLogDetailActivity activity,
			String originalName) {
		this.activity = activity;
		this.originalName = originalName;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		activity.dialog = null;
		String cName = ((EditText) v.getTag()).getText().toString();
		if (cName != null && !cName.equals("")) {
			if (cName.equals(originalName)) {
				activity.showShortToast("会议名称没有发生变化");
			} else {
				CallLogDao callLogDao = new CallLogDao(activity.mContext);
				callLogDao.updateCallLog(activity.callLog.getId(),
						cName, null, null, null);
				Intent intent = new Intent(
						"com.rallevel.vxin.contacts.calllog.update");
				activity.mContext.sendBroadcast(intent);
				activity.conferenceNameText.setText(cName);
			}
		} else {
			activity.showShortToast("请输入会议名称");
		}
	}
}
