/*
 * Closes the call screen when an "action_av_finish" broadcast arrives. It finishes the bound
 * ScreenAV and unregisters it from the SIP service. It then hangs up any session, clears the
 * static instance and sets the shared call state to not in call.
 */
package com.rallevel.vxin.sipcall.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.message.call.CallStateHolder;
import com.rallevel.vxin.message.call.CallStatus;

//把收到的finish action finish掉
public class AvFinishReceiver extends BroadcastReceiver{
    
    final ScreenAV screen;

    public AvFinishReceiver(ScreenAV screen) {
        this.screen = screen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if("action_av_finish".equals(intent.getAction())){
            // The isFinishing check turns a repeated broadcast into a no-op, so unregister and
            // hangUpCall run at most once per teardown.
            if(!screen.isFinishing()) {
                screen.finish();
                screen.sipService.unregister(screen.getScreenName());
                if (screen.session != null) {
                    screen.session.hangUpCall();
                }
                ScreenAV.instance = null;
                CallStateHolder.setState(CallStatus.NO_IN_CALL);
            }
        }
    }

}
