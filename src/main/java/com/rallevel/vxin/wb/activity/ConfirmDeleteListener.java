/*
 * Confirm button of the delete-announcement dialog, reaching EditAdvAty through the
 * DeleteAdvClickListener that built the dialog. It closes the confirmation first, then opens a
 * progress dialog and sends the delete request for the activity's advId.
 */
package com.rallevel.vxin.wb.activity;

import android.view.View;

import com.rallevel.vxin.pic.ProgressExecutor.DefaultProgressDialog;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.wb.api.AssetApi;

class ConfirmDeleteListener implements DialogFactory.OnBtnOKListener {

    final DeleteAdvClickListener activity;

    ConfirmDeleteListener(DeleteAdvClickListener listener) {
        activity = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first keeps the confirmation and the progress dialog from showing at the same
        // time.
        activity.activity.alertDialog.dismiss();
        DefaultProgressDialog progressDialog = DialogFactory
                .showProgressDialog(activity.activity.mContext);
        // The result is delivered to deleteCallback, and the progress dialog is passed along with the
        // request.
        AssetApi.deleteAdv(activity.activity.mContext, activity.activity.advId, activity.activity.deleteCallback,
                progressDialog);
    }
}
