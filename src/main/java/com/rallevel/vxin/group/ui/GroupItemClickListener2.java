/*
 * Opens GroupInfomationActivity for the tapped Group in GroupDynamicListActivity's list, passing
 * the group as the "group" extra together with a back-button title.
 */
package com.rallevel.vxin.group.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.app.cache.model.Group;

// 群详情
class GroupItemClickListener2 implements AdapterView.OnItemClickListener {

    GroupItemClickListener2(GroupDynamicListActivity activity) {
        this.activity = activity;
    }

    final GroupDynamicListActivity activity;

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Going through listView.getAdapter() keeps position aligned with any header rows, because
        // onItemClick positions count headers. A null item opens nothing.
        final Group group = (Group) activity.listView.getAdapter().getItem(position);
        if (group != null) {
            Intent intent = new Intent(activity, GroupInfomationActivity.class);
            intent.putExtra("group", group);
            intent.putExtra("back_title", "返回");
            activity.startActivity(intent);
        }
    }
}
