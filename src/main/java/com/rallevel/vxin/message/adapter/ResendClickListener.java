/*
 * Asks for confirmation before resending a message. The tap clears the adapter's playing flag and
 * stores a new confirm dialog on the adapter; its OK and cancel listeners receive this listener,
 * and the OK listener also gets the message.
 */
package com.rallevel.vxin.message.adapter;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;
import com.callarix.message.bean.MessageModel;

class ResendClickListener implements View.OnClickListener {
	private final MessageModel message;
	final ConversationAdapter adapter;

	ResendClickListener(final ConversationAdapter adapter, MessageModel message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		adapter.isPlaying = false;
		adapter.dialog = DialogFactory.createConfirmDialog(adapter.activity,
				"重新发送", "你确定要重新发送吗？", "确定", "取消", new DialogOkListener(this,
						message), new DialogCancelListener(this));
	}

}
