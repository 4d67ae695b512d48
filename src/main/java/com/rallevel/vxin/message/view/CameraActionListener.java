package com.rallevel.vxin.message.view;

/**
 * What the record button of CamareView asks of the screen that records.
 */
public interface CameraActionListener {

	/** The button is held: start recording. */
	void startRecording();

	/** The button is released over it: keep the video. */
	void onRecordFinished();

	/** The finger left the button: throw the video away. */
	void discardRecording();
}
