/*
 * Shows search replies as categories in the activity's container. On code 0 with data it clears
 * the container and calls showCategory for each non-empty list, keyed by its type; otherwise it
 * shows a search-failed alert.
 */
package com.rallevel.vxin.companet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

import com.b.a.a.cache.Record;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;

class SearchResultCallback implements ResultCallback {

	final SearchEditorActionListener editor;

	SearchResultCallback(
			SearchEditorActionListener searchEditorActionListener) {
		editor = searchEditorActionListener;
	}

	public void onResult(Result result) {
		if (result.getCode() == 0 && result.getData() != null) {

			editor.activity.container.removeAllViews();

			HashMap<Integer, ArrayList<Record>> results = (HashMap<Integer, ArrayList<Record>>) result
					.getData();

			// The keyword is read from searchEdit5 when the reply arrives, so showCategory
			// receives any text edited since the search was sent.
			String keyword = editor.activity.searchEdit5.getText()
					.toString();

			Set<Entry<Integer, ArrayList<Record>>> entrySet = results
					.entrySet();

			// HashMap iteration order is unspecified, so categories are not guaranteed to be added
			// in key order.
			for (Entry<Integer, ArrayList<Record>> entry : entrySet) {

				Integer type = entry.getKey();
				ArrayList<Record> recordList = entry.getValue();

				if (recordList != null && recordList.size() > 0)
					editor.activity.showCategory(type, keyword, recordList);
			}
		} else {
			editor.activity.showAlert("提示", "搜索失败");
		}
	}
}
