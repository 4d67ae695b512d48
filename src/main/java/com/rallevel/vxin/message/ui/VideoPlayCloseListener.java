/*
 * Closes VideoPlayActivity on a click, releasing the player before the activity finishes.
 */
package com.rallevel.vxin.message.ui;

import android.view.View;

class VideoPlayCloseListener implements View.OnClickListener{
    final VideoPlayActivity VideoPlayActivity;

    VideoPlayCloseListener(VideoPlayActivity videoPlayActivity) {
        this.VideoPlayActivity = videoPlayActivity;
    }

    @Override
    public void onClick(View view) {
        this.VideoPlayActivity.releasePlayer();
        this.VideoPlayActivity.finish();
    }
}
