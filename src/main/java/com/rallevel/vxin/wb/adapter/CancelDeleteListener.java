/*
 * Dismisses the delete-confirmation dialog, which is stored on the AdvAdapter reached through the
 * owning DeleteNoticeClickListener, and leaves the notice in place.
 */
package com.rallevel.vxin.wb.adapter;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;

class CancelDeleteListener implements DialogFactory.OnBtnCancleListener
{
    final DeleteNoticeClickListener owner;

    CancelDeleteListener(DeleteNoticeClickListener clickListener)
    {
        this.owner = clickListener;
    }

    @Override
    public void onClick(View v)
    {
        owner.owner.dialog.dismiss();
    }
}
