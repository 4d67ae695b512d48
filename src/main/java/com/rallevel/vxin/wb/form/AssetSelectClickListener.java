/*
 * Opens the asset list screen in selection mode when a form field is clicked. It passes the asset
 * type, the project and the field key as intent extras, and the chosen asset comes back through
 * the host activity's result callback.
 */
package com.rallevel.vxin.wb.form;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.wb.activity.AssetListAty;

class AssetSelectClickListener implements View.OnClickListener {
	private final Activity activity;
	private final String key;
	private final String assetTypeId;
	private final String projectId;

	AssetSelectClickListener(Activity activity, String assetTypeId,
			String projectId, String key) {
		this.activity = activity;
		this.assetTypeId = assetTypeId;
		this.projectId = projectId;
		this.key = key;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AssetListAty.class);
		intent.putExtra("isForSelect", true);
		intent.putExtra("assetTypeId", this.assetTypeId);
		intent.putExtra("projectId", this.projectId);
		intent.putExtra("key", this.key);

		// The result arrives in the host activity's onActivityResult with request code 9, so that
		// handler has to test for 9 to pick it up.
		activity.startActivityForResult(intent, 9);
	}
}
