/*
 * After a ring preview finishes, stops and releases the activity's shared MediaPlayer and nulls
 * the field. GroupRingItemClickListener then finds nothing to release on the next tap.
 */
package com.rallevel.vxin.group.ui;

import android.media.MediaPlayer;

class RingPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final
    GroupRingItemClickListener parent;

    RingPlayerCompletionListener(GroupRingItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (parent.activity.mediaPlayer != null) {
            parent.activity.mediaPlayer.stop();
            parent.activity.mediaPlayer.release();
            parent.activity.mediaPlayer = null;
        }
    }
}
