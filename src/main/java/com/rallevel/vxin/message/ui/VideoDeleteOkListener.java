/*
 * Confirm handler for the video delete dialog: each selected item is deleted by id and dropped
 * from activity.mediaItems, then the selection is cleared, the delete label is reset to zero and
 * the video groups are reloaded.
 */
package com.rallevel.vxin.message.ui;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory.OnBtnOKListener;
import com.rallevel.vxin.utils.ToastUtils;

class VideoDeleteOkListener implements OnBtnOKListener {

	final MessageVideoActivity activity;

	VideoDeleteOkListener(MessageVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDialog.dismiss();
		activity.confirmDialog = null;
		for (int i = 0; i < MessageVideoActivity.selectedItems.size(); i++) {
			activity.dao.deleteMessageById(MessageVideoActivity.selectedItems.get(i).get_id()+ "");
			activity.mediaItems.remove(MessageVideoActivity.selectedItems
							.get(i));
			// resultChanged is set only when at least one item was selected; an empty selection
			// still gets the success toast.
			activity.resultChanged = true;
		}
		ToastUtils.show(activity, "删除成功");
		MessageVideoActivity.selectedItems.clear();
		MessageVideoActivity.deleteView.setText("删除（0）");
		activity.loadVideoGroups();
	}
}
