/*
 * Confirm button of the file-download dialog. It first dismisses the dialog and clears the
 * adapter's reference to it. It then marks the row as downloading ("正在下载") and shows its progress
 * view. Last, it asks the conversation adapter to download the message's media with the adapter's
 * account, passing that progress view along.
 */
package com.rallevel.vxin.message.adapter;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory.OnBtnOKListener;
import com.callarix.message.bean.MessageModel;

class DownloadConfirmListener2 implements OnBtnOKListener
{
    final FileClickListener owner;
    private final MessageViewHolder holder;
    private final MessageModel model;

    DownloadConfirmListener2(FileClickListener owner,
            MessageViewHolder holder, MessageModel model)
    {
        this.owner = owner;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View v)
    {
        owner.owner.dialog.dismiss();
        owner.owner.dialog = null;
        holder.readText.setText("正在下载");
        holder.sendProgress.setVisibility(View.VISIBLE);
        owner.owner.downloadMedia(model, owner.owner.account,
                holder.sendProgress);
    }
}
