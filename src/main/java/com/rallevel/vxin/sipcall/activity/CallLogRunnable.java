/*
 * Records an outgoing call and then dials. It looks up the number in the contact database and
 * inserts a call log row under the contact name or the raw number. It keeps the new row id in
 * SipEventReceiver.lastCallLogId, broadcasts a call log update and finally calls makeCall on the
 * session.
 */
package com.rallevel.vxin.sipcall.activity;

import android.content.Context;
import android.content.Intent;

import com.b.a.a.cache.ContactDatabase;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.contacts.calllog.CallLogDao;
import com.rallevel.vxin.sipcall.call.SipEventReceiver;

import org.quasatro.ngn.sip.NgnAVSession;

class CallLogRunnable implements Runnable {

    private final Context context;
    private final String tel;
    private final NgnAVSession session;
    private final String destination;

    CallLogRunnable(Context context, String tel, NgnAVSession session, String destination) {
        this.context = context;
        this.tel = tel;
        this.session = session;
        this.destination = destination;
    }

    @Override
    public void run() {

        CallLogDao callLogDao = new CallLogDao(context);
        Record record = ContactDatabase.getInstance().findPersonByNumber(context,
                tel);
        // A contact match stores its name; with no match the number itself is used.
        SipEventReceiver.lastCallLogId = callLogDao.insertCallLog(record != null ? record.getName() : tel, tel, "1",
                "2", "1");
        // The row is written and announced before dialing, so later status updates keyed on
        // lastCallLogId, such as redial, refer to this call.
        context.sendBroadcast(new Intent("com.rallevel.vxin.contacts.calllog.update"));
        session.makeCall(destination);// 调用方法
    }
}
