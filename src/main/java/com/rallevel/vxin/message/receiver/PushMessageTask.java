/*
 * Runnable queued by PushMessageReceiver; on a pool thread it builds a MessageProcessor from the
 * receiver's handler and context and processes the receiver's current message content as a SIP
 * message.
 */
package com.rallevel.vxin.message.receiver;

import com.rallevel.vxin.message.utils.MessageProcessor;

class PushMessageTask implements Runnable {
    PushMessageTask(PushMessageReceiver receiver) {
        this.receiver = receiver;
    }
    final PushMessageReceiver receiver;

    @Override
    public void run() {
        MessageProcessor messageProcessor = new MessageProcessor(this.receiver.handler,
                this.receiver.context);
        messageProcessor.handleSipMessage(this.receiver.messageContent,null);

    }
}
