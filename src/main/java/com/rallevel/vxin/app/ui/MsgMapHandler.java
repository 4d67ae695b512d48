/*
 * Handler for MsgMapActivity's snapshot outcome: every message first dismisses the loading dialog,
 * then what 0 shows a retry toast and what 1 calls returnResult; other codes only close the
 * dialog.
 */
package com.rallevel.vxin.app.ui;

import android.os.Handler;
import android.os.Message;

import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ToastUtils;

class MsgMapHandler extends Handler {
	MsgMapHandler(MsgMapActivity msgmapactivity) {
		super();
		activity = msgmapactivity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		DialogFactory.dismissDialog();
		switch (message.what) {
		case 0:
			ToastUtils.show(activity.mContext, "载入图片失败请重试.");
			break;
		case 1:
			activity.returnResult();
			break;
		default:
			break;
		}
	}

	final MsgMapActivity activity;
}
