/*
 * Handles a tap on a message row. A file message (category 5) whose media path is empty, or points
 * to nothing on disk, gets a confirmation dialog from DialogFactory. That dialog is stored on the
 * adapter so DownloadConfirmListener2 and DownloadCancelListener can dismiss it and clear the
 * reference. Any other case with a non-empty path opens that file through FileUtils.
 */
package com.rallevel.vxin.message.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.FileUtils;
import com.callarix.message.bean.MessageModel;

import java.io.File;

class FileClickListener implements View.OnClickListener
{
    final ConversationAdapter owner;
    private final MessageViewHolder holder;
    private final MessageModel model;

    FileClickListener(ConversationAdapter owner, MessageModel model,
            MessageViewHolder holder)
    {
        this.owner = owner;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        Log.d("Tamsin", "File");
        // category 5 is a file message
        if (model.getCategory() == 5
                && (TextUtils.isEmpty(model.getMediaResource()) || !new File(
                        model.getMediaResource()).exists()))
        {
            // The content is split on the two-character marker "|^", and the first part is named
            // in the prompt. Content without the marker is used whole.
            String[] msgContent = model.getContent().split("\\|\\^");
            owner.dialog = DialogFactory.createConfirmDialog(
                    owner.activity, model.getWho(),
                    "你确定要下载" + msgContent[0] + "吗？", "确定",
                    "取消", new DownloadConfirmListener2(
                            this, holder,
                            model),
                    new DownloadCancelListener(this));
        }
        else if (!TextUtils.isEmpty(model.getMediaResource()))
        {
            // Reached for any category that has a non-empty path, and for category 5 only when the
            // file already exists.
            FileUtils.openFile(
                    new File(model.getMediaResource()),
                    owner.activity);
        }
    }
}
