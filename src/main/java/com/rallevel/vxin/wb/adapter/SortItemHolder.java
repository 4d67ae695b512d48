/*
 * Caches the sort row's title view and registers itself as the row's tag, which
 * SortAdapter.getView reads back for recycled rows.
 */
package com.rallevel.vxin.wb.adapter;

import android.view.View;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;

class SortItemHolder
{
	TextView titleView;
	final SortAdapter owner;
	
	public SortItemHolder(SortAdapter adapter, View view)
	{
		this.owner = adapter;
		titleView = (TextView)view.findViewById(R.id.tv_sort_item);
		view.setTag(this);
	}
}
