/*
 * Cancel button of the share confirmation dialog. It dismisses the dialog and undoes what
 * selectContact did: the contact is unselected, the static selectedItems map is emptied, and the
 * adapter is refreshed so the row no longer shows as selected.
 */
package com.rallevel.vxin.thrid;

import android.view.View;
import android.widget.BaseAdapter;

import com.b.a.a.cache.Record;
import com.rallevel.vxin.utils.DialogFactory.OnBtnCancleListener;

class ShareCancelListener2 implements OnBtnCancleListener {
	private final BaseAdapter adapter;
	private final Record contact;
	final SelectContactBaseActivity owner;
	ShareCancelListener2(SelectContactBaseActivity paramsearchFragment, Record paramContact, BaseAdapter baseAdapter) {
		 owner = paramsearchFragment;
		 contact = paramContact;
		 adapter = baseAdapter;
	}

	public void onClick(View view) {
		  owner.confirmDialog.dismiss();
  	      contact.setSelected(false);
  	      SelectContactBaseActivity.selectedItems.clear();
  	      adapter.notifyDataSetChanged();
    }
}
