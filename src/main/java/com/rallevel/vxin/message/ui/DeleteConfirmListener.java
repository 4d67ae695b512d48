/*
 * Confirm handler for deleting the selected files. It closes the dialog, then deletes each message
 * in the static selectedMessages from msgDao by its _id and removes it from mediaItems. Finally it
 * clears the selection, sets the delete button label back to a zero count and rebuilds the
 * sections.
 */
package com.rallevel.vxin.message.ui;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ToastUtils;
import com.callarix.message.bean.MessageModel;

class DeleteConfirmListener implements DialogFactory.OnBtnOKListener {
    final MessageFileActivity fileActivity;

    DeleteConfirmListener(MessageFileActivity activity) {
        this.fileActivity = activity;
    }

    @Override
    public void onClick(View v) {
        this.fileActivity.confirmDialog.dismiss();
        this.fileActivity.confirmDialog = null;
        for (int i = 0; i < MessageFileActivity.selectedMessages.size(); i++) {
            this.fileActivity.msgDao.deleteMessageById(((MessageModel) MessageFileActivity.selectedMessages.get(i)).get_id() + "");
            this.fileActivity.mediaItems.remove(MessageFileActivity.selectedMessages.get(i));
            // dataChanged is set inside the loop, so it is not set by this handler when nothing
            // was selected.
            MessageFileActivity.dataChanged = true;
        }
        ToastUtils.show(this.fileActivity, "删除成功");
        MessageFileActivity.selectedMessages.clear();
        MessageFileActivity.deleteButton.setText("删除（0）");
        this.fileActivity.loadSections();
    }
}
