/*
 * Redial click handler that resets the screen for a new attempt. It then sets status "4" on the
 * call log row whose id is in SipEventReceiver.lastCallLogId and broadcasts the call log update.
 */
package com.rallevel.vxin.sipcall.activity;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.contacts.calllog.CallLogDao;
import com.rallevel.vxin.sipcall.call.SipEventReceiver;

class RedialClickListener implements View.OnClickListener {
	final ScreenAV screen;
    
    RedialClickListener(ScreenAV screen) {
        this.screen = screen;
    }
    
	@Override
	public void onClick(View view) {
		screen.resetForRedial();

        //重拨更新通话记录状态
        CallLogDao dao = new CallLogDao(screen);
        // Uses the id that CallLogRunnable stores when the call is placed.
        dao.updateCallStatus(SipEventReceiver.lastCallLogId, "4");
        screen.sendBroadcast(new Intent("com.rallevel.vxin.contacts.calllog.update"));

	}

}
