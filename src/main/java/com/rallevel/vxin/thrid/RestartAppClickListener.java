/*
 * On the dialog's OK button, closes the login dialog, starts StartActivity and finishes the
 * current activity.
 */
package com.rallevel.vxin.thrid;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.app.ui.StartActivity;
import com.rallevel.vxin.utils.DialogFactory;

class RestartAppClickListener implements DialogFactory.OnBtnOKListener {

    final ShareSuserActivity owner;


    RestartAppClickListener(ShareSuserActivity shareSuserActivity) {
        owner = shareSuserActivity;
    }


    @Override
    public void onClick(View v) {
        owner.loginDialog.dismiss();
        // The field is cleared so the owner no longer refers to a dismissed dialog. The dialog
        // must be non-null when the button is clicked.
        owner.loginDialog = null;
        Intent intent = new Intent(owner, StartActivity.class);
        owner.startActivity(intent);
        owner.finish();
    }
}
