/*
 * Handles the result of creating a group for a forward to several recipients. It reports 0 to the
 * waiting listener first in every case, then branches on the CallbackResult code. Code 0 opens the
 * new group chat, using the hint as sessionId. Code 2 searches the stored groups for the same name
 * and opens that one. Code 100 shows the no-network toast, and any other code or a null result
 * shows a failure toast. Each opened chat gets sessionType 1 and the forwarded message's category
 * and list as resend extras.
 */
package com.rallevel.vxin.message.ui;

import android.content.Intent;

import com.app.cache.model.CallbackResult;
import com.app.cache.model.Group;
import com.app.cache.store.GroupDao;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.companet.ActionResultListener;
import com.rallevel.vxin.utils.ToastUtils;
import com.callarix.message.bean.MessageModel;

import java.util.ArrayList;
import java.util.List;

class ForwardSendCallback implements ResultCallback {
  final ForwardSelectCallback outer;

  private final ArrayList messages;
  private final MessageModel message;
  private final String contactName;
  private final ActionResultListener callback;

  ForwardSendCallback(final ForwardSelectCallback forwardSelectCallback,ActionResultListener callback,String contactName,MessageModel message,ArrayList messages) {
    this.outer = forwardSelectCallback;
    this.callback = callback;
    this.contactName = contactName;
    this.message = message;
    this.messages = messages;
  }

  @Override
  public void onResult(Result paramResult) {
    callback.onResult(0);
    // getData is cast straight to CallbackResult; a null result falls to the failure toast. If no
    // stored group matches under code 2, nothing follows the onResult(0) call.
    CallbackResult callbackResult = (CallbackResult)paramResult.getData();
    if ((callbackResult != null) && (callbackResult.getResultCode() == 0)) {
      // On success the hint is used as the new group's session id.
      String s = callbackResult.getHint();
      Intent localIntent1 = new Intent(this.outer.outer.getActivity(), MessageChatActivity.class);
      // FLAG_ACTIVITY_CLEAR_TOP brings an existing MessageChatActivity in the task forward and
      // closes the activities above it.
      localIntent1 = localIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      localIntent1.putExtra("sessionId", s);
      localIntent1.putExtra("contactName", this.contactName);
      localIntent1.putExtra("sessionType", 1);
      localIntent1.putExtra("resend_type", message.getCategory());
      localIntent1.putExtra("resend_MsgModelList", messages);
      this.outer.outer.getActivity().startActivity(localIntent1);
    } else if ((callbackResult != null) && (callbackResult.getResultCode() == 2)) {
      // the group already exists: open the one with the same name
      for (Group group : (List<Group>) GroupDao.getInstance(this.outer.outer.getActivity()).getAllGroups()) {
        // Matching is by name only and the loop stops at the first match. Only the first stored
        // group with this exact name starts a chat activity.
        if (group.getGroupName().equals(this.contactName)) {
          Intent localIntent2 = new Intent(this.outer.outer.getActivity(), MessageChatActivity.class);
          localIntent2 = localIntent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          // The numeric group id is turned into a String so sessionId has the same type as in the
          // success branch.
          localIntent2.putExtra("sessionId", group.getGroupId() + "");
          localIntent2.putExtra("contactName", this.contactName);
          localIntent2.putExtra("sessionType", 1);
          localIntent2.putExtra("resend_type", message.getCategory());
          localIntent2.putExtra("resend_MsgModelList", messages);
          this.outer.outer.getActivity().startActivity(localIntent2);
          break;
        }
      }
    } else if ((callbackResult != null) && (callbackResult.getResultCode() == 100)) {
      ToastUtils.show(this.outer.outer.getActivity(), this.outer.outer.context.getString(R.string.no_network));
    } else {
      ToastUtils.show(this.outer.outer.getActivity(), "创建项目组失败");
    }
  }
}
