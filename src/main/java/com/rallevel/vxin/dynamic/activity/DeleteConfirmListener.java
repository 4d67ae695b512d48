/*
 * OK button of the delete-confirmation dialog: closes and clears the stored dialog, then runs a
 * DeleteTask with its loading indicator shown.
 */
package com.rallevel.vxin.dynamic.activity;

import android.view.View;

import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.utils.DialogFactory;

class DeleteConfirmListener implements DialogFactory.OnBtnOKListener {
    final DeleteClickListener deleteClick;

    DeleteConfirmListener(DeleteClickListener deleteClick) {
        this.deleteClick = deleteClick;
    }

    @Override
    public void onClick(View v) {
        // The dialog field is dismissed and nulled first, so it does not stay open while the task
        // runs.
        this.deleteClick.activity.dialog.dismiss();
        this.deleteClick.activity.dialog = null;
        LoadingTask deleteTask = new DeleteTask(this, this.deleteClick.activity.context);
        deleteTask.setShowLoading(true);
        deleteTask.execute();
    }
}
