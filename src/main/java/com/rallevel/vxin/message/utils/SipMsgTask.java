/*
 * Carries one SIP message and its cache id to a pool thread, where run builds a MessageProcessor
 * around SipMsgParseUtils' shared handler and the given context to process it.
 */
package com.rallevel.vxin.message.utils;

import android.content.Context;

class SipMsgTask implements Runnable {
    private final Context context;
    private final String message;
    private final String cacheId;

    SipMsgTask(Context context, String message, String cacheId) {
        this.context = context;
        this.message = message;
        this.cacheId = cacheId;
    }

    @Override
    public void run() {
        new MessageProcessor(SipMsgParseUtils.handler, context).handleSipMessage(message, cacheId);
    }
}
