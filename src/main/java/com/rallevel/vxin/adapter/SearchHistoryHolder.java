package com.rallevel.vxin.adapter;

import android.widget.TextView;

/**
 * View holder of one search-history row.
 */
class SearchHistoryHolder {

	final SearchHistoryAdapter adapter;

	TextView textView;

	SearchHistoryHolder(SearchHistoryAdapter adapter) {
		this.adapter = adapter;
	}
}
