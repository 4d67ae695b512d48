/*
 * Cancel action of the optional-upgrade dialog; it only dismisses the dialog and clears the
 * manager's reference, starting no download.
 */
package com.rallevel.vxin.app.update;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;

class UpdateCancelListener implements DialogFactory.OnBtnCancleListener {
	final UpdateManager manager;
	
	UpdateCancelListener(UpdateManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onClick(View view) {
		manager.updateDialog.dismiss();
		manager.updateDialog = null;
	}
}
