/*
 * Click handler that starts an audio call to the chat's contactAddress through ScreenAV.makeCall.
 * If the shared CallStateHolder already reports IN_CALL, it shows a toast instead of dialing.
 */
package com.rallevel.vxin.message.ui;

import android.view.View;

import com.rallevel.vxin.message.call.CallStateHolder;
import com.rallevel.vxin.message.call.CallStatus;
import com.rallevel.vxin.sipcall.activity.ScreenAV;
import com.rallevel.vxin.utils.ToastUtils;

import org.quasatro.ngn.media.NgnMediaType;

class CallClickListener implements View.OnClickListener {
    final MessageChatActivity chatActivity;

    CallClickListener(MessageChatActivity activity) {
        this.chatActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // The global call state is checked first, so this button does not dial a second call over
        // a live one.
        if (CallStateHolder.getState() == CallStatus.IN_CALL) {
            ToastUtils.show(this.chatActivity.context, "通话中无法再次拨打电话");
        } else {
            ScreenAV.makeCall(this.chatActivity.context, this.chatActivity.contactAddress, NgnMediaType.Audio);
        }
    }
}
