/*
 * Receives the chat sessions matching a search. It sets each session's unread count from the
 * message database and shows the list if it is non-empty. Loading is hidden in every case that
 * reaches the end.
 */
package com.rallevel.vxin.group.ui;

import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageSessionModel;
import com.callarix.message.dao.MsgDbDao;

import java.util.ArrayList;

class SearchMemberSessionCallback implements ChatCallback {
    final SearchMemberActivity activity;

    SearchMemberSessionCallback(SearchMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(CallbackModel msgModel) {
        @SuppressWarnings("unchecked")
        ArrayList<MessageSessionModel> sessionList = (ArrayList<MessageSessionModel>) msgModel
                .getResultData();

        // One database query per session, keyed by the session id as a string. The result data
        // must be a non-null list, or the loop throws.
        for (MessageSessionModel mode : sessionList) {
            int unreadCount = MsgDbDao
                    .getInstance()
                    .queryAllNoReadCountMessage(
                            mode.getId() + "");
            mode.setUnreadCount(unreadCount);
        }
        if (sessionList.size() > 0) {
            activity.showChatResults(sessionList);
        }
        activity.hideLoading();
    }

    /**
     * Download progress is not used here.
     */
    @Override
    public void Download_cb(long recvLen, long totalLen) {
    }
}
