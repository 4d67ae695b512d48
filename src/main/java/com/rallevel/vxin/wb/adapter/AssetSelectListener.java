/*
 * Finishes the hosting activity with RESULT_OK and an intent holding the chosen asset's id and
 * title plus the adapter's key, so the activity that started it for a result receives the
 * selection.
 */
package com.rallevel.vxin.wb.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class AssetSelectListener implements View.OnClickListener
{
	private final String assetId;
	private final String assetTitle;

	final AssetListAdapter adapter;

	AssetSelectListener(AssetListAdapter listAdapter, String assetId, String assetTitle)
	{
		this.adapter = listAdapter;
		this.assetId = assetId;
		this.assetTitle = assetTitle;
	}

	@Override
	public void onClick(View v)
	{
		Intent data = new Intent();
		data.putExtra("assetId", assetId);
		data.putExtra("assetTitle", assetTitle);
		data.putExtra("key", adapter.key);
		// The result must be set before finish() for it to reach the caller.
		adapter.activity.setResult(Activity.RESULT_OK, data);
		adapter.activity.finish();
	}
}
