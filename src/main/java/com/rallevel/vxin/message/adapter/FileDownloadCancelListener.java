/*
 * Closes the file-download prompt without downloading and clears the adapter's dialog field, so it
 * no longer refers to a dismissed dialog.
 */
package com.rallevel.vxin.message.adapter;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory.OnBtnCancleListener;

class FileDownloadCancelListener implements OnBtnCancleListener {
	final FileClickListener2 parent;

	FileDownloadCancelListener(final FileClickListener2 parent) {
		this.parent = parent;

	}

	@Override
	public void onClick(View v) {
		parent.adapter.dialog.dismiss();
		parent.adapter.dialog=null;
	}

}
