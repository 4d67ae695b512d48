/*
 * Receives a page of earlier chat messages for ChatFragment, appends it to the fragment's message
 * list and rebinds the adapter.
 */
package com.rallevel.vxin.message.ui;

import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;

import java.util.ArrayList;
import java.util.Collection;

class LoadMessagesCallback implements ChatCallback {
    final ChatFragment parent;

    LoadMessagesCallback(ChatFragment chatFragment) {
        parent = chatFragment;
    }

    @Override
    public void Download_cb(long paramLong1, long paramLong2) {

    }

    @Override
    public void onResult(CallbackModel result) {
        parent.messages.addAll((Collection) result.getResultData());
        parent.messageAdapter.setContacts(parent.contacts);
        // Only a nonempty page moves the list. With 30 messages and a messageCount of 20, the list
        // selects row 10.
        if (((ArrayList) result.getResultData()).size() > 0) {
            parent.listView.setSelection(parent.messages.size() - parent.messageCount);
        }
    }
}
