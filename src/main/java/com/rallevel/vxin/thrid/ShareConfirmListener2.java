/*
 * OK button of the share confirmation dialog: it dismisses the dialog, finishes the screen, and
 * forwards the share to the chosen contact through forwardToChat.
 */
package com.rallevel.vxin.thrid;

import android.view.View;

import com.b.a.a.cache.Record;
import com.rallevel.vxin.utils.DialogFactory.OnBtnOKListener;

class ShareConfirmListener2 implements OnBtnOKListener {
	private final Record contact;
	final SelectContactBaseActivity owner;
	
	ShareConfirmListener2(SelectContactBaseActivity paramsearchFragment, Record paramContact) {
		owner = paramsearchFragment;
		contact = paramContact;
	}

	public void onClick(View view) {
		owner.confirmDialog.dismiss();
		owner.finish();
		owner.forwardToChat(contact);
	}
	
}
