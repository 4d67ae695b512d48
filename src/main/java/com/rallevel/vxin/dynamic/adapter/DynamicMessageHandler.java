/*
 * Handles message 1000 by calling owner.runInBackground with the shared bean's nickname, address
 * and post time as an int; other message codes are ignored.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.os.Handler;
import android.os.Message;

class DynamicMessageHandler extends Handler {
	final CommentAdapter owner;

	DynamicMessageHandler(CommentAdapter commentAdapter) {
		owner = commentAdapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			owner.runInBackground(owner.bean.getNickname(),
					owner.bean.getAddress(),
					owner.bean.getPostTime().intValue());
			break;
		default:
			break;
		}
	}
}
