/*
 * Receives the results of SmsQueryTask on the main thread, with one method for each kind of query.
 */
package com.rallevel.vxin.systemsms.callback;

import com.rallevel.vxin.systemsms.bean.ContactInfo;
import com.rallevel.vxin.systemsms.bean.SmsInfoParcelable;
import com.rallevel.vxin.systemsms.bean.SysMmsSmsThreadBean;

import java.util.ArrayList;
import java.util.List;

public interface SmsCallback {
    void onSmsLoaded(List<SmsInfoParcelable> smsInfoParcelables);

    /**
     * Called both for the full thread list and for the newest-thread refresh.
     */
    void onThreadIdsLoaded(List<SysMmsSmsThreadBean> threadIds);

    void onThreadDeleted();

    void onContactsLoaded(ArrayList<ContactInfo> contacts);
}
