/*
 * Confirm handler for the picture delete dialog: every selected message is deleted by its id from
 * the database and removed from activity.mediaItems, then the selection is cleared, the delete
 * button label is reset to zero and the sections are reloaded.
 */
package com.rallevel.vxin.message.ui;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory.OnBtnOKListener;
import com.rallevel.vxin.utils.ToastUtils;

class PicDeleteOkListener implements OnBtnOKListener {

	final MessagePicActivity activity;

	PicDeleteOkListener(MessagePicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDialog.dismiss();
		activity.confirmDialog = null;
		for (int i = 0; i < MessagePicActivity.selectedMessages.size(); i++) {
			activity.msgDao
					.deleteMessageById(MessagePicActivity.selectedMessages.get(i)
							.get_id() + "");
			activity.mediaItems
					.remove(MessagePicActivity.selectedMessages.get(i));
			// dataChanged is only set inside the loop, so an empty selection leaves it unchanged,
			// though the success toast still shows.
			activity.dataChanged = true;
		}
		ToastUtils.show(activity, "删除成功");
		MessagePicActivity.selectedMessages.clear();
		MessagePicActivity.deleteButton.setText("删除（0）");
		activity.loadSections();
	}
}
