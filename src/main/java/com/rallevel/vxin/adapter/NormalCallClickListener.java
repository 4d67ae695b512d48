package com.rallevel.vxin.adapter;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.contacts.bean.ContactBean;
import com.rallevel.vxin.contacts.ui.CallLogDetailActivity;

/**
 * A tap on an ordinary call-log row: opens the call history of that number.
 */
class NormalCallClickListener implements View.OnClickListener {

	final CallLogAdapter adapter;

	private final ContactBean contact;

	NormalCallClickListener(CallLogAdapter adapter, ContactBean contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context, CallLogDetailActivity.class);
		intent.putExtra("appCallLog", contact);
		adapter.context.startActivity(intent);
	}
}
