/*
 * Completes a GroupListSender round trip with the member-refresh reply. It holds the result parsed
 * from the earlier member-change reply and sends that same object on success. When the refresh
 * returned 0, the refreshed member list is added to it first. A transport failure sends a new
 * result with code -8 instead.
 */
package com.b.group.request;

import com.group.http.GroupHttp;
import com.group.http.GroupJson;
import com.app.cache.model.CallbackResult;
import com.b.a.a.util.StringUtil2;
import com.zentarel.api.util.http.HttpCallback;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.List;

class GroupRefreshCallback extends HttpCallback {
	final GroupListSender sender;
    private final CallbackResult result;
    
	GroupRefreshCallback(final GroupListSender his, CallbackResult result0) {
		this.sender = his;
		result = result0;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		CallbackResult result = new CallbackResult();
		result.setResultCode(-8);
		this.sender.sendResult(result);
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		CallbackResult result1 = GroupHttp.parseGroupResult((String) responseInfo.result);
		// Code 3 removes the group from the local store and sends the earlier result without a
		// payload.
		if (result1.getResultCode() == 3) {
			 this.sender.database.deleteGroup(this.sender.groupId);
			this.sender.sendResult(this.result);
		} else {
			if (result1.getResultCode() == 0) {
				
				// 解析获取最新的项目成员信息
				String groupMemberXML = result1.getFooter();
					
				// The reply's description is saved as the group's data version. Members are
				// rebuilt only when the footer carries data; a blank footer leaves the stored
				// members in place.
				this.sender.database.saveDataVersion(this.sender.groupId , result1.getDescription());
					
				if (!StringUtil2.isBlank(groupMemberXML)) {
					this.sender.database.deleteTempUsers(this.sender.groupId);
					this.sender.database.executeBatch(GroupJson.parseMembersSqlList(groupMemberXML));
				}			
					
				List groupList = this.sender.database.getGroupUsers(this.sender.groupId);
						result.setPayload(groupList);
				}			
			this.sender.sendResult(result);
		}
	}
}
