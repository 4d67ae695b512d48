/*
 * Looks up the asset row's views once per inflated layout and attaches itself to the row as its
 * tag. AssetListAdapter.createItemView reads the holder back on every bind instead of searching
 * the views again.
 */
package com.rallevel.vxin.wb.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;

class AssetViewHolder
{
	ImageView thumbView;
	TextView titleView;
	ImageView markerView;
	TextView dateView;
	TextView statusView;
	TextView tagView;
	TextView countView;
	Button selectButton;
	LinearLayout infoLayout;
	
	final AssetListAdapter adapter;

	public AssetViewHolder(AssetListAdapter listAdapter, View view)
	{
		this.adapter = listAdapter;
        thumbView = (ImageView)view.findViewById(R.id.iv_01);
        titleView = (TextView)view.findViewById(R.id.tv_02);
        markerView = (ImageView)view.findViewById(R.id.iv_03);
        dateView = (TextView)view.findViewById(R.id.tv_04);
        statusView = (TextView)view.findViewById(R.id.tv_05);
        tagView = (TextView)view.findViewById(R.id.tv_06);
        countView = (TextView)view.findViewById(R.id.tv_07);
        selectButton = (Button)view.findViewById(R.id.bt_sel);
        infoLayout = (LinearLayout)view.findViewById(R.id.ll_info);
        // createItemView casts getTag() to this class, so every row it inflates must pass through
        // this constructor before it is bound. Recycled rows then reuse the same holder and its
        // looked-up views.
        view.setTag(this);
	}
}
