/*
 * Shows the call records a search found and then hides the loading indicator.
 */
package com.rallevel.vxin.group.ui;

import android.os.Handler;
import android.os.Message;

import com.rallevel.vxin.contacts.bean.ContactBean;

import java.util.List;

class SearchMemberListHandler extends Handler {
    final SearchMemberActivity activity;

    SearchMemberListHandler(SearchMemberActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {

        // msg.obj must be a non-null List, or size() throws before loading is hidden.
        List<ContactBean> beans = (List<ContactBean>) msg.obj;
        if (beans.size() > 0) {
            activity.showCallRecords(beans);
        }
        activity.hideLoading();

    }
}
