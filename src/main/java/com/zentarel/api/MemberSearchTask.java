/*
 * Loader that runs a member search by building a QueryTask from the stored type, keyword, tree id,
 * sub-level flag and listener, then returning the Result of its query.
 */
package com.zentarel.api;

import android.content.Context;

import com.b.a.a.cache.LogUtil;
import com.b.a.a.cache.QueryTask;
import com.b.a.a.cache.Loader;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;

class MemberSearchTask implements Loader {

	final GroupContactManager owner;
	
	private final int type;
	private final String keyword;
	private final String extra;
	private final boolean includeSub;
	private final ResultCallback listener;

	MemberSearchTask(GroupContactManager groupContactManager, int type, String key, String treeId,
			boolean includeSub, ResultCallback listener) {
		super();
		this.owner = groupContactManager;
		
		this.type = type;
		this.keyword = key;
		this.extra = treeId;
		this.includeSub = includeSub;

		this.listener = listener;
	}

	@Override
	public Result load(Context context) {
		QueryTask task = new QueryTask(context, null, type, keyword,
				extra, includeSub, listener);
		
		// The query runs synchronously within load and its Result is returned unchanged; the log
		// line below reports code 0 whatever the result holds.
		Result result = task.query(context);

		LogUtil.log(
				"方法：searchMembers(),action：返回，返回数据：rCode=0");

		return result;
	}

}
