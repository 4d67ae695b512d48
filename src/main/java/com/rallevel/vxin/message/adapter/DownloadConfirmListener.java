/*
 * Positive-button handler of the download prompt: it switches the row to its downloading text,
 * shows the row's progress bar, and starts the download through the file adapter.
 */
package com.rallevel.vxin.message.adapter;

import android.content.DialogInterface;
import android.view.View;

import com.callarix.message.bean.MessageModel;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final DownloadClickListener owner;
    private final FileViewHolder holder;
    private final MessageModel message;

    DownloadConfirmListener(DownloadClickListener owner, FileViewHolder holder, MessageModel message) {
        this.owner = owner;
        this.holder = holder;
        this.message = message;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        this.holder.downText.setText("正在下载");
        this.holder.progressBar.setVisibility(View.VISIBLE);
        // The adapter's session id is passed as the source argument, and the row's bar receives
        // progress.
        owner.owner.startDownload(message, owner.owner.sessionId, holder.progressBar);
    }
}
