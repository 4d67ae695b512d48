/*
 * Timer task that pushes a blank packet into the screen's session on each run, up to three times.
 * It counts runs in the static ScreenAV.blankPacketCount and then cancels itself, resetting the
 * count to zero.
 */
package com.rallevel.vxin.sipcall.activity;

import android.util.Log;

import java.util.TimerTask;

class BlankPacketTask extends TimerTask {

	final ScreenAV screen;
	
	BlankPacketTask(ScreenAV screen){
		this.screen = screen;
	}
	@Override
    public void run() {
        Log.d(ScreenAV.TAG, "Resending Blank Packet " + ScreenAV.blankPacketCount);
        
        // The counter is static, so it is shared across task instances; starting from 0, runs push
        // at counts 0, 1 and 2, and the fourth run cancels.
        if (ScreenAV.blankPacketCount < 3) {
            if (screen.session != null) {
                screen.session.pushBlankPacket();
            }
            ScreenAV.blankPacketCount++;
        } else {
            this.cancel();
            ScreenAV.blankPacketCount = 0;
        }
    }
}
