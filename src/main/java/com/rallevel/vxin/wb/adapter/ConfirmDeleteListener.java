/*
 * Handles the OK button of the delete dialog. It dismisses the dialog, shows a progress dialog,
 * records the row position on the AdvAdapter, and calls AssetApi.deleteAdv with the adapter's
 * dataLoader.
 */
package com.rallevel.vxin.wb.adapter;

import android.view.View;

import com.rallevel.vxin.pic.ProgressExecutor;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.wb.api.AssetApi;

class ConfirmDeleteListener implements DialogFactory.OnBtnOKListener
{
    private final int position;
    private final String noticeId;

    final DeleteNoticeClickListener owner;

    ConfirmDeleteListener(DeleteNoticeClickListener clickListener, int position, String noticeId)
    {
        this.owner = clickListener;
        this.position = position;
        this.noticeId = noticeId;
    }

    @Override
    public void onClick(View v)
    {
        owner.owner.dialog.dismiss();
        ProgressExecutor.DefaultProgressDialog progressDialog = DialogFactory.showProgressDialog(owner.owner.context);
        // Must be stored before the request is sent, because DeleteNoticeCallback removes the item
        // at the adapter's position field on success.
        owner.owner.position = position;
        AssetApi.deleteAdv(owner.owner.context, noticeId, owner.owner.dataLoader, progressDialog);
    }
}
