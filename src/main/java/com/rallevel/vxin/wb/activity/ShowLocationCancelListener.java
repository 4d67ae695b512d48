/*
 * Handles the location dialog's cancel button by finishing ShowLocationAty with an empty string as
 * the result.
 */
package com.rallevel.vxin.wb.activity;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;

class ShowLocationCancelListener implements DialogFactory.OnBtnCancleListener {
    final ShowLocationAty activity;

    ShowLocationCancelListener(ShowLocationAty activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        activity.finishWithResult("");
    }
}
