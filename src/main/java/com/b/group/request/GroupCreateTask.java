/*
 * Runs a group-info update and reports the outcome to a Handler as a message with the caller's
 * what code. run() checks the network and either sends code 100 at once or posts a
 * GroupCreateRequest to the handler. The reply then comes back to handleResponse. On code 0, it
 * writes the name, remark, name split and returned image label to the local GroupDao row and sets
 * the Activity result. GroupCreateRequest reads the package-private fields directly.
 */
package com.b.group.request;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.group.http.GroupHttp;
import com.app.cache.model.CallbackResult;
import com.app.cache.model.Group;
import com.app.cache.store.GroupDao;
import com.b.a.a.util.StringUtil2;
import com.app.mobile.core.util.net.NetworkUtil;
import com.app.mobile.core.util.text.NameSplitter;
import com.lidroid.xutils.exception.HttpException;

public class GroupCreateTask implements Runnable{
	Context context;
	private GroupDao database;
	String groupName;
	String imagePath;
	String groupId;
	String groupRemark;
	
	private Handler handler;
	private int what;
	
	public GroupCreateTask(Handler handler, int what, Context context, String name, String title, String id, String statusName) {
		this.handler = handler;
		this.what = what;

		this.context=context;
		this.groupName=name;
		this.imagePath=title;
		this.groupId=id;
		this.groupRemark=statusName;
		this.database=GroupDao.getInstance(this.context);
	}
	
	void handleResponse(String returnedXml) {
		// 解析retrunedXml的结果
		CallbackResult result = GroupHttp.parseGroupResult(returnedXml);
		// Any nonzero code is sent back unchanged, and the local record is left as it was.
		if (result.getResultCode() != 0) {
			sendResult(result);
		} else {
			// Indexes 0 and 1 are read below, so NameSplitter.split must return at least two
			// parts, or an ArrayIndexOutOfBoundsException ends the call.
			String[] split = NameSplitter.split(groupName);
			ContentValues values = new ContentValues();
			values.put("GROUP_NAME", groupName);
			values.put("GROUP_REMARK", groupRemark);
			values.put("QPNAME", split[0]);
			values.put("SPNAME", split[1]);
			if (!StringUtil2.isBlank(result.getLabel())) {
				values.put("image_path", result.getLabel());
			}
			Group workflow = new Group();
			workflow.setGroupId(groupId);
			workflow.setGroupName(groupName);
			workflow.setGroupRemark(groupRemark);
			if (!StringUtil2.isBlank(result.getLabel())) {
				workflow.setImagePath(result.getLabel());
			}
			database.updateGroup(values, groupId);
			// The context must be an Activity, because it is cast below to set RESULT_OK with the
			// new remark as an extra.
			Intent intent = new Intent();
			intent.putExtra("groupRemark", groupRemark);
			((Activity) context).setResult(Activity.RESULT_OK, intent);
			sendResult(result);
		}
	}
	
	/**
	 * 发送结果
	 * @param result
	 */
	private void sendResult(CallbackResult result) {
		Message msg = handler.obtainMessage(what, result);
		msg.sendToTarget();
	}
	
	/**
	 * Both arguments are ignored; the message carries code -9 and nothing else.
	 */
	final void sendFailure(HttpException error, String msg) {
		CallbackResult result = new CallbackResult();
		result.setResultCode(-9);

		sendResult(result);
	}
	
	
	@Override
	public void run() {
		CallbackResult result = new CallbackResult();
		// 检查网络是否可用
		if (!NetworkUtil.isNetworkAvailable(context)) {
			result.setResultCode(100);
			sendResult(result);
		} else {
			handler.post(new GroupCreateRequest(this));
		}	
	}
}
