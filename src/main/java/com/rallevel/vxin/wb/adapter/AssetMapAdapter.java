/*
 * Fills one list row per asset record that Gson parsed into maps: createItemView walks the
 * record's "list_block" entries, picks fields by their para_name label and writes them into the
 * AssetMapViewHolder the row carries as its tag. The mode passed to the constructor decides which
 * labels fill the title and group rows and whether the creation-time row shows, while
 * selectedPosition decides which row gets the highlight background.
 */
package com.rallevel.vxin.wb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseListAdapter;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

public class AssetMapAdapter extends BaseListAdapter {

	private Context context;
	private String mode;
	/**
	 * -1 matches no row, so nothing is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;

	public AssetMapAdapter(Context context, String mode) {

		this.context = context;
		this.mode = mode;
	}

	@Override
	public View createItemView(int position, View convertView, ViewGroup parent) {
		AssetMapViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_asset_map, null);
			// The holder's constructor sets itself as the view's tag, so the getTag below works
			// for fresh and recycled views alike.
			holder = new AssetMapViewHolder(this, convertView);
		}
		holder = (AssetMapViewHolder) convertView.getTag();

		@SuppressWarnings("unchecked")
		List<LinkedTreeMap<String, Object>> items = (List<LinkedTreeMap<String, Object>>) ((LinkedTreeMap<String, Object>) getItem(position)).get("list_block");

		String title = null,
				address = null,
				distance = null,
				statusValue = null,
				groupName = null,
				groupNameLabel = null,
				createAt = null;

		// mode is only set in the constructor, so every row takes the same branch. Under "10" the
		// title is the 站点编号 entry and the group row shows 物理站名; otherwise they come from 名称 and
		// 子项目. A repeated label keeps its last value.
		if (mode.equals("10")) {
			for (LinkedTreeMap<String, Object> item : items) {
				// List-valued entries are skipped, as the String cast below would fail on them.
				if (item.get("value") instanceof ArrayList)
					continue;
				String value = (String) item.get("value");
				String nameItem = (String) item.get("para_name");

				if ("地址".equals(nameItem)) {
					address = value;
					continue;
				}

				if ("站点编号".equals(nameItem)) {
					title = value;
					continue;
				}

				if ("物理站名".equals(nameItem)) {
					groupNameLabel = value;
					continue;
				}

				if ("距离".equals(nameItem)) {
					distance = value;
					continue;
				}

				// The status value is a code looked up in para_data's value/text options, and the
				// first matching option's text is shown. For example, "1" with options
				// {"0","A"},{"1","B"} gives "B"; with no match the status stays null.
				if ("状态".equals(nameItem)) {
					@SuppressWarnings("unchecked")
					List<LinkedTreeMap<String, String>> datas = (List<LinkedTreeMap<String, String>>) item.get("para_data");
					for (LinkedTreeMap<String, String> data : datas) {
						if (value.equals(data.get("value"))) {
							statusValue = data.get("text");
							break;
						}
					}
				}
			}

		} else {
			for (LinkedTreeMap<String, Object> item : items) {
				if (item.get("value") instanceof ArrayList)
					continue;
				String value = (String) item.get("value");
				String nameItem = (String) item.get("para_name");

				if ("地址".equals(nameItem)) {
					address = value;
					continue;
				}

				if ("名称".equals(nameItem)) {
					title = value;
					continue;
				}

				if ("距离".equals(nameItem)) {
					distance = value;
					continue;
				}

				if ("子项目".equals(nameItem)) {
					groupName = value;
					continue;
				}

				if ("创建时间".equals(nameItem)) {
					createAt = value;
					continue;
				}

				if ("状态".equals(nameItem)) {
					@SuppressWarnings("unchecked")
					List<LinkedTreeMap<String, String>> datas = (List<LinkedTreeMap<String, String>>) item.get("para_data");
					for (LinkedTreeMap<String, String> data : datas) {
						if (value.equals(data.get("value"))) {
							statusValue = data.get("text");
							break;
						}
					}
				}
			}
		}

		// Only the text before the first "||" is shown, so "X||Y" gives "X".
		address = address.split("\\|\\|")[0];

		holder.titleView.setText(title);
		holder.distanceView.setText("距离你" + distance);
		holder.statusView.setText(statusValue);
		holder.addressView.setText(address);

		if (mode.equals("10")) {
			holder.createTimeLayout.setVisibility(View.GONE);
			holder.groupNameLabel.setText("物理站名");
			holder.groupNameView.setText(groupNameLabel);
			holder.groupNameLabel.setVisibility(View.VISIBLE);
		} else {
			holder.createTimeView.setText(createAt);
			holder.groupNameView.setText(groupName);
		}

		// Both branches set a color because a recycled view would otherwise keep an earlier row's
		// highlight.
		if (selectedPosition == position) {
			holder.backgroundLayout.setBackgroundColor(Color.parseColor("#e8f3fb"));
		} else {
			holder.backgroundLayout.setBackgroundColor(Color.WHITE);
		}

		return convertView;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public void onLoadMore() {

	}
}
