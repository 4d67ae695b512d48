/*
 * Handles the two messages that refreshConferenceStatus posts. Message 300 maps selfParticipant's
 * status to the colored status text and refreshes both adapters; message 301 marks the call-log
 * row, broadcasts the log update, shows the conference-ended toast and closes the activity. It
 * reads and writes the activity's package-private fields directly.
 */
package com.rallevel.vxin.conference.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.sipcall.call.SipEventReceiver;
import com.rallevel.vxin.utils.ToastUtils;

class ConferenceHandler extends Handler {
	final ConferenceCallActivity activity;
	ConferenceHandler(ConferenceCallActivity activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 300:
			// Initial, Connecting and Ringing show the dialing text in black, Connected shows
			// green, and Disconnected or any other status shows red. This is the same grouping
			// describeStatus uses for log lines.
			if (ConferenceCallActivity.selfParticipant.getStatus().equals("Initial")
					|| ConferenceCallActivity.selfParticipant.getStatus().equals("Connecting")
					|| ConferenceCallActivity.selfParticipant.getStatus().equals("Ringing")) {
				activity.statusText.setText("拨通中");
				activity.statusText.setTextColor(activity.getResources().getColor(R.color.black));
			} else if (ConferenceCallActivity.selfParticipant.getStatus().equals("Connected")){
				activity.statusText.setText("已拨通");
				activity.statusText.setTextColor(activity.getResources().getColor(R.color.green));
			}else if (ConferenceCallActivity.selfParticipant.getStatus().equals("Disconnected")){
				activity.statusText.setText("已挂机");
				activity.statusText.setTextColor(activity.getResources().getColor(R.color.red));
			}
			else{
				activity.statusText.setText("未拨通");
				activity.statusText.setTextColor(activity.getResources().getColor(R.color.red));
			}
			
			activity.logAdapter.notifyDataSetChanged();
			activity.gridAdapter.notifyDataSetChanged();
			break;
		case 301:
			// Writes the same "21" status value that tv_hangup writes after ending the conference.
			SipEventReceiver.lastCallLogId = activity.callLogDao.updateCallStatus(activity.callId, "21");
			activity.activityContext.sendBroadcast(new Intent("com.rallevel.vxin.contacts.calllog.update"));
			ToastUtils.toastShort(activity.activityContext,"所有与会人员已退出，会议结束");
			activity.stopTimer();
			activity.finish();
			break;
		}
	}
}
