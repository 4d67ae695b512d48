/*
 * Confirms the file-download prompt. It dismisses the adapter's dialog and clears the field, then
 * asks the adapter to download the message's media using the adapter's account, with the dialog
 * already gone.
 */
package com.rallevel.vxin.message.adapter;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory.OnBtnOKListener;
import com.callarix.message.bean.MessageModel;

class FileDownloadOkListener implements OnBtnOKListener {
	private final MessageModel message;
	final FileClickListener2 parent;

	FileDownloadOkListener(final FileClickListener2 parent, MessageModel message) {
		this.parent = parent;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		parent.adapter.dialog.dismiss();
		parent.adapter.dialog=null;
		parent.adapter.downloadMedia(message, parent.adapter.account,
				null);
	}

}
