/*
 * Opens the album screen for a tapped group in the project picture list, passing the group id, its
 * asset id as postId, the creator and a back title to AssetXiangceActivity.
 */
package com.rallevel.vxin.wb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.app.cache.model.Group;
import com.rallevel.vxin.filephoto.activity.AssetXiangceActivity;

class PictureItemClickListener implements AdapterView.OnItemClickListener{

	final ProjectPictureAty activity;

	PictureItemClickListener(ProjectPictureAty activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is taken from listView's adapter at the tapped position; a null item opens
		// nothing.
		Group group = (Group)activity.listView.getAdapter().getItem(position);
		if(group!=null){
			Intent intent = new Intent(activity,AssetXiangceActivity.class);
			intent.putExtra("groupId", group.getGroupId());
			intent.putExtra("postId", group.getAssetId());
			intent.putExtra("creatormobile", group.getCreator());
			intent.putExtra("back_title", "返回");
			activity.startActivity(intent);
		}
	}

}
