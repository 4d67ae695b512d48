package com.rallevel.vxin.systemsms.service;

import java.util.List;

/**
 * Receives the chat rows that the service built from loaded messages, with the message code
 * (301 for a message list).
 */
public interface SmsChatListener {

    public void onChatLoaded(List list, int what);
}
