/*
 * Sound control with paired start and stop calls for ringtone, ringback, busy tone, DTMF digits,
 * connection-change and new-event sounds.
 */
package org.quasatro.ngn.services;

public interface INgnSoundService extends INgnBaseService{
	void startRingTone();
	void stopRingTone();
	void startRingBackTone();
	void stopRingBackTone();
	void startRingBusyTone();
	void stopRingBusyTone();
	
	void startDTMF(int number);
	void stopDTMF();

	public void stopConnectionChanged(boolean sameAddress);
	public void startConnectionChanged(boolean sameAddress);

	public void stopNewEvent();


	public void startNewEvent();


}
