/*
 * Opens VideoPlayActivity for a conversation message, passing its media path under the "filePath"
 * extra without checking that the file exists. The adapter's activity starts the intent.
 */
package com.rallevel.vxin.message.adapter;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.message.ui.VideoPlayActivity;
import com.callarix.message.bean.MessageModel;

class VideoPlayListener implements View.OnClickListener
{
    final ConversationAdapter owner;
    private final MessageModel model;

    VideoPlayListener(ConversationAdapter owner, MessageModel model)
    {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(owner.activity, VideoPlayActivity.class);
        intent.putExtra("filePath", model.getMediaResource());
        owner.activity.startActivity(intent);
    }
}
