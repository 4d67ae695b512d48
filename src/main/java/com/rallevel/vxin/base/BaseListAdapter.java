/*
 * List adapter that keeps its rows in one LinkedList it owns: the set and update methods replace
 * the contents, addItems appends, prependItems inserts at the front, and each change calls
 * notifyDataSetChanged. getView calls onLoadMore when the last row is requested, then builds the
 * row through createItemView and getItemView.
 */
package com.rallevel.vxin.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {
	private List items = new LinkedList();

	protected View createItemView(int index, View convertView, ViewGroup parent) {
		return getItemView(index, convertView, parent);
	}

	/**
	 * The row view, for subclasses that build it under this name.
	 */
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}

	/**
	 * Returns the live list; changes made through it do not call notifyDataSetChanged.
	 */
	public List getItems() {
		return this.items;
	}

	public List getList() {
		return this.items;
	}

	public void setItems(List items) {
		replaceItems(items);
	}

	public void setData(List items) {
		replaceItems(items);
	}

	public void addData(List items) {
		addItems(items);
	}

	public void updateData(List items) {
		replaceItems(items);
	}

	public void updateContacts(List items) {
		replaceItems(items);
	}

	public void updateMembers(List items) {
		replaceItems(items);
	}

	public void addItems(List items) {
		if (items != null) {
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		this.items.clear();
		onReset();
		notifyDataSetChanged();
	}

	/**
	 * Called when clear() has emptied the rows.
	 */
	protected void onReset() {
	}

	public void prependItems(List items) {
		if (items != null) {
			this.items.addAll(0, items);
			notifyDataSetChanged();
		}
	}

	protected void onLoadMore() {
	}

	/**
	 * A null list is ignored and the old rows stay.
	 */
	public void replaceItems(List items) {
		if (items != null) {
			this.items.clear();
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end gives null instead of throwing.
		if (position <= items.size() - 1) {
			return items.get(position);
		}
		else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View itemView, ViewGroup parent) {
		// Fires whenever the last row is bound; with 20 rows that is index 19, possibly more than
		// once.
		if (index == getCount() - 1) {
			onLoadMore();
		}
		return createItemView(index, itemView, parent);
	}
}
