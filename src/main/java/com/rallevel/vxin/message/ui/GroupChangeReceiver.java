/*
 * Reacts to group broadcasts for the open chat. A name change whose groupId equals the activity's
 * groupId updates the title, contactName and the chat fragment's contact name. A deletion for that
 * id shows a notice and closes the chat. Broadcasts for other groups and other actions are
 * ignored.
 */
package com.rallevel.vxin.message.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class GroupChangeReceiver extends BroadcastReceiver {
    final MessageChatActivity chatActivity;

    public GroupChangeReceiver(MessageChatActivity activity) {
        this.chatActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.callarix.chinamobile.contactscw.GROUPNAME_CHANGE".equals(intent.getAction())) {
            String groupId = intent.getStringExtra("groupId");
            String groupName = intent.getStringExtra("Group_name");
            // String.valueOf lets the activity's groupId be compared with the string extra
            // whatever its type.
            if (String.valueOf(this.chatActivity.groupId).equals(groupId)) {
                this.chatActivity.titleView.setText(groupName);
                this.chatActivity.contactName = groupName;
                this.chatActivity.rightFragment.setContactName(this.chatActivity.contactName);
            }
        } else if ("com.callarix.chinamobile.contactscw.GROUPNAME_DEL".equals(intent.getAction())) {
            if (String.valueOf(this.chatActivity.groupId).equals(intent.getStringExtra("groupId"))) {
                // The chat is closed after the notice.
                Toast.makeText(this.chatActivity.context, "你已被退出此项目组", Toast.LENGTH_SHORT).show();
                this.chatActivity.finish();
            }
        }
    }
}
