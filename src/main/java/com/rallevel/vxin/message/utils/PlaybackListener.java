/*
 * Callbacks an owner receives when media becomes prepared and when playback completes.
 */
package com.rallevel.vxin.message.utils;

public interface PlaybackListener {
    void onPrepared();

    void onCompletion();
}
