/*
 * Rebuilds the activity's contact views when the contact-update broadcast arrives: it empties the
 * container and calls initView again, so the screen reflects the status that ContactUpdateCallback
 * just set.
 */
package com.rallevel.vxin.thrid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.contacts.status.ContactStatus;

public class ContactUpdateReceiver extends BroadcastReceiver {
	final SelectCuserActivity activity;
	
	public ContactUpdateReceiver(SelectCuserActivity paramsearchFragment) {
		activity = paramsearchFragment;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only intents whose action equals ContactStatus.updateAction trigger the rebuild.
		if(intent.getAction().equals(ContactStatus.updateAction))
		{
			ViewGroup mViewGroup = (ViewGroup) activity.findViewById(R.id.ll_container);
			// Existing children are removed first so the views rebuilt by initView do not sit
			// beside the old ones.
			mViewGroup.removeAllViews();
			activity.initView();
		}
		
	}

}
