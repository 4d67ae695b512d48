/*
 * Lists sort options. Each item is a map whose "para_name" is shown, prefixed by an up or down
 * arrow when the shared sortStates map holds " asc" or " desc" for the item's "para_column".
 * sortStates is kept by reference, so changes the caller makes appear on the next redraw.
 * SortItemHolder caches each row's title view as the row's tag.
 */
package com.rallevel.vxin.wb.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.clock.dudu.zsyw.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortAdapter extends BaseAdapter
{
	private LayoutInflater inflater = null;
	private List<Map> items = new ArrayList<Map>();
	private HashMap<String, String> sortStates;
    public SortAdapter(Context context, HashMap<String, String> s)
    {
        this.inflater = LayoutInflater.from(context);
        this.sortStates = s;
    }
    
    public Map getMapItem(int position)
    {
    	// getItem delegates here; a position outside the list throws IndexOutOfBoundsException.
    	return items.get(position);
    }
    
    /**
     * Keeps the given list itself rather than a copy. A previous, different list is emptied first,
     * and the view is not refreshed here.
     */
    public void setItems(List list)
    {
    	if (items != list)
    	{
    		items.clear();
    	}
    	items = list;
    }

	public int getCount() 
	{
		return items.size();
	}

	public Object getItem(int position)
	{
		return getMapItem(position);
	}

	public long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SortItemHolder holder;
		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.sort_item, null);
			holder = new SortItemHolder(this, convertView);
		} 
		else
		{
			holder = (SortItemHolder) convertView.getTag();
		}
		Map data = getMapItem(position);
		// Both "para_column" and "para_name" must be present, since toString is called on them.
		String column = data.get("para_column").toString();
		String title = data.get("para_name").toString();
		
		// Prefix the title with an arrow showing the current sort direction of the column
		if (sortStates.get(column) != null && " asc".equals(sortStates.get(column).toString()))
		{
			// The state strings include a leading space. For example, a column mapped to " asc"
			// shows "△ Name" and " desc" shows "▽ Name"; a missing entry or any other value leaves
			// the title plain.
			title = "△ " + title;
		}
		else if (sortStates.get(column) != null && " desc".equals(sortStates.get(column).toString()))
		{
			title = "▽ " + title;
		}
		holder.titleView.setText(title);
		return convertView;
	}
}
