/*
 * Handles a tap on a voice message. A category-3 message with an empty path, or a file missing on
 * disk, is downloaded through the adapter. One with a path is played by the adapter after its play
 * icon is tagged with the message id. Any other category shows a "找不到语音文件" toast. Separately from
 * those branches, an unread mark (read type 0) is hidden, set to 1 in memory and saved by message
 * id.
 */
package com.rallevel.vxin.message.adapter;

import android.text.TextUtils;
import android.view.View;

import com.rallevel.vxin.utils.ToastUtils;
import com.callarix.message.bean.MessageModel;

import java.io.File;

class VoiceClickListener implements View.OnClickListener
{
    final ConversationAdapter owner;
    private final MessageViewHolder holder;
    private final MessageModel model;

    VoiceClickListener(ConversationAdapter owner,
            MessageModel model, MessageViewHolder holder)
    {
        this.owner = owner;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public void onClick(View arg0)
    {
        // category 3 is a voice message
        if (model.getCategory() == 3
                && (TextUtils.isEmpty(model.getMediaResource()) || !new File(
                        model.getMediaResource()).exists()))
        {
            // No progress view is passed for voice downloads.
            owner.downloadMedia(model, owner.account, null);
        }
        else if (model.getCategory() == 3
                && !TextUtils.isEmpty(model.getMediaResource()))
        {
            // The tag records which message the icon belongs to and is set before playVoice
            // receives the icon.
            holder.playIcon.setTag(model.get_id());
            // 播放语音
            owner.playVoice(model.getMediaResource(),
                    holder.playIcon,
                    model.get_id(), 1);
        }
        else
        {
            ToastUtils.show(owner.activity,
                    "找不到语音文件");
        }
        // 阅读语音后将未阅读标识隐藏
        if (model.getVoiceReadType() == 0)
        {
            // This step runs in every branch, so a message still being downloaded, or one with no
            // file, is also marked read.
            holder.selectIcon.setVisibility(View.GONE);
            model.setVoiceReadType(1);
            owner.msgDbDao
                    .updateVoiceReadTypeByMessageId(model
                            .getMessageId());
        }
    }
}
