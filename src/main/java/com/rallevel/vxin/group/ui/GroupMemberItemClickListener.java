/*
 * Handles taps in the group member list. Outside edit mode, a tap opens the member's card. In edit
 * mode, a tap toggles the member's selection for removal.
 */
package com.rallevel.vxin.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.b.a.a.cache.Record;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.contacts.activity.CardShowActivity;
import com.rallevel.vxin.utils.AppConfig;

/**
 * 群成员点击事件
 * 
 */
class GroupMemberItemClickListener implements AdapterView.OnItemClickListener {
	
	final GroupMemberActivity activity;
	GroupMemberItemClickListener(GroupMemberActivity groupMemberActivity){ activity = groupMemberActivity; }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!activity.editMode) {
			// The record is read from the list view's own adapter at the tapped position.
			Record contact = (Record) activity.memberListView.getAdapter().getItem(
					position);
			Intent intent = new Intent(activity.mContext, CardShowActivity.class);
			// 把好友信息保存到意图中
			Bundle bundle = new Bundle();
			// The card screen reads the record under compayContact, with cardType set to common
			// and isGroupEnter set to true; the launch uses request code 0.
			bundle.putSerializable("compayContact", contact);
			bundle.putString("cardType", "common");
			bundle.putBoolean("isGroupEnter", true);
			intent.putExtras(bundle);
			// 跳转到显示界面
			activity.startActivityForResult(intent, 0);
		} else {
			// Row 0 can never be selected in edit mode.
			if (position == 0) {
				return;
			}
			Record contact = (Record) activity.memberListView.getAdapter().getItem(
					position);
			// The current user, matched by mobile against getPhoneNum, is refused with a
			// cannot-select-owner message.
			if (AppConfig.getMobile(activity.mContext).equals(contact.getPhoneNum())) {
				activity.showMessage("不能选择群主");
				return;
			}
			// selectedMembers, keyed by getPhoneNum, mirrors each row's selected flag; both change
			// together.
			if (contact.isSelected()) {
				// Tapping a selected row clears its flag and removes its phone key from the map; a
				// second tap adds both back.
				contact.setSelected(false);
				// 手机号码作为键  Record 作为值
				AddSysContactActivity.selectedMembers.remove(contact.getPhoneNum());
				// notifyDataSetChanged redraws the rows so the changed flag shows.
				activity.memberAdapter.notifyDataSetChanged();
			} else {
				contact.setSelected(true);
				AddSysContactActivity.selectedMembers.put(contact.getPhoneNum(), contact);
				activity.memberAdapter.notifyDataSetChanged();
			}
		}
	}

}
