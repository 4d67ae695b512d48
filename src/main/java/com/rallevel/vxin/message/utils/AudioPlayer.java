/*
 * Holds at most one MediaPlayer and its listener; play stops the previous playback first, and stop
 * releases the player and notifies the listener once. Completion is moved onto the activity's UI
 * thread before it stops.
 */
package com.rallevel.vxin.message.utils;

import android.app.Activity;
import android.media.MediaPlayer;

import com.rallevel.vxin.message.StartStopListener;

import java.io.IOException;

/**
 * Plays one voice message at a time; a new play stops the one before.
 */
public class AudioPlayer {

	private String source;

	private MediaPlayer player;

	private StartStopListener listener;

	public void setSource(String source) {
		this.source = source;
	}

	public void play(final StartStopListener listener, final Activity activity) {
		// The previous listener gets onStop here, before the new one replaces it.
		stop();
		this.listener = listener;
		player = new MediaPlayer();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						stop();
					}
				});
			}
		});
		try {
			player.setDataSource(source);
			player.prepare();
			player.start();
			// Reached only after start succeeds; on IOException the stop below still calls onStop,
			// without a prior onStart.
			listener.onStart();
		} catch (IOException e) {
			e.printStackTrace();
			stop();
		}
	}

	public void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
		if (listener != null) {
			StartStopListener stopped = listener;
			// Cleared before the callback, so a second stop, even one made from inside onStop,
			// notifies nobody.
			listener = null;
			stopped.onStop();
		}
	}
}
