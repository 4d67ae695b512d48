/*
 * Receiver that routes invite events and media plugin events from the NGN stack to ScreenAV's
 * static handlers for the bound screen; any other action is ignored.
 */
package com.rallevel.vxin.sipcall.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.quasatro.ngn.events.NgnInviteEventArgs;
import org.quasatro.ngn.events.NgnMediaPluginEventArgs;

class CallEventReceiver extends BroadcastReceiver{

	final ScreenAV screen;
	
	CallEventReceiver(ScreenAV screen){
		this.screen = screen;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Comparing from the constant side means a null action simply fails both checks instead of
		// throwing.
		if (NgnInviteEventArgs.ACTION_INVITE_EVENT.equals(intent.getAction())){
            ScreenAV.handleInviteEvent(screen,intent);
        }   
        else if(NgnMediaPluginEventArgs.ACTION_MEDIA_PLUGIN_EVENT.equals(intent.getAction())){
            ScreenAV.handleMediaPluginEvent(screen,intent);
        }
	}

}
