/*
 * Handles a tap on a search result row. The Record is read from the list given at construction
 * rather than from the adapter, so that list must match the search adapter's rows; the record then
 * goes to selectContact.
 */
package com.rallevel.vxin.thrid;

import android.view.View;
import android.widget.AdapterView;

import com.b.a.a.cache.Record;

import java.util.List;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    private final List items;
   final SelectCuserActivity activity;
    ShareItemClickListener(SelectCuserActivity paramsearchFragment,List paramList) {
    	activity = paramsearchFragment;
    	items = paramList;
    }

	public void onItemClick(AdapterView adapterView, View view, int index,
	        long id) {
        Record contact = (Record)items.get(index);
        activity.selectContact(activity.searchAdapter,contact);
    }
	
	
}
