/*
 * Shows and hides a floating caller-info window as the phone's call state changes, but only while
 * a user is logged in. On each broadcast it resets its static call flags, then either marks an
 * outgoing call or reads the current state from TelephonyManager. Ringing looks the number up
 * through showCallerInfo and shows the window, and idle dismisses it. showCallerInfo prefers the
 * app's own contact database and falls back to the phone contacts for the name.
 */
package com.rallevel.vxin.app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.b.a.a.cache.ContactDatabase;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.app.ui.CallingFloatWindow;
import com.rallevel.vxin.contacts.calllog.ContactsQuery;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtil;

import java.lang.ref.WeakReference;

public class PhoneStateReceiver extends BroadcastReceiver {

    private static String TAG = PhoneStateReceiver.class.getCanonicalName();
    private Context context = null;
    private TelephonyManager telephonyManager;
    /**
     * Static, so the flags outlive a single receiver instance; onReceive clears all three before
     * setting the one that matches the broadcast.
     */
    private static boolean ringing = false;
    private static boolean offhook = false;
    private static boolean outgoing = false;
    private WeakReference contextRef;
    private WeakReference intentRef;

    public static void showCallerInfo(Context context, String PhoneNum) {
        try {
            if (StringUtil.isNotNullOrEmpty(PhoneNum)) {
                // Slots 1, 2 and 3 are read as name, department and post; a null result means the
                // number is unknown and no window appears.
                String[] mContactor = ContactDatabase.getInstance().getPersonDeptInfo(PhoneNum);
                if (mContactor != null) {
                    String name = mContactor[1];
                    String dept = mContactor[2];
                    String post = mContactor[3];
                    // Falls back to the device contacts for the name only; the department still
                    // comes from the app database.
                    if (StringUtil.isNullOrEmpty(name)) {
                        Record contact = ContactsQuery.findContact(context, PhoneNum);
                        if (contact != null) {
                            name = contact.getName();
                        }
                    }
                    CallingFloatWindow.getInstance(context).show(name, PhoneNum, dept);
                }
            }
        } catch (Exception e) {
            // Any lookup or window error is logged and swallowed so the broadcast handling does
            // not throw.
            Log.e(TAG, "PhoneReceiver->" + e.toString());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // No stored mobile number means no user is logged in, so the broadcast is ignored.
        if (AppConfig.getMobile(context) == null) {
            Log.i(TAG, "PhoneReceiver->无登陆用户");
        } else {
            this.context = context;
            contextRef = new WeakReference(context);
            intentRef = new WeakReference(intent);
            String action = ((Intent) intentRef.get()).getAction();
            telephonyManager = (TelephonyManager) ((Context) contextRef.get()).getSystemService(Context.TELEPHONY_SERVICE);
            Log.i(TAG, "PhoneReceiver->");

            ringing = false;
            offhook = false;
            outgoing = false;
            // Outgoing calls arrive under their own action with the dialed number as an extra; no
            // window is shown for them.
            if (action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
                Log.i(TAG, "PhoneReceiver->去电");
                outgoing = true;
                String phoneNumber = ((Intent) intentRef.get()).getStringExtra("android.intent.extra.PHONE_NUMBER");
                Log.i(TAG, "PhoneReceiver->去电：" + phoneNumber);
            } else {
                // 0, 1 and 2 are the platform's idle, ringing and off-hook call states.
                switch (telephonyManager.getCallState()) {
                    case 0:
                        Log.i(TAG, "PhoneReceiver->无活动 ");
                        CallingFloatWindow.getInstance(context).dismiss();
                        break;
                    case 1:
                        ringing = true;
                        // The ringing broadcast carries the caller's number in this extra; if it
                        // is empty, showCallerInfo does nothing.
                        String PhoneNum = ((Intent) intentRef.get()).getStringExtra("incoming_number");
                        Log.i(TAG, "PhoneReceiver->来电:" + PhoneNum);
                        showCallerInfo(context, PhoneNum);
                        break;
                    case 2:
                        Log.i(TAG, "PhoneReceiver->通话状态");
                        offhook = true;
                        if (ringing) {
                            CallingFloatWindow.getInstance(context).dismiss();
                            break;
                        } else {
                            break;
                        }
                }
            }
        }
    }
}
