/*
 * Confirms the delete dialog. It dismisses the dialog held in the activity's progressDialog,
 * clears that field, and starts a DeletePostTask with its loading indicator shown.
 */
package com.rallevel.vxin.wb.activity;

import android.view.View;

import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.utils.DialogFactory;

class DeleteDynamicConfirmListener implements DialogFactory.OnBtnOKListener {
    final DeleteDynamicClickListener deleteClick;

    DeleteDynamicConfirmListener(DeleteDynamicClickListener deleteClick) {
        this.deleteClick = deleteClick;
    }

    @Override public void onClick(View v) {
        deleteClick.activity.progressDialog.dismiss();
        // Clearing the field after dismiss leaves no closed dialog behind for later code that
        // reads progressDialog.
        deleteClick.activity.progressDialog = null;
        LoadingTask loadingTask = new DeletePostTask(this, deleteClick.activity.context);
        loadingTask.setShowLoading(true);
        loadingTask.execute();
    }
}
