/*
 * Tap handler on a message image: for category 1 messages it starts a PhotoListTask to build the
 * gallery in the background; other categories are ignored.
 */
package com.rallevel.vxin.message.adapter;

import android.util.Log;
import android.view.View;

import com.callarix.message.bean.MessageModel;

class PhotoClickListener implements View.OnClickListener {
    final ConversationAdapter owner;
    private final MessageModel message;

    PhotoClickListener(ConversationAdapter owner, MessageModel message) {
        this.owner = owner;
        this.message = message;
    }

    public void onClick(View view) {
        Log.d("Vinice", "Tu");
        if (message.getCategory() == 1)
            new PhotoListTask(owner).execute(new MessageModel[]{message});
    }
}
