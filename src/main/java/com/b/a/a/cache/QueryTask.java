package com.b.a.a.cache;

import android.content.Context;
import android.os.Handler;

import com.app.cache.store.GroupDao;
import com.rallevel.vxin.contacts.calllog.ContactsQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A contact search. The result data maps each section to its Record rows: 1 phone contacts, 2
 * colleagues (company_person), 3 customers (client_person), 5 members of all groups, 7 members
 * of one group (treeId is the group id); type 6 searches 1, 2, 3 and 5. An empty search gives
 * the single section 15 with an empty list.
 */
public class QueryTask {

	private final Context context;

	private final int type;

	private final String keyword;

	private final String treeId;

	private final boolean onlyInstalled;

	private final ResultCallback callback;

	public QueryTask(Context context, Handler handler, int type, String keyword, String treeId,
			boolean onlyInstalled, ResultCallback callback) {
		this.context = context;
		this.type = type;
		this.keyword = keyword == null ? "" : keyword.trim();
		this.treeId = treeId;
		this.onlyInstalled = onlyInstalled;
		this.callback = callback;
	}

	public Result query(Context context) {
		HashMap<Integer, ArrayList> sections = new HashMap<Integer, ArrayList>();
		try {
			if (type == 1 || type == 6) {
				put(sections, 1, ContactsQuery.searchContacts(context, keyword));
			}
			if (type == 2 || type == 6) {
				put(sections, 2, ContactDatabase.getInstance().searchPersons("company_person", keyword, 0, 0, onlyInstalled));
			}
			if (type == 3 || type == 6) {
				put(sections, 3, ContactDatabase.getInstance().searchPersons("client_person", keyword, 0, 0, onlyInstalled));
			}
			if (type == 5 || type == 6) {
				put(sections, 5, GroupDao.getInstance(context).searchAllUsers(keyword));
			}
			if (type == 7) {
				put(sections, 7, GroupDao.getInstance(context).searchGroupUsers(treeId, keyword));
			}
		} catch (Exception e) {
			LogUtil.log("QueryTask: " + e);
			return new Result(-1, "搜索失败", null);
		}
		if (sections.isEmpty()) {
			sections.put(15, new ArrayList());
		}
		return new Result(0, "", sections);
	}

	private static void put(HashMap<Integer, ArrayList> sections, int section, List rows) {
		if (rows != null && rows.size() > 0) {
			sections.put(section, new ArrayList(rows));
		}
	}
}
