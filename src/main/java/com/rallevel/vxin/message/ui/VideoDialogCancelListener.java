/*
 * Closes the video activity's confirmation dialog when its cancel button is pressed, and clears
 * the activity's confirmDialog field after dismissing it.
 */
package com.rallevel.vxin.message.ui;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;

class VideoDialogCancelListener implements DialogFactory.OnBtnCancleListener {
    final MessageVideoActivity activity;

    VideoDialogCancelListener(MessageVideoActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
        activity.confirmDialog = null;
    }
}
