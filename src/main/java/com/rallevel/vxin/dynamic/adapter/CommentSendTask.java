/*
 * Sends one comment through a ProgressExecutor. execute calls postComment, which gathers the
 * user's mobile, IMSI, IMEI and token from AppConfig, a millisecond timestamp, and the media ids
 * picked in CommentWindow, then calls owner.addComment. doResult hands that response to
 * onCommentResult, which dismisses the progress dialog, shows a toast, and on success swaps in the
 * reloaded post and refreshes the list. A response counts as success only if it is non-null and
 * contains "成功".
 */
package com.rallevel.vxin.dynamic.adapter;

import android.content.Context;
import android.widget.Toast;

import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.dynamic.comment.CommentWindow;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ProgressExecutor;

import java.util.ArrayList;

class CommentSendTask extends ProgressExecutor {
	final CommentAdapter owner;
	private final String dynamicId;
	private final String commentContent;
	private final int position;
	/**
	 * The item at pos is remembered when the task is built. If pos is out of range it is null and
	 * no row is replaced later; for example, pos 3 in a list of three items gives null.
	 */
	private final Object sentItem;

	CommentSendTask(CommentAdapter commentAdapter, Context context,
			String dynamicId, String comment, int pos) {
		super(context);
		owner = commentAdapter;
		this.dynamicId = dynamicId;
		commentContent = comment;
		position = pos;
		sentItem = pos >= 0 && pos < commentAdapter.items.size()
				? commentAdapter.items.get(pos) : null;
	}

	public String postComment() {
		String phoneNumber = AppConfig.getMobile(owner.context);
		String imsi = AppConfig.getIMSI(owner.context);
		String imei = AppConfig.getIMEI(owner.context);
		String token = AppConfig.getToken(owner.context);
		String timestamp = System.currentTimeMillis() + "";

		String label = "无";
		String address = "";
		String location = "";

		ArrayList mediaIds = CommentWindow.getInstance(owner.context)
				.getMediaIds();
		String sendUser = owner.formatHtmlText(phoneNumber,
				AppConfig.getUserName(owner.context), false);

		String responseMessage = owner.addComment(phoneNumber, imsi,
				imei, token, timestamp, dynamicId, label, address, location,
				commentContent, mediaIds, sendUser);
		if (responseMessage != null && responseMessage.contains("成功")) {
			// The sync runs only on success, and it finishes before the response reaches
			// onCommentResult.
			owner.sendCommentAction(owner.context, owner.sourceId, dynamicId,
					owner.extra);
		}
		return responseMessage;
	}

	public void onCommentResult(String rspMsg) {
		// The progress dialog is dismissed on both outcomes, before any toast.
		DialogFactory.dismissProgressDialog(owner.context);
		if (rspMsg != null && rspMsg.contains("成功")) {
			Toast toast = Toast
					.makeText(owner.context, "评论成功", Toast.LENGTH_SHORT);
			toast.show();
			// The reloaded post replaces the row that held the commented item. If none is found,
			// the old item stays, and the list still refreshes.
			PostData bean = owner.findComment(dynamicId);
			int index = sentItem != null ? owner.items.indexOf(sentItem) : -1;
			if (bean != null && index >= 0) {
				// The row is looked up again, since items may have changed meanwhile.
				owner.items.set(index, bean);
			}

			owner.notifyDataSetChanged();
		} else {
			Toast toast = Toast
					.makeText(owner.context, "评论失败", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	@Override
	public void doResult(Object obj) {
		String rspMsg = (String) obj;
		onCommentResult(rspMsg);
	}

	@Override
	public Object execute() {
		return postComment();
	}
}
