/*
 * Cancel handler for the delete confirmation. It dismisses the file activity's confirmDialog and
 * sets the field back to null.
 */
package com.rallevel.vxin.message.ui;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;

class DeleteCancelListener implements DialogFactory.OnBtnCancleListener {
    final MessageFileActivity fileActivity;

    DeleteCancelListener(MessageFileActivity activity) {
        this.fileActivity = activity;
    }

    @Override
    public void onClick(View v) {
        this.fileActivity.confirmDialog.dismiss();
        this.fileActivity.confirmDialog = null;
    }
}
