/*
 * Turns a contact selection into a conference call of at most 8 people. It copies the shared
 * selection into the activity's groupMembers, leaving out the entry keyed by the user's own mobile
 * number. It then clears the selection and either starts ConferenceCallActivity with the members
 * or shows the limit toast.
 */
package com.rallevel.vxin.dynamic.activity;

import android.content.Intent;

import com.rallevel.vxin.companet.ActionResultListener;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.conference.activity.ConferenceCallActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.b.a.a.cache.Record;

import java.util.Map;
import java.util.Set;

class ConferenceSelectListener implements ActionResultListener {
    final CompanyDynamicActivity activity;

    ConferenceSelectListener(CompanyDynamicActivity companyDynamicActivity) {
        this.activity = companyDynamicActivity;
    }

    public void onResult(int i) {
    }

    public void setListener(ActionResultListener actionResultListener) {
        actionResultListener.onResult(0);
        for (Map.Entry entry : (Set<Map.Entry>) AddSysContactActivity.selectedMembers.entrySet()) {
            if (!((String) entry.getKey()).equals(AppConfig.getMobile(this.activity.mContext))) {
                this.activity.groupMembers.add((Record) entry.getValue());
            }
        }
        // The selection is cleared before the limit check, so it is used up even when the call is
        // refused.
        AddSysContactActivity.selectedMembers.clear();
        // Nine selected contacts besides the user exceed the limit: the toast shows, groupMembers
        // is emptied and no call starts.
        if (this.activity.groupMembers.size() > 8) {
            this.activity.showShortToast("选择人数量超过最大人数限制8人");
            this.activity.groupMembers.clear();
            return;
        }
        Intent intent = new Intent(this.activity.mContext, ConferenceCallActivity.class);
        intent.putExtra("selContacts", this.activity.groupMembers);
        this.activity.startActivity(intent);
        // groupMembers is emptied after the intent is built, so the next selection starts from an
        // empty list.
        this.activity.groupMembers.clear();
    }
}
