/*
 * Handles a tap on a picture cell. Outside selection mode it starts a PicPreviewTask with the
 * cell's position passed as a string. In selection mode it toggles the message in
 * MessagePicActivity's static selection set, swaps the checkbox image, and rewrites the delete
 * button label with the new count.
 */
package com.rallevel.vxin.message.adapter;

import android.util.Log;
import android.view.View;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.message.ui.MessagePicActivity;
import com.callarix.message.bean.MessageModel;

class PicClickListener implements View.OnClickListener {
	private final PicGridAdapter owner;
	private final int position;
	private final MessageModel msg;
	private final PicViewHolder holder;
	PicClickListener(PicGridAdapter owner, int position, MessageModel msg, PicViewHolder holder) {
		this.owner = owner;
		this.position = position;
		this.msg = msg;
		this.holder = holder;
	}
	public void onClick(View v) {
		Log.d("Vinice", "Tu");
		if (!MessagePicActivity.selectionMode) {
			PicPreviewTask task = new PicPreviewTask(owner);
			task.execute(new String[] { position + "" });
		} else if (MessagePicActivity.selectedMessages.contains(msg)) {
			holder.checkedMark.setImageResource(R.drawable.checkbox);
			MessagePicActivity.selectedMessages.remove(msg);
			// The label carries the current selection count, for example "删除（2）" after two
			// pictures are picked.
			MessagePicActivity.deleteButton.setText(
					"删除（" + MessagePicActivity.selectedMessages.size() + "）");
		} else {
			holder.checkedMark.setImageResource(R.drawable.checkbox_checked);
			MessagePicActivity.selectedMessages.add(msg);
			MessagePicActivity.deleteButton.setText(
					"删除（" + MessagePicActivity.selectedMessages.size() + "）");
		}
	}
}
