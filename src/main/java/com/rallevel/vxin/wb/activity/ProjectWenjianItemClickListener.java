/*
 * Opens AssetWenjianActivity for a tapped group row in ProjectWenjianAty. It passes the group id,
 * asset id, creator and a back-button title as extras; a null item does nothing.
 */
package com.rallevel.vxin.wb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.app.cache.model.Group;
import com.rallevel.vxin.filephoto.activity.AssetWenjianActivity;

class ProjectWenjianItemClickListener implements AdapterView.OnItemClickListener {
    final ProjectWenjianAty activity;

    ProjectWenjianItemClickListener(ProjectWenjianAty activity) {
        this.activity = activity;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read from the list view's own adapter with the raw position, so that adapter
        // decides which item a position maps to.
        Group item = (Group) activity.listView.getAdapter().getItem(position);
        if(item != null) {
            Intent intent = new Intent(activity, AssetWenjianActivity.class);
            intent.putExtra("groupId", item.getGroupId());
            // The extra named "postId" carries the group's asset id, so the receiving screen reads
            // the asset id under that key.
            intent.putExtra("postId", item.getAssetId());
            intent.putExtra("creatormobile", item.getCreator());
            intent.putExtra("back_title", "返回");
            activity.startActivity(intent);
        }
    }
}
