/*
 * Holds the views of one asset row, looked up once when the row is inflated, so AssetMapAdapter
 * can refill them on each bind without searching the view tree again.
 */
package com.rallevel.vxin.wb.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;

class AssetMapViewHolder {
	final AssetMapAdapter adapter;
	TextView titleView;
	TextView statusView;
	TextView distanceView;
	TextView addressView;
	TextView createTimeView;
	TextView groupNameView;
	TextView groupNameLabel;
	LinearLayout createTimeLayout;
	LinearLayout backgroundLayout;

	/**
	 * The view must come from adapter_asset_map, since each lookup casts a fixed id to TextView or
	 * LinearLayout.
	 */
	public AssetMapViewHolder(AssetMapAdapter adapter, View convertView) {
		this.adapter = adapter;
		titleView = (TextView) convertView.findViewById(R.id.tv_a_title);
		distanceView = (TextView) convertView.findViewById(R.id.tv_a_distance);
		addressView = (TextView) convertView.findViewById(R.id.tv_a_adr);
		createTimeView = (TextView) convertView
				.findViewById(R.id.tv_a_createat);
		statusView = (TextView) convertView.findViewById(R.id.tv_a_status);
		groupNameView = (TextView) convertView.findViewById(R.id.tv_a_gname);
		backgroundLayout = (LinearLayout) convertView
				.findViewById(R.id.ll_background);
		groupNameLabel = (TextView) convertView.findViewById(R.id.tv_a_gname_l);
		createTimeLayout = (LinearLayout) convertView
				.findViewById(R.id.ll_a_createat);
		// Storing the holder as the tag is required: AssetMapAdapter.createItemView reads it back
		// with getTag and casts it.
		convertView.setTag(this);
	}
}
