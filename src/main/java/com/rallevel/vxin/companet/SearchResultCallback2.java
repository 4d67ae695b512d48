/*
 * Shows member search results. The data is a map keyed by table, and the list under
 * activity.treeTable is passed to showSearchResult together with the current search text.
 */
package com.rallevel.vxin.companet;

import java.util.List;
import java.util.Map;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;

class SearchResultCallback2 implements ResultCallback {
	final SearchEditorActionListener2 parent;
	SearchResultCallback2(SearchEditorActionListener2 parent) {
		this.parent = parent;
	}
	@Override
	public void onResult(Result result) {
		// A null result, a nonzero code or null data shows nothing, and the previous display
		// stays.
		if(result != null && result.getCode() == 0 && result.getData() != null){
			List list = (List) ((Map)result.getData()).get(parent.activity.treeTable);
			parent.activity.showSearchResult(list, parent.activity.searchEdit2.getText().toString());	
		}
	}
}
