/*
 * Opens GroupInfomationActivity for the tapped team, passing the Group as the group extra along
 * with a back title; a null item does nothing.
 */
package com.rallevel.vxin.wb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.app.cache.model.Group;
import com.rallevel.vxin.group.ui.GroupInfomationActivity;

class TeamItemClickListener implements AdapterView.OnItemClickListener {

  /*package*/final AssetTeamAty owner;

  TeamItemClickListener(AssetTeamAty owner) {
    this.owner = owner;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The item comes from listView's adapter at the tapped position; its items must be Group
    // objects or the cast fails.
    Group grp = (Group) owner.listView.getAdapter().getItem(position);
    if (grp != null) {
      Intent intent = new Intent(owner, GroupInfomationActivity.class);
      intent.putExtra("group", grp);
      intent.putExtra("back_title", "团队");
      owner.startActivity(intent);
    }
  }
}
