/*
 * On a tap on a search result contact, opens a confirm dialog before calling. The dialog's buttons
 * go to CallConfirmOkListener and CallConfirmCancelListener.
 */
package com.rallevel.vxin.group.ui;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.rallevel.vxin.contacts.bean.ContactBean;
import com.rallevel.vxin.utils.DialogFactory;

class SearchMemberCallClickListener implements AdapterView.OnItemClickListener {
    final SearchMemberActivity activity;

    SearchMemberCallClickListener(SearchMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        final ContactBean contact = (ContactBean) ((Adapter) parent
                .getAdapter()).getItem(position);
        // Type "20" rows get no dialog and the tap does nothing.
        if (!contact.getType().equals("20")) {

            // Type "21" adds the conference label to the prompt; other types use an empty label.
            String callType = contact.getType().equals("21") ? "会议" : "";

            // Stored in the activity so both buttons can dismiss it.
            activity.dialog2 = DialogFactory.createConfirmDialog(
                    activity.mContext, "提示", "确定拨打" + callType + "电话吗？", "确定",
                    "取消",
                    new CallConfirmOkListener(this, contact),
                    new CallConfirmCancelListener(this));
        }
    }
}
