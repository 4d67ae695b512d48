/*
 * Keeps the message session list in MessageListFragment in step with LIST_REFRESH_ACTION
 * broadcasts. One intent takes one of three paths. With isClear set, the sessions named in a
 * comma-separated sessionIds extra are removed. With refleshall set, the whole list is reloaded.
 * Otherwise the list is rebuilt around one changed session passed as the serializable "item".
 */
package com.rallevel.vxin.group.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callarix.message.bean.MessageSessionModel;
import com.callarix.message.dao.MsgDbDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷新界面广播接收
 */
class ListRefreshReceiver extends BroadcastReceiver {
    final MessageListFragment owner;

    ListRefreshReceiver(MessageListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.rallevel.vxin.message.activity.LIST_REFRESH_ACTION".equals(intent.getAction())) {
            boolean isClear = intent.getBooleanExtra("isClear", false);
            if (isClear) {
                String sessionIds = intent.getStringExtra("sessionIds");
                if (sessionIds != null) {
                    List<String> idsLists = new ArrayList<String>();
                    // Unlike the last branch, this path does not check owner.adapter for null
                    // before using it.
                    List<MessageSessionModel> messageSessions = owner.adapter.getList();
                    int sessionCount = messageSessions.size();
                    // Example: "3,7" splits into "3" and "7"; sessions whose ids print as 3 or 7
                    // are removed.
                    String[] sessionIdsList = sessionIds.split(",");
                    for (String sessionId : sessionIdsList) {
                        idsLists.add(sessionId);
                    }
                    if(idsLists.size() > 0){
                        // Walks from the end, so removing index x never shifts the items still to
                        // be checked.
                        for (int x = sessionCount - 1; x >= 0; x--) {
                            MessageSessionModel messageModel = messageSessions.get(x);
                            // The id is turned into a string with +"" so it can match the split
                            // text.
                            if (idsLists.contains(messageModel.getId()+"")) {
                                owner.adapter.removeItem(x);
                            }
                        }
                    }
                    // Returns after the removals. With isClear set but no sessionIds, nothing
                    // happens, because neither of the other branches runs.
                    return;
                }
            } else if (intent.getBooleanExtra("refleshall", false)) {

                owner.loadChats();

            } else {
                MessageSessionModel item = (MessageSessionModel) intent.getSerializableExtra("item");
                if (item != null && owner.adapter != null) {
                    ArrayList<MessageSessionModel> items = new ArrayList<MessageSessionModel>();
                    // The rebuilt list drops every channel-2 session and the old copy of the
                    // changed session. The new copy is appended at the end, but only if the
                    // database still has that session, so a deleted session drops out of the list.
                    for (MessageSessionModel model : (ArrayList<MessageSessionModel>) owner.adapter.getList()) {
                        if (model.getChannel() != 2 && !model.getId().equals(item.getId())){
                            items.add(model);
                        }
                    }
                    if (MsgDbDao.getInstance().isMsgSessionExist(item.getId())) {
                        items.add(item);
                    }

                    owner.adapter.setList(items);
                }
            }
        }
    }
}
