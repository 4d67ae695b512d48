/*
 * Cancel-button handler for the resend dialog: it dismisses the dialog and sets the adapter's
 * dialog field back to null.
 */
package com.rallevel.vxin.message.adapter;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;

class DialogCancelListener implements DialogFactory.OnBtnCancleListener {
    final ResendClickListener owner;

    DialogCancelListener(ResendClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.adapter.dialog.dismiss();
        owner.adapter.dialog = null;
    }
}
