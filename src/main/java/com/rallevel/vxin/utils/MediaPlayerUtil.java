/*
 * Plays a voice file from a stored path through the phone earpiece, then switches audio back to
 * the speakerphone when playback ends or is stopped. Call setRecordPath first, then
 * playToneListener, which stores the callback and starts playback. The callback gets startRecord
 * when playing begins and stopRecord when playback finishes on its own. mPlayState blocks
 * overlapping playback and is shared by playTone, the completion handler and stopMediaPlayer.
 */
package com.rallevel.vxin.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

@SuppressWarnings("deprecation")
public class MediaPlayerUtil {
    MediaPlayer mMediaPlayer;

    boolean mPlayState = false;

    private Context mContext;

    private String recordPath;

    /**
     * Shared instance; getInstance keeps the context from its first call and ignores the contexts
     * passed later.
     */
    private static MediaPlayerUtil instance;

    public interface PlayVoiceListener {
        public void stopRecord();

        public void startRecord();
    }

    PlayVoiceListener mPlayVoiceListener;

    public static MediaPlayerUtil getInstance(Context ctx) {
        if (instance == null) {
            instance = new MediaPlayerUtil(ctx);
        }
        return instance;
    }

    public MediaPlayerUtil(Context context) {
        mContext = context;
        audioManager = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
    }

    private AudioManager audioManager;

    /**
     * 切换扬声器与听筒
     *
     * @param on 是否打开扬声器
     */
    @SuppressWarnings("deprecation")
    final void setSpeakerphoneOn(boolean on) {
        // Speaker mode uses the normal audio mode. Earpiece mode turns the speakerphone off,
        // routes normal-mode output to the earpiece and switches to the in-call mode.
        if (on) {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);

        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setRouting(AudioManager.MODE_NORMAL,
                    AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    public boolean ismPlayState() {
        return mPlayState;
    }
    public void playTone() {
        if (!mPlayState) {
            setSpeakerphoneOn(false);
            mMediaPlayer = MediaPlayer.create(mContext, Uri.parse(recordPath));
            // MediaPlayer.create returns null when the path cannot be opened or prepared. In that
            // case the earpiece routing set just above is undone and the listener is not notified.
            if (mMediaPlayer == null) {
                setSpeakerphoneOn(true);
                return;
            }
            mMediaPlayer.start();
            mPlayVoiceListener.startRecord();
            mPlayState = true;
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When playback ends on its own, the player is released, the listener is told,
                    // and the speakerphone is restored.
                    mMediaPlayer.stop();
                    mPlayState = false;
                    mMediaPlayer.release();
                    mPlayVoiceListener.stopRecord();
                    setSpeakerphoneOn(true);
                }

            });

        }
    }

    public void playToneListener(PlayVoiceListener playVoiceListener) {
        this.mPlayVoiceListener = playVoiceListener;
        playTone();
    }

    public void setRecordPath(String filePath) {
        recordPath = filePath;
    }

    /**
     * Unlike the completion path, stopping here does not call stopRecord on the listener.
     */
    public void stopMediaPlayer() {
        if (mMediaPlayer != null && ismPlayState()) {
            mMediaPlayer.stop();
            mPlayState = false;
            mMediaPlayer.release();
            setSpeakerphoneOn(true);
        }
    }

}
