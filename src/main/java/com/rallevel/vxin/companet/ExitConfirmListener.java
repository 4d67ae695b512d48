package com.rallevel.vxin.companet;

import com.rallevel.vxin.utils.DialogFactory;

class ExitConfirmListener implements ActionResultListener {
	@Override
	public void setListener(ActionResultListener onExitListener) {
	}

	@Override
	public void onResult(int i) {
		DialogFactory.dismissDialog();
		if (i == 0) {
			activity.setResult(-1);
			activity.finish();
		}
	}

	final AddMemberBaseActivity activity;

	ExitConfirmListener(AddMemberBaseActivity addmembertogroupbaseactivity) {
		activity = addmembertogroupbaseactivity;
	}
}
