/*
 * Handles the reply to the group creation started by VideoForwardCallback. When the group is
 * created, or already exists, it opens the group chat in MessageChatActivity with the selected
 * videos to resend (resend_type 4), resets MessageVideoActivity's selection and finishes the
 * activity. Other replies only show a toast. contactName, built by the caller, is passed as an
 * extra and also used to look up an existing group.
 */
package com.rallevel.vxin.message.ui;

import android.content.Intent;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.CallbackResult;
import com.app.cache.model.Group;
import com.app.cache.store.GroupDao;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.companet.ActionResultListener;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.utils.ToastUtils;

import java.util.List;

class VideoForwardResultHandler implements ResultCallback {
	final VideoForwardCallback forwardCallback;
	private final ActionResultListener listener;
	private final String contactName;

	VideoForwardResultHandler(VideoForwardCallback forwardCallback, ActionResultListener listener, String contactName) {
		this.forwardCallback = forwardCallback;
		this.listener = listener;
		this.contactName = contactName;
	}

	@Override
	public void onResult(Result result) {
		// The caller's listener receives 0 first, regardless of how the reply turns out.
		listener.onResult(0);
		// Null data matches no code and leads to the final branch with the failure toast.
		CallbackResult callbackResult = (CallbackResult) result.getData();
		if (callbackResult != null && callbackResult.getResultCode() == 0) {
			// On code 0 the reply's hint serves as the group chat session id.
			String sessionId = callbackResult.getHint();
			Intent intent = new Intent(forwardCallback.activity,MessageChatActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("sessionId", sessionId);
			intent.putExtra("contactName", contactName);
			intent.putExtra("sessionType", 1);
			intent.putExtra("resend_type", 4);
			intent.putExtra("resend_MsgModelList",	MessageVideoActivity.selectedItems);
			forwardCallback.activity.startActivity(intent);

			forwardCallback.activity.resultChanged = false;
			MessageVideoActivity.editMode = false;
			MessageVideoActivity.selectedItems.clear();
			forwardCallback.activity.finish();
		} else if (callbackResult != null && callbackResult.getResultCode() == 2) {
			// The group already exists: open the one with this name
			GroupDao groupDao = GroupDao.getInstance(forwardCallback.activity);
			List<Group> groups = groupDao.getAllGroups();
			// The first group with exactly the name contactName is opened; without a match nothing
			// happens and the activity stays open.
			for (Group group : groups) {
				if (group.getGroupName().equals(contactName)) {
					Intent intent = new Intent(forwardCallback.activity,MessageChatActivity.class)
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The group id is converted to a string to match the sessionId form used for
					// code 0.
					intent.putExtra("sessionId", group.getGroupId()+ "");
					intent.putExtra("contactName", contactName);
					intent.putExtra("sessionType", 1);
					intent.putExtra("resend_type", 4);
					intent.putExtra("resend_MsgModelList",	MessageVideoActivity.selectedItems);
					forwardCallback.activity.startActivity(intent);

					forwardCallback.activity.resultChanged = false;
					MessageVideoActivity.editMode = false;
					MessageVideoActivity.selectedItems.clear();
					AddMemberBaseActivity.selectedMembers.clear();
					forwardCallback.activity.finish();
					break;
				}
			}
		} else if (callbackResult != null && callbackResult.getResultCode() == 100) {
			// Code 100 shows the no_network string; every other code shows a generic creation
			// failure message.
			ToastUtils.show(forwardCallback.activity,forwardCallback.activity.mContext.getString(R.string.no_network));
		} else {
			ToastUtils.show(forwardCallback.activity, "创建项目组失败");
		}
	}

}
