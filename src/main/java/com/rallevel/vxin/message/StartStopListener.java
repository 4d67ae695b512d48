package com.rallevel.vxin.message;

/**
 * Told when a voice message starts and stops playing.
 */
public interface StartStopListener {

	void onStart();

	void onStop();
}
