/*
 * Item click handler for the call log list. It looks up the tapped ContactBean and ignores null
 * and type "20" entries. Otherwise it stores a confirm dialog on the fragment, whose OK and cancel
 * buttons are served by CallConfirmListener and CallCancelListener.
 */
package com.rallevel.vxin.group.ui2;

import android.view.View;
import android.widget.AdapterView;

import com.rallevel.vxin.contacts.bean.ContactBean;
import com.rallevel.vxin.utils.DialogFactory;

class ContactItemClickListener implements AdapterView.OnItemClickListener {

	final CallLogFragment contactFragment;

	ContactItemClickListener(CallLogFragment contactFragment) {
		this.contactFragment = contactFragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ContactBean contact = (ContactBean) contactFragment.listView.getAdapter().getItem(position);
		if (null == contact || contact.getType().equals("20")) {
			return;
		}
		// Stays empty for ordinary calls, so the prompt then reads without the conference word.
		String data = "";
		if (contact.getType().equals("21")) {
			data = "会议";
		}
		contactFragment.confirmDialog = DialogFactory.createConfirmDialog(contactFragment.activity,
				"提示", "确定拨打" + data + "电话吗？", "确定", "取消", new CallConfirmListener(this, contact),
				new CallCancelListener(this));
	}
}
