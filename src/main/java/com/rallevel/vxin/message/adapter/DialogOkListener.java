/*
 * OK-button handler for the resend dialog: it closes and clears the dialog, then asks the
 * adapter's callback to resend the captured message.
 */
package com.rallevel.vxin.message.adapter;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;
import com.callarix.message.bean.MessageModel;

class DialogOkListener implements DialogFactory.OnBtnOKListener {
    final ResendClickListener owner;
    private final MessageModel model;

    DialogOkListener(ResendClickListener owner, MessageModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        owner.adapter.dialog.dismiss();
        owner.adapter.dialog = null;
        // The adapter's isPlaying flag guards the resend: while the flag is already true,
        // confirming only closes the dialog.
        if (!owner.adapter.isPlaying) {
            owner.adapter.isPlaying = true;
            owner.adapter.callback.resendMessage(model);
        }
    }
}
