/*
 * Finishes a group sync begun by PushMessageHandler.syncGroupOrMember. When the group fetch
 * reports code 0, it broadcasts the MSGsyncgroupandmemeber intent inside this app's package. The
 * intent carries the action, title, tips, group, member list and SIP cache id captured at
 * construction.
 */
package com.rallevel.vxin.message.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.b.a.a.cache.Record;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.Group;
import com.app.cache.store.GroupDao;

import java.util.ArrayList;
import java.util.List;

class GroupSyncCallback implements ResultCallback {
	
	private final Context context;
	private final int action;
	private final String title;
	private final String tips;
	private final Group group;
	private final List<Record> memberList;
	private final String sipMsgCacheId;
	
	GroupSyncCallback(int action, String title, String tips, Group group, Context context, List<Record> memberList, String sipMsgCacheId) {
		this.action = action;
		this.title = title;
		this.tips = tips;
		this.group = group;
		this.context = context;
		this.memberList = memberList;
		this.sipMsgCacheId = sipMsgCacheId;
	}

	@Override
	public void onResult(Result result) {
		// Any nonzero code sends nothing, so receivers never see this sync and the cache record is
		// left untouched here.
		if (result.getCode() == 0) {
			Intent intent = new Intent();
			intent.setAction("com.callarix.chinamobile.contactscw.MSGsyncgroupandmemeber");
			intent.setPackage(context.getPackageName());
			intent.putExtra("action", action);
			intent.putExtra("title", title);// 提示
			Log.i(null, "groupchange:tips=" + tips);
			if (group != null) {
				// Prefers the group detail now stored locally, read back by id, and falls back to
				// the partial Group built from the push when that lookup returns null.
				Group newGroup = GroupDao.getInstance(context).getGroupDetail(group.getGroupId());
				Log.i(null, "groupchange:groupId=" + group.getGroupId() + ",newGroup=" + newGroup + ",tips=" + tips);
				if (newGroup != null){
					intent.putExtra("group", newGroup);
				} else {
					intent.putExtra("group", group);
				}
			} else {
				intent.putExtra("group", group);
			}
			// operatorTime always comes from the pushed group, even when newGroup was the one
			// sent.
			if (group != null) {
				intent.putExtra("operatorTime", group.getOperatorTime());
			}
			if (memberList != null) {
				// The callers in PushMessageHandler pass either null or an ArrayList, which this
				// cast relies on.
				intent.putExtra("memberList", (ArrayList<Record>) memberList);// 成员列表
			}
			if (tips != null && tips.length() > 0) {
				intent.putExtra("tips", tips);
			}
			intent.putExtra("sipMsgCacheId", sipMsgCacheId);
			context.sendBroadcast(intent);

		}
	}
}
