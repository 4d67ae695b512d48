/*
 * Reports a tap on a group icon by sending message 119, with the group as obj, to the adapter's
 * handler.
 */
package com.rallevel.vxin.thrid;

import android.os.Message;
import android.view.View;

import com.app.cache.model.Group;

class IconClickListener implements View.OnClickListener {

    final GroupListAdapter owner;
    private final Group group;


    IconClickListener(GroupListAdapter adapter,
                     Group paramGroup) {
        owner = adapter;
        group = paramGroup;
    }


    @Override
    public void onClick(View view) {
        // NameClickListener sends the same what and obj, so the handler cannot tell which part of
        // the row was tapped.
        Message message = new Message();
        message.what = 119;
        message.obj = group;
        owner.handler.sendMessage(message);
    }
}
