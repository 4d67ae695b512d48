/*
 * Opens the information screen for a tapped group, passing the group and a back title, with
 * request code 100.
 */
package com.rallevel.vxin.group.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.app.cache.model.Group;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
	
	final GroupListActivity activity;
	GroupItemClickListener(GroupListActivity groupListActivity){ activity = groupListActivity; }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.i("项目组列表", "您点击了第" + position + "行");
		Group g = (Group)activity.groupListView.getAdapter().getItem(position);
		// Rows whose item is null or pinned open nothing.
		if(g != null && !g.isPinned()){
			
			Intent intent = new Intent(activity, GroupInfomationActivity.class);
			intent.putExtra("group", g);
			intent.putExtra("back_title", "项目组");
			activity.startActivityForResult(intent,100);
		}
	}

}
