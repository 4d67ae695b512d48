/*
 * Updates one message's send progress: SendMessageCallback posts it to ChatFragment's uiHandler,
 * so setting the percent and rebinding the contact rows happens on that handler's thread.
 */
package com.rallevel.vxin.message.ui;

import com.callarix.message.bean.MessageModel;

class ProgressUpdateTask implements Runnable {
    final SendMessageCallback parent;
    private final MessageModel model;
    private final int progress;

    ProgressUpdateTask(SendMessageCallback parent,
                       MessageModel model,
                       int progress) {
        this.parent = parent;
        this.model = model;
        this.progress = progress;
    }

    @Override
    public void run() {
        model.setProgress(progress);
        parent.parent.messageAdapter.setContacts(this.parent.parent.contacts);
    }
}
