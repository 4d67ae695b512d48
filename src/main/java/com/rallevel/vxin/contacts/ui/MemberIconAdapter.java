/*
 * Feeds the conference member grid, one cell per memberNames entry of the activity. Each cell's
 * label comes from the name part of the matching memberInfos entry. The head portrait is loaded,
 * keyed by the memberNames entry, only when that memberInfos entry's install flag is "1".
 */
package com.rallevel.vxin.contacts.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

class MemberIconAdapter extends BaseAdapter {

	final CallLogDetailActivity activity;
	private LayoutInflater inflater = null;

	public MemberIconAdapter(CallLogDetailActivity activity) {
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity.mContext);
	}

	public String getMemberName(int position) {
		if (activity.memberNames != null) {
			return activity.memberNames[position];
		}
		return null;
	}

	@Override
	public int getCount() {

		// A null names array gives an empty grid rather than an error.
		return activity.memberNames != null ? activity.memberNames.length : 0;
	}

	@Override
	public Object getItem(int position) {

		return getMemberName(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (null == convertView) {
			convertView = inflater
					.inflate(R.layout.call_detail_icon_item, null);
			holder = new ViewHolder(this);
			holder.icon = (CircleImageView) convertView
					.findViewById(R.id.civ_user_icon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_member_name);
			convertView.setTag(holder);
		} else {
			// Recycled cells reuse the holder stored in their tag, so the layout is inflated only
			// for new cells.
			holder = (ViewHolder) convertView.getTag();
		}

		final String name = getMemberName(position);

		// The label comes from memberInfos while the portrait lookup uses memberNames. For
		// example, "A_1_123" shows "A" and loads a portrait; a flag other than "1" leaves the icon
		// as it was.
		String[] infos = activity.memberInfos[position].split("_");
		holder.nameView.setText(infos[0]);
		if (infos[1].equals("1")) {
			// 显示头像
			HeadPortrait hPortrait = new HeadPortrait(activity.mContext,
					holder.icon, null, name);
			hPortrait.synchroPersonalCard();
		}

		return convertView;
	}
}
