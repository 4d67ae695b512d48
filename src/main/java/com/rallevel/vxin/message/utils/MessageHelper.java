package com.rallevel.vxin.message.utils;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice message (AMR narrow band) into the given file.
 */
public class MessageHelper {

	private final String path;

	private MediaRecorder recorder;

	public MessageHelper(String path) {
		this.path = path;
	}

	public void startRecording() throws IOException {
		File parent = new File(path).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(path);
		recorder.prepare();
		recorder.start();
	}

	public void stopRecording() {
		if (recorder == null) {
			return;
		}
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stop() right after start() has no data yet; the file is discarded by the caller.
			e.printStackTrace();
		}
		recorder.release();
		recorder = null;
	}

	/** The loudness since the last call, 0 to 1. */
	public double getAmplitude() {
		if (recorder == null) {
			return 0.0D;
		}
		return recorder.getMaxAmplitude() / 32767.0D;
	}
}
