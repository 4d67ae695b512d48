/*
 * Registers the device with the SIP service in the background and reports the outcome on the main
 * thread, coordinating through the static flags in SipLoginUtil. doInBackground returns 1 when
 * registered, -1 when no engine is available, and 0 otherwise, including when the network is off.
 * onPostExecute clears the running flag and shows a message only on the first attempt or when the
 * registration state changed. It may also start one more attempt through SipLoginUtil.startLogin.
 */
package com.rallevel.vxin.app.sync;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.sipcall.main.SipEngine;
import com.rallevel.vxin.sipcall.util.SipHelper;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.NetUtil;

import org.quasatro.ngn.NgnEngine;
import org.quasatro.ngn.services.INgnSipService;

public class SipLoginTask extends AsyncTask<String, Void, Integer> {

    private Context context;
    private String logTag = "SIP LoginTask";

    public SipLoginTask(Context context) {
        this.context = context;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Set on the worker thread and cleared in onPostExecute; while it is true, startLogin only
        // marks a relogin as pending.
        SipLoginUtil.loginRunning = true;
        Integer result = 0;
        try {
            if (NetUtil.isNetEnabled(this.context)) {
                SipEngine myEnginer = SipEngine.obtainInstance();
                // Falls back to ensureEngine when no instance exists yet; its result is used only
                // if it is a SipEngine.
                if (myEnginer == null) {
                    if (SipEngine.ensureEngine() != null && SipEngine.ensureEngine() instanceof SipEngine) {
                        myEnginer = (SipEngine) SipEngine.ensureEngine();
                    }
                }

                if (myEnginer == null) {
                    return -1;
                }

                final INgnSipService service = myEnginer.getSipService();

                // Stores the state before registering; onPostExecute compares it with the outcome
                // to decide whether to show a message.
                SipLoginUtil.registered = service.isRegistered();
                if (SipLoginUtil.registered == false) {
                    String userLogo = AppConfig.getMobile(this.context);
                    String userPass = "YOUR_SIP_PASSWORD";
                    //记录日志
                    LogManager.logWithErrorFlag(logTag, "core/login", "userLogo=" + userLogo
                            + " userPass=***", false);
                    if (SipLoginUtil.autoRegister == true) {
                        service.register(this.context, userLogo, userPass, true);
                    } else {
                        service.register(this.context, userLogo, userPass, false);
                    }
                    // Poll the registration state up to 8 times
                    int num = 0;
                    // Checks up to 8 times (num 0 to 7) with a 1.5 s sleep after each miss, so a
                    // registration that never completes returns 0 after about 12 s.
                    while (true) {
                        if (num <= 7) {
                            boolean logined = service.isRegistered();
                            //记录日志
                            LogManager.logWithErrorFlag(logTag, "core/login", "logined=" + logined, false);
                            if (logined) {
                                NgnEngine.getInstance().action = 1;
                                return 1;
                            }
                            //睡眠1.5秒
                            try {
                                Thread.sleep(1500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            num++;
                            continue;
                        } else {
                            break;
                        }
                    }
                    result = 0;
                } else {
                    result = 1;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Cleared first so the startLogin call below can launch a new task instead of only setting
        // reloginPending.
        SipLoginUtil.loginRunning = false;

        if (result == -1) {
            SipHelper.init(this.context, "mEngine为空，或转换失败--com.rallevel.vxin.sipcall.AsyncTask");
        } else {

            // Only 1 counts as registered; 0 or any other value counts as not registered.
            boolean registered = result == 1 ? true : false;
            String toasttext = "";
            // Example: a previous state of false and a result of 1 differ, so the success text is
            // shown; a failure following a failure shows nothing unless this is the first login.
            if (SipLoginUtil.firstLogin || SipLoginUtil.registered != registered) {
                SipLoginUtil.firstLogin = false;
                if (result == 1) {
                    SipLoginUtil.reloginPending = false;
                    toasttext = "SIP登录成功";
                } else if (result == 0) {
                    toasttext = "SIP登录失败";
                    if (!NetUtil.isNetEnabled(this.context))
                        toasttext = "SIP登录失败，请检查网网络";
                }
                Log.e("SIP", toasttext);
                SipHelper.init(this.context, toasttext);
            }

            // Updated on every completed attempt, so the next comparison is made against this
            // outcome.
            SipLoginUtil.registered = registered;
            //记录日志
            LogManager.logWithErrorFlag(logTag, "core/login", "" + toasttext, false);

            // Retries only after a failure when a relogin was requested and the network is up.
            // Clearing the flag first limits this to one retry, unless startLogin is called again
            // while that retry runs.
            if (result == 0 && SipLoginUtil.reloginPending && NetUtil.isNetEnabled(this.context)) {
                //记录日志
                LogManager.logWithErrorFlag(logTag, "core/login", "登录失败重新登录", false);
                SipLoginUtil.reloginPending = false;
                SipLoginUtil.startLogin(this.context);
            } else {
                super.onPostExecute(result);
            }
        }
    }

}
