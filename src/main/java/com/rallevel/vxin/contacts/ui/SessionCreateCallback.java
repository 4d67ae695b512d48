/*
 * Turns the group-creation result into navigation. It reads activity.chatName when the result
 * arrives, so the message button must have built that name first. Code 0 opens the chat with the
 * returned hint as session id. Code 2 reuses a stored group with that name. Code 100 reports no
 * network, and any other result, including null data, shows a failure toast.
 */
package com.rallevel.vxin.contacts.ui;

import android.content.Intent;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.contacts.calllog.GroupDao;
import com.rallevel.vxin.message.ui.MessageChatActivity;
import com.rallevel.vxin.utils.ToastUtils;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.CallbackResult;

/**
 * Handles group creation started by the conference message button and opens a group chat with
 * session type 1.
 */
class SessionCreateCallback implements ResultCallback {

	final CallLogDetailActivity activity;

	SessionCreateCallback(CallLogDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Result result) {
		CallbackResult data = (CallbackResult) result
				.getData();
		// Code 0 means the hint holds the new session id.
		if (data != null && data.getResultCode() == 0) {
			String sessionId = data.getHint();
			// 跳转到聊天页面
			Intent it = new Intent(activity.mContext,
					MessageChatActivity.class);
			it.putExtra("sessionId", sessionId);
			it.putExtra("contactName", activity.chatName);
			it.putExtra("sessionType", 1);
			activity.startActivity(it);
		} else if (data != null && data.getResultCode() ==2){
			// Code 2 is handled by looking up a stored group by chat name; an empty id means none
			// was found and gives the failure toast.
			String groupId = GroupDao.getInstance(activity.mContext).queryGroupUuid(activity.chatName);
			if(!groupId.equals("")){
				Intent it = new Intent(activity.mContext,
						MessageChatActivity.class);
				it.putExtra("sessionId", groupId);
				it.putExtra("contactName",activity.chatName);
				it.putExtra("sessionType", 1);
				activity.startActivity(it); 
			}else{
				ToastUtils.show(activity.mContext, "创建聊天失败.");
			} 
		}else if(data != null && data.getResultCode() == 100){
			// Uses the no-network string resource instead of the generic failure text.
			ToastUtils.toastShort(activity.mContext, activity.mContext.getString(R.string.no_network));
		}else{
			ToastUtils.show(activity.mContext, "创建聊天失败.");
		}
	}
}
