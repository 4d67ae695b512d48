/*
 * Grid adapter for the workbench menu. It keeps its own list of WorkbenchMenuItem entries, which
 * WorkbenchFragment fills through addItems and ProjectSelectListener empties through removeItems.
 * Each cell shows the item's icon and name through a WorkbenchGridViewHolder kept in the view tag.
 */
package com.rallevel.vxin.group.ui2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.clock.dudu.zsyw.R;

import java.util.ArrayList;
import java.util.List;

class WorkbenchGridAdapter extends BaseAdapter {

	final WorkbenchFragment fragment;
	private List items = new ArrayList();
	private LayoutInflater inflater;

	public WorkbenchGridAdapter(WorkbenchFragment fragment) {
		super();
		this.fragment = fragment;
		inflater = LayoutInflater.from(fragment.activity);
	}

	public WorkbenchMenuItem getItemAt(int pos) {
		return items != null ? (WorkbenchMenuItem) items.get(pos) : null;
	}
	
	/**
	 * Appends rather than replaces, so adding the same list twice shows its entries twice; each
	 * call refreshes the grid.
	 */
	public void addItems(ArrayList itemArray) {
		items.addAll(itemArray);
		notifyDataSetChanged();
	}
	
	public void removeItems(ArrayList itemArray) {
		// removeAll matches by equals, which WorkbenchMenuItem does not override, so only these
		// exact instances are removed.
		items.removeAll(itemArray);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int pos) {
		return getItemAt(pos);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkbenchGridViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.n_main_workbench_menu,
					null);
			holder = new WorkbenchGridViewHolder(this, convertView);

		} else {
			holder = (WorkbenchGridViewHolder) convertView.getTag();
		}
		WorkbenchMenuItem mi = getItemAt(position);
		holder.iconView.setImageResource(mi.getIconRes());
		holder.nameView.setText(mi.getName());
		return convertView;
	}
}
