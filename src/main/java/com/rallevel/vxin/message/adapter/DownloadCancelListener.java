/*
 * Cancel button of the file-download confirmation dialog: it reaches the conversation adapter
 * through the owning FileClickListener, dismisses the dialog and clears the adapter's dialog
 * reference.
 */
package com.rallevel.vxin.message.adapter;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory.OnBtnCancleListener;

class DownloadCancelListener implements OnBtnCancleListener
{
    final FileClickListener owner;

    DownloadCancelListener(FileClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.owner.dialog.dismiss();
        owner.owner.dialog = null;
    }
}
