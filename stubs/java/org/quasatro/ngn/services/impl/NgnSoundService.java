// Stand-in for the native SIP/media stack (NGN): the tone service; the stand-in has no audio, so the tones are silent.
package org.quasatro.ngn.services.impl;

import org.quasatro.ngn.services.INgnSoundService;

public class NgnSoundService extends NgnBaseService implements INgnSoundService {
	@Override
	public boolean start() {
		return true;
	}

	@Override
	public boolean stop() {
		return true;
	}

	@Override
	public void startRingTone() {
	}

	@Override
	public void stopRingTone() {
	}

	@Override
	public void startRingBackTone() {
	}

	@Override
	public void stopRingBackTone() {
	}

	@Override
	public void startRingBusyTone() {
	}

	@Override
	public void stopRingBusyTone() {
	}

	@Override
	public void startDTMF(int number) {
	}

	@Override
	public void stopDTMF() {
	}

	@Override
	public void startConnectionChanged(boolean sameAddress) {
	}

	@Override
	public void stopConnectionChanged(boolean sameAddress) {
	}

	@Override
	public void startNewEvent() {
	}

	@Override
	public void stopNewEvent() {
	}
}
