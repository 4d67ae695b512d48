/*
 * Cancel button of the delete-confirmation dialog: closes the dialog that DeleteClickListener
 * stored on the activity.
 */
package com.rallevel.vxin.dynamic.activity;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;

class DeleteCancelListener implements DialogFactory.OnBtnCancleListener {
    final DeleteClickListener deleteClick;

    DeleteCancelListener(DeleteClickListener deleteClick) {
        this.deleteClick = deleteClick;
    }

    @Override
    public void onClick(View v) {
        this.deleteClick.activity.dialog.dismiss();
        // The field is cleared so the activity no longer holds a dialog that has been dismissed.
        this.deleteClick.activity.dialog = null;
    }
}
