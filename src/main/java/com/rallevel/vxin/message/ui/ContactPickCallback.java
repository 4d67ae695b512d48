/*
 * Runs after contacts are picked, to put a contact card into the chat input. setListener first
 * reports 0 to the given listener. When exactly one contact sits in the shared static
 * AddMemberBaseActivity.selectedMembers map, it builds a name and phone text from it. It then
 * hides the function panel if it is showing, clears the selection and appends the text to the
 * input box.
 */
package com.rallevel.vxin.message.ui;

import android.view.View;

import com.b.a.a.cache.ContactDatabase;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.companet.ActionResultListener;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.utils.StringUtil;

import java.util.Collection;

class ContactPickCallback implements ActionResultListener {
  final ChatFragment outer;

  ContactPickCallback(final ChatFragment chatFragment) {
    this.outer = chatFragment;
  }
  
  @Override
  public void onResult(int paramInt) {
  }
  
  @Override
  public void setListener(ActionResultListener listener) {
    listener.onResult(0);
    String str = "";
    if (AddMemberBaseActivity.selectedMembers.size() > 0) {
      for (Record localRecord : (Collection<Record>) AddMemberBaseActivity.selectedMembers.values()) {
        // Only a single pick produces text; with two or more picks str stays empty, so the append
        // adds nothing.
        if (AddMemberBaseActivity.selectedMembers.size() == 1 && ContactDatabase.getInstance() != null) {
          // The contact database record is preferred for name, phone and organisation; the picked
          // record is the fallback when the number has no match.
          Record record = ContactDatabase.getInstance().findPersonByNumber(this.outer.context, localRecord.getPhoneNum());
          if (record != null) {
            String info = "姓名：" + record.getName() + "\r\n手机：" + record.getPhoneNum();
            // The organisation line is added only when getCompany is non-empty.
            str = StringUtil.isNotNullOrEmpty(record.getCompany()) ? info + "\r\n组织：" + record.getCompany() : info;
            continue;
          }
          str = "姓名：" + localRecord.getName() + "\r\n手机：" + localRecord.getPhoneNum();
        }
      }
    }
    if (this.outer.functionLayout.getVisibility() == View.VISIBLE) {
      this.outer.functionLayout.setVisibility(View.GONE);
      this.outer.functionButton.clearAnimation();
      this.outer.functionButton.startAnimation(this.outer.hideAnimation);
    }
    // The selection is cleared before appending so the next pick starts from an empty map.
    AddMemberBaseActivity.selectedMembers.clear();
    this.outer.inputEdit.append(str);
  }
}
