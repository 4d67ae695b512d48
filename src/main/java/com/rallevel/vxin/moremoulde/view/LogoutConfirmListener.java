/*
 * Confirm button of the logout dialog: it closes the dialog and nulls the activity's reference,
 * then asks the AccountManager singleton to log out using the activity's context.
 */
package com.rallevel.vxin.moremoulde.view;

import android.view.View;

import com.rallevel.vxin.login.account.AccountManager;
import com.rallevel.vxin.utils.DialogFactory;

class LogoutConfirmListener implements DialogFactory.OnBtnOKListener {
    final SettingActivity activity;

    LogoutConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logoutDialog.dismiss();
        activity.logoutDialog = null;
        AccountManager.getInstance(activity.mContext).requestLogout(
                activity.mContext);
    }
}
