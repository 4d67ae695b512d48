/*
 * Applies a changed name or latest content to one session in MessageListFragment's list on a
 * MESSAGE_REFRESH_ACTION broadcast. The list is rebuilt. Every channel-2 session is dropped.
 * Sessions other than the target are kept as they are. The target is changed in place and kept
 * only when the intent carries a non-empty Group_name or Group_tips.
 */
package com.rallevel.vxin.group.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.callarix.message.bean.MessageSessionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷新界面广播接收
 */
class MessageRefreshReceiver extends BroadcastReceiver {
    final MessageListFragment owner;

    MessageRefreshReceiver(MessageListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.rallevel.vxin.message.activity.MESSAGE_REFRESH_ACTION".equals(intent.getAction())) {
            String sessionId = intent.getStringExtra("sessionId");
            String inviteTips = intent.getStringExtra("Group_name");
            String newContant = intent.getStringExtra("Group_tips");
            if(owner.adapter != null){
                List<MessageSessionModel> messageSessionModels = owner.adapter.getList();
                ArrayList<MessageSessionModel> items = new ArrayList<MessageSessionModel>();
                for(MessageSessionModel model : messageSessionModels){
                    // Channel-2 sessions never reach the new list, whichever session the intent
                    // names.
                    if (model.getChannel() != 2 ) {
                        if(model.getId().equals(sessionId)){
                            // Empty extras leave the stored name or content as it was, rather than
                            // blanking it.
                            if(!TextUtils.isEmpty(inviteTips)){
                                model.setName(inviteTips);
                            }
                            if(!TextUtils.isEmpty(newContant)){
                                model.setNewContent(newContant);
                            }
                            // Example: for sessionId "5" with both extras empty, session 5 is left
                            // out and so disappears from the list.
                            if(!TextUtils.isEmpty(newContant) ||  !TextUtils.isEmpty(inviteTips)){
                                items.add(model);
                            }
                        }else{
                            items.add(model);
                        }
                    }
                }
                owner.adapter.setList(items);
            }
        }
    }
}
