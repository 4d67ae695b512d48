/*
 * Holds static login state shared with SipLoginTask and starts a login task only when none is
 * running. Otherwise it sets reloginPending, so that a running task which fails retries once when
 * it finishes.
 */
package com.rallevel.vxin.app.sync;

import android.content.Context;

public class SipLoginUtil {

    public static boolean loginRunning = false;
    public static boolean registered;
    public static boolean reloginPending = true;
    public static boolean autoRegister = false;
    public static boolean firstLogin = true;
    private static String logTag = "SIP LoginTaskUtil";

    public static void startLogin(Context context) {

        if (loginRunning == false) {
            SipLoginTask loginTask = new SipLoginTask(context);
            loginTask.execute("");
        } else {
            SipLoginUtil.reloginPending = true;
        }
    }
}
