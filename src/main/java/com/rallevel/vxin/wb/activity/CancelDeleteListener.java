/*
 * Cancel button of the delete confirmation dialog: it closes the dialog that
 * DeleteAdvClickListener stored on EditAdvAty and leaves the announcement untouched.
 */
package com.rallevel.vxin.wb.activity;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;

class CancelDeleteListener implements DialogFactory.OnBtnCancleListener {
    final DeleteAdvClickListener activity;

    CancelDeleteListener(DeleteAdvClickListener listener) {
        activity = listener;
    }

    @Override
    public void onClick(View v) {
        activity.activity.alertDialog.dismiss();
    }
}
