package com.b.a.a.cache;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

/**
 * One level of an organisation tree: the sub-departments of treeId (one ArrayList of TreeNode,
 * first, when there are any) followed by the department's members (Record rows), sent to the
 * handler as msg.obj under what.
 */
public class GroupSearchTask implements Runnable {

	private final Context context;

	private final Handler handler;

	private final int treeId;

	private final String treeTable;

	private final String personTable;

	private final int what;

	private final boolean onlyInstalled;

	public GroupSearchTask(Context context, Handler handler, int treeId, String treeTable,
			String personTable, int what, boolean onlyInstalled) {
		this.context = context;
		this.handler = handler;
		this.treeId = treeId;
		this.treeTable = treeTable;
		this.personTable = personTable;
		this.what = what;
		this.onlyInstalled = onlyInstalled;
	}

	@Override
	public void run() {
		ArrayList rows = new ArrayList();
		ContactDatabase database = ContactDatabase.getInstance();
		ArrayList departments = database.listChildNodes(treeId, treeTable);
		if (departments != null && departments.size() > 0) {
			rows.add(departments);
		}
		// client_person has no install column.
		String columns = "client_person".equals(personTable)
				? "name,number,jobprofession,orgid,allpy,firstpy"
				: "name,number,jobprofession,orgid,allpy,firstpy,install";
		if (personTable != null) {
			rows.addAll(database.listOrgMembers(treeId, personTable, columns, onlyInstalled));
		}
		handler.obtainMessage(what, rows).sendToTarget();
	}
}
