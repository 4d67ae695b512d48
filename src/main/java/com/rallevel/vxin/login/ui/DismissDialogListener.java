/*
 * Closes the forced-logout tips dialog when its button is pressed and clears the activity's
 * reference to it.
 */
package com.rallevel.vxin.login.ui;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory.OnBtnOKListener;

class DismissDialogListener implements OnBtnOKListener {
	final LoginActivity activity;
	DismissDialogListener(LoginActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onClick(View view) {
		activity.forceLogoutDialog.dismiss();
		activity.forceLogoutDialog = null;
	}

}
