/*
 * Contract for a SIP controller built on INgnBaseService: it reports running state, sends numbered
 * requests, starts or stops services by class and action, registers or unregisters a SIP user, and
 * exposes a ScreenCallback.
 */
package com.rallevel.vxin.sipcall.service;

import android.content.Context;

import com.rallevel.vxin.sipcall.activity.ScreenCallback;

import org.quasatro.ngn.services.INgnBaseService;

public interface SipServiceControl extends INgnBaseService{
	boolean isRunning();
	boolean invokeRequest(final int requestID, final String[]... entries);

	boolean startServiceFor(Context ctx, Class service, String action);
	boolean stopService(Class service, String action);
	boolean register(String sipUserName);
	ScreenCallback getActivity();
	boolean unregister(String sipUserName);
}
