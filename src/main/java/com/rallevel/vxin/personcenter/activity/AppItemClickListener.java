/*
 * Opens AppDetailActivity for a tapped row of the app management list, passing the row's AppInfo
 * under the extra key "AppItem".
 */
package com.rallevel.vxin.personcenter.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rallevel.vxin.personcenter.model.AppInfo;

class AppItemClickListener implements AdapterView.OnItemClickListener{
	final AppManageActivity manageActivity;
	AppItemClickListener(AppManageActivity activity){
		this.manageActivity = activity;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long rowId) {
					AppInfo appInfo = (AppInfo) manageActivity.listView.getAdapter().getItem(position);
					Intent intent = new Intent(manageActivity.mContext,AppDetailActivity.class);
					// This putExtra call only compiles because AppInfo is Serializable or
					// Parcelable, and the detail screen must read the same key.
					intent.putExtra("AppItem", appInfo);
					manageActivity.startActivity(intent);
	}

}
