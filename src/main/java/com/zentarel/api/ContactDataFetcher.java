/*
 * Loader that looks up groups matching a key through GroupDao and wraps the list in a Result with
 * code 0 and an empty message. The lookup runs synchronously inside load, and no failure code is
 * produced here.
 */
package com.zentarel.api;

import android.content.Context;

import com.b.a.a.cache.Loader;
import com.b.a.a.cache.Result;
import com.app.cache.store.GroupDao;

import java.util.List;

class ContactDataFetcher implements Loader {
	
	final GroupContactManager owner;
	
	private final String key;

	ContactDataFetcher(GroupContactManager groupContactManager, String key) {
		super();
		this.owner = groupContactManager;
		this.key = key;
	}

	@Override
	public Result load(Context context) {
		Result result = null;
		List groupsList = GroupDao.getInstance(context).searchGroups(
				key);
		result = new Result(0, "", groupsList);
		return result;
	}

}
