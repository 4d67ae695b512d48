package com.rallevel.vxin.contacts.ui;

import android.view.ContextMenu;
import android.view.View;

/**
 * Context menu of a call-log list on the call-log detail screen. The screen handles no context
 * items (its actions are the call, message, clear and rename buttons), so the menu stays empty.
 */
class ConferenceContextMenuListener implements View.OnCreateContextMenuListener {
	final CallLogDetailActivity activity;

	ConferenceContextMenuListener(CallLogDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	}
}
