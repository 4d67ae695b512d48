/*
 * Picks up the member chosen on the add-member screen for DealFlowAty. When exactly one member is
 * in the shared selectedMembers map, it reports result 0 to the given listener and copies that
 * member's key into dealerMobile and the member's name into the dealer label.
 */
package com.rallevel.vxin.wb.activity;

import com.rallevel.vxin.companet.ActionResultListener;
import com.rallevel.vxin.companet.AddMemberBaseActivity;

import java.util.Map;

class DealFlowCallback implements ActionResultListener {

    final DealFlowAty activity;

    DealFlowCallback(DealFlowAty aty) {
        activity = aty;
    }

    @Override
    public void onResult(int what_success) {
    }

    @Override
    public void setListener(ActionResultListener listener) {
        // With zero or several selections nothing changes; with one, the loop below runs exactly
        // once.
        if (AddMemberBaseActivity.selectedMembers.size() == 1) {
            listener.onResult(0);
            for (Map.Entry<String, com.b.a.a.cache.Record> entry : ((Map<String, com.b.a.a.cache.Record>) AddMemberBaseActivity.selectedMembers).entrySet()) {
                activity.dealerMobile = entry.getKey();
                activity.dealerNameText.setText(entry.getValue().getName());
            }
        }
    }
}
