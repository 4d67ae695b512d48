/*
 * Delivers search results to the activity, but only when the result is present, has code 0 and
 * carries data; anything else is silently dropped.
 */
package com.rallevel.vxin.thrid;

import java.util.List;
import java.util.Map;

import com.b.a.a.cache.Record;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;

class SearchResultCallback2 implements ResultCallback {
	final SearchEditorActionListener2 owner;
	SearchResultCallback2(SearchEditorActionListener2 searchEditorActionListener2) {
		owner = searchEditorActionListener2;
	}
	
	@Override
	public void onResult(Result result) {
		if(result != null && result.getCode() == 0&&result.getData()!=null){
			// The data is a map keyed by table name; only the list for the activity's treeTable is
			// shown, along with the current search text.
			List<Record> items = ((Map<String, List<Record>>) result.getData()).get(owner.activity.treeTable);
			owner.activity.showSearchResults(items, owner.activity.searchEditText.getText().toString());			 
		 }

	}

}
