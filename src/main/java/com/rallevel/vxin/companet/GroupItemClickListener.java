/*
 * Opens AddGroupMemberActivity for the tapped group with request code 201, passing its id, name,
 * update flag and icon path, plus the launching intent's "code" extra (0 when absent).
 */
package com.rallevel.vxin.companet;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.app.cache.model.Group;

class GroupItemClickListener implements OnItemClickListener {
	final AddGroupListActivity activity;

	GroupItemClickListener(
			AddGroupListActivity addgrouplistactivity) {
		activity = addgrouplistactivity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The item comes from the list's own adapter, so position matches the row that was shown.
		Group group = (Group) activity.groupList.getAdapter().getItem(
				position);
		Bundle bundle = new Bundle();
		bundle.putString("groupId", group.getGroupId());
		bundle.putString("group_name", group.getGroupName());
		bundle.putInt("isUpdateFromNet", group.getUpdateFromNet());
		bundle.putString("groupIconUrl", group.getImagePath());
		bundle.putInt("code", activity.getIntent().getIntExtra("code", 0));
		activity.openActivityForResult(com.rallevel.vxin.companet.AddGroupMemberActivity.class,
				bundle, 201);

	}
}
