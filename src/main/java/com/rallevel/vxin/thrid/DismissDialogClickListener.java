/*
 * On the dialog's cancel button, closes and clears the login dialog and finishes the activity
 * without starting another.
 */
package com.rallevel.vxin.thrid;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;

class DismissDialogClickListener implements DialogFactory.OnBtnCancleListener {

    final ShareSuserActivity owner;


    DismissDialogClickListener(ShareSuserActivity shareSuserActivity) {
        owner = shareSuserActivity;
    }


    @Override
    public void onClick(View v) {
        owner.loginDialog.dismiss();
        owner.loginDialog = null;
        owner.finish();
    }
}
