// Stand-in for the native SIP/media stack (NGN): the engine and its services (SIP, network, sound, contacts, history); one set of services is shared by every engine instance, subclasses included.
package org.quasatro.ngn;

import android.content.Context;

import org.quasatro.ngn.services.INgnContactService;
import org.quasatro.ngn.services.INgnHistoryService;
import org.quasatro.ngn.services.INgnNetworkService;
import org.quasatro.ngn.services.INgnSipService;
import org.quasatro.ngn.services.INgnSoundService;
import org.quasatro.ngn.services.impl.NgnContactService;
import org.quasatro.ngn.services.impl.NgnHistoryService;
import org.quasatro.ngn.services.impl.NgnNetworkService;
import org.quasatro.ngn.services.impl.NgnSipService;
import org.quasatro.ngn.services.impl.NgnSoundService;

public class NgnEngine {
	protected static NgnEngine sInstance;

	private static final NgnSipService sipService = new NgnSipService();
	private static final NgnNetworkService networkService = new NgnNetworkService();
	private static final NgnSoundService soundService = new NgnSoundService();
	private static final NgnContactService contactService = new NgnContactService();
	private static NgnHistoryService historyService;
	private static boolean started;

	/** Set by the app: 1 after a SIP log-in, 0 after log-out. */
	public int action;

	protected NgnEngine() {
	}

	public static synchronized NgnEngine getInstance() {
		if (sInstance == null) {
			sInstance = new NgnEngine();
		}
		return sInstance;
	}

	/** Starts the services; the history store needs the app context and starts once it is known. */
	public boolean start() {
		synchronized (NgnEngine.class) {
			if (started) {
				return true;
			}
			boolean ok = networkService.start() && soundService.start() && contactService.start()
					&& sipService.start();
			INgnHistoryService history = getHistoryService();
			if (history != null) {
				ok &= history.start();
			}
			started = ok;
			return ok;
		}
	}

	public boolean stop() {
		synchronized (NgnEngine.class) {
			sipService.stop();
			contactService.stop();
			soundService.stop();
			networkService.stop();
			if (historyService != null) {
				historyService.stop();
			}
			started = false;
			return true;
		}
	}

	public boolean isStarted() {
		return started;
	}

	public INgnSipService getSipService() {
		return sipService;
	}

	public INgnNetworkService getNetworkService() {
		return networkService;
	}

	public INgnSoundService getSoundService() {
		return soundService;
	}

	public INgnContactService getContactService() {
		return contactService;
	}

	public INgnHistoryService getHistoryService() {
		synchronized (NgnEngine.class) {
			Context context = NgnApplication.getContext();
			if (historyService == null && context != null) {
				historyService = new NgnHistoryService(context);
			}
			return historyService;
		}
	}
}
