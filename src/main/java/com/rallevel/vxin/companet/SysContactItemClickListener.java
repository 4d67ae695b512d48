/*
 * Toggles a phone contact's selection in the shared selectedMembers map when its row in
 * contactList is tapped, then refreshes the adapter and the activity's selection display.
 */
package com.rallevel.vxin.companet;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.b.a.a.cache.Record;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.ToastUtils;

class SysContactItemClickListener implements OnItemClickListener {

	final AddSysContactActivity activity;

	SysContactItemClickListener(AddSysContactActivity addsyscontactactivity) {
		activity = addsyscontactactivity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Row 0 never toggles anything. The checks run in order: existing member, then
		// mobile-number format, then the toggle, so an existing member gets no format toast.
		if (position == 0) {
			return;
		}

		Record current = (Record) activity.contactList.getAdapter().getItem(
				position);

		// 已存在的电话号码不能添加
		if (AddSysContactActivity.existingMembers.containsKey(current.getPhoneNum())) {
			return;
		}

		// The getPhoneNum value is used as the phone number. Anything StringUtil.isMobileNO rejects
		// gets a toast naming that number and cannot be selected.
		String telNumber = current.getPhoneNum();
		if (!StringUtil.isMobileNO(telNumber)) {

			ToastUtils.show(activity.mContext,
					new StringBuilder(String.valueOf(telNumber)).append(
							"非11位手机号码不能添加").toString());
			return;
		}
		// The selected flag and the map entry keyed by getPhoneNum change together, so a second
		// tap on the same row undoes the first.
		if (current.isSelected()) {
			current.setSelected(false);
			AddSysContactActivity.selectedMembers.remove(current.getPhoneNum());
			activity.contactAdapter.notifyDataSetChanged();
			activity.updateSelection();
		} else {
			current.setSelected(true);
			AddSysContactActivity.selectedMembers.put(current.getPhoneNum(), current);
			activity.contactAdapter.notifyDataSetChanged();
			activity.updateSelection();
		}

	}
}
