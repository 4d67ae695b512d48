/*
 * Handles a tap on a file message. A category-5 message whose local file exists is opened
 * directly; every other case shows a confirm dialog offering to download it. The dialog is stored
 * on the adapter so the paired OK and cancel listeners can dismiss it.
 */
package com.rallevel.vxin.message.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.FileUtils;
import com.callarix.message.bean.MessageModel;

import java.io.File;

class FileClickListener2 implements View.OnClickListener {
	private final MessageModel message;
	final ConversationAdapter adapter;

	FileClickListener2(final ConversationAdapter adapter, MessageModel message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		Log.d("Tobin", "File");
		// Failing any check, including a recorded path with no file on disk, leads to the download
		// prompt.
		if (message.getCategory() == 5
				&& !TextUtils.isEmpty(message.getMediaResource())
				&& new File(message.getMediaResource()).exists()) {
			FileUtils.openFile(new File(message.getMediaResource()), adapter.activity);
		} else {
			String[] temp = message.getContent().split("|^");
			// Ask whether the missing file should be downloaded
			adapter.dialog = DialogFactory.createConfirmDialog(
					adapter.activity,
					message.getWho(),
					"文件已不存在，确定要下载吗？",
					"确定",
					"取消",
					new FileDownloadOkListener(this, message),
					new FileDownloadCancelListener(this));
		}
	}
}
