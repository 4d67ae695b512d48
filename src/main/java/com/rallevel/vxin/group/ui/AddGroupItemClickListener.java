/*
 * Handles taps in the member list of the group-creation screen. The last row opens member
 * selection, and any other row removes that member from the activity's members list. After a
 * removal, the adapter and the title count are refreshed from that same list.
 */
package com.rallevel.vxin.group.ui;

import android.view.View;
import android.widget.AdapterView;

import com.clock.dudu.zsyw.R;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtil;

/**
 * 添加成员列表点击事件
 *
 */
class AddGroupItemClickListener implements AdapterView.OnItemClickListener {
	final AddGroupActivity activity;
	
	AddGroupItemClickListener(AddGroupActivity addGroupActivity){ activity = addGroupActivity; }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The final adapter position (getCount() - 1) is the selection entry, not a member. With
		// three members plus the entry, a tap at position 3 calls selectMembers.
		if (position == activity.memberAdapter.getCount() - 1) {
			activity.selectMembers();
		} else {
			Record m = (Record) activity.members.get(position);
			// Tapping a member removes it, except the current user, matched by mobile against
			// getPhoneNum.
			if (!m.getPhoneNum().equals(AppConfig.getMobile(activity.activity))) {
				activity.members.remove(position);
				activity.memberAdapter.setMembers(activity.members,true);
				String count = activity.members.size() + "";
				activity.setTitle(StringUtil.changeColor(activity.activity, count, "创建" + activity.groupLabel + "  "+ activity.members.size(),R.color.group_count,R.color.white));
			}
		}
	}


}
