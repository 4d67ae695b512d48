/*
 * Forwards a message to the recipients the user picked into the shared selectedMembers map. With
 * one recipient it opens MessageChatActivity at once as a single chat (sessionType 0), carrying
 * the message category and list. With several it builds a group name from the members and asks
 * GroupContactManager to create the group. ForwardSendCallback then opens the chat once the result
 * comes back.
 */
package com.rallevel.vxin.message.ui;

import android.content.Intent;

import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.ContactDatabase;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.companet.ActionResultListener;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.callarix.message.bean.MessageModel;

import java.util.ArrayList;
import java.util.Collection;

class ForwardSelectCallback implements ActionResultListener {
  final ChatFragment outer;

  private final MessageModel message;
  private final ArrayList messages;

  ForwardSelectCallback(final ChatFragment chatFragment, MessageModel message,ArrayList messages) {
    this.outer = chatFragment;
    this.message = message;
    this.messages = messages;
  }
  
  @Override
  public void onResult(int paramInt) {
  }
  
  @Override
  public void setListener(ActionResultListener actionResultListener) {
    // A single pick reports 0 to the listener and starts a one-to-one chat; no sessionId extra is
    // put on this intent.
    if ((AddMemberBaseActivity.selectedMembers.size() > 0) && (AddMemberBaseActivity.selectedMembers.size() == 1)  ){
      actionResultListener.onResult(0);
      Intent intent = new Intent(outer.getActivity(),MessageChatActivity.class);
      intent = intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("sessionType", 0);
      intent.putExtra("resend_type", message.getCategory());
      intent.putExtra("resend_MsgModelList", messages);
      outer.startActivity(intent);
      
    }else if (AddMemberBaseActivity.selectedMembers.size() > 1){
      StringBuilder memberNames = new StringBuilder();
      StringBuilder stringBuilder = new StringBuilder();
      ArrayList memberList = new ArrayList();
      // flag records whether the current user was among the picks.
      boolean flag = false;
      for (Record record : (Collection<Record>) AddMemberBaseActivity.selectedMembers.values()) {
        // The current user is detected by comparing the own mobile with getPhoneNum, and is kept out of
        // memberList.
        if (!AppConfig.getMobile(outer.getActivity()).equals(record.getPhoneNum())) {
          memberList.add(record);
          memberNames.append(record.getName()).append(",");
        } else {
          stringBuilder = stringBuilder.append(record.getName()).append(",");
          flag = true;
        }
      }
      // The static selection is cleared before the group request so later picks start from an
      // empty map.
      AddMemberBaseActivity.selectedMembers.clear();
      // the current user's own name leads the group name even if not picked
      if (!flag) {
        // Without the own pick, the own name is looked up in the contact database; if no record is
        // found, no own name is added.
        Record record = ContactDatabase.getInstance().findPersonByNumber(outer.getActivity(), AppConfig.getMobile(outer.getActivity()));
        if (record != null) {
          stringBuilder = stringBuilder.append(record.getName()).append(",");
        }
      }
      // The own name goes in front and the trailing comma is dropped; e.g. own name A with picks B
      // and C gives "A," plus "B,C," and then "A,B,C".
      if (memberNames.length() > 0) {
        if (stringBuilder.length() > 0) {
          memberNames = stringBuilder.append(memberNames);
        }
        memberNames.deleteCharAt(memberNames.length() - 1);
      }
      String groupName;
      // Names longer than 10 characters are cut to their first 10; e.g. "Alice,Bob,Carol" (15
      // characters) becomes "Alice,Bob,".
      if (memberNames.toString().length() > 10) {
        groupName = memberNames.toString().substring(0, 10);
      }
      else {
        groupName = memberNames.toString();
      }
      // memberList holds only the other members. The shortened name goes to ForwardSendCallback,
      // which needs it to find an existing group.
      GroupContactManager.getInstance().addGroup(outer.getActivity(), groupName, "", memberList, null,
          new ForwardSendCallback(this, actionResultListener, groupName, message,messages));
    }
  }
}
