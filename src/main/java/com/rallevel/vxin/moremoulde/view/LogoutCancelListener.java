/*
 * Cancel button of the logout dialog: it dismisses the dialog and sets activity.logoutDialog to
 * null, so the field no longer holds the closed dialog.
 */
package com.rallevel.vxin.moremoulde.view;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;

class LogoutCancelListener implements DialogFactory.OnBtnCancleListener {
    final SettingActivity activity;
    LogoutCancelListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logoutDialog.dismiss();
        activity.logoutDialog = null;
    }
}
