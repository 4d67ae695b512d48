package com.rallevel.vxin.sipcall.service;

/**
 * Posted once per process by SipIntentService: checks the SIP registration.
 */
class SipPostRunnable implements Runnable {

	final SipIntentService service;

	SipPostRunnable(SipIntentService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.checkRegistration();
	}
}
