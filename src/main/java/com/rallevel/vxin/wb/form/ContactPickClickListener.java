/*
 * Opens the system contact picker on click and passes a ContactPickCallback bound to the same name
 * and mobile fields, so the picked contact lands back in this form row.
 */
package com.rallevel.vxin.wb.form;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.rallevel.vxin.companet.AddMemberBaseActivity;

class ContactPickClickListener implements View.OnClickListener{
	private final Activity activity;
	private final EditText et_name;
	private final EditText et_mobile;
	/**
	 * The parameters come mobile first, then name, while ContactPickCallback takes name first, so
	 * swapping arguments here would swap the fields.
	 */
	ContactPickClickListener(Activity activity,EditText selMobile,EditText selName){
		this.activity=activity;
		this.et_mobile=selMobile;
		this.et_name=selName;
	}
	@Override
	public void onClick(View v) {
		AddMemberBaseActivity.launchSysContact(activity, new ContactPickCallback(this, et_name, et_mobile), true, false, null,
				false, 1);
	}
}
