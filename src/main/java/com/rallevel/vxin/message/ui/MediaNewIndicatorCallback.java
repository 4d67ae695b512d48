/*
 * Sets the photo, file or video icon to its "new" or plain image, based on a boolean task result.
 * mediaType chooses which icon is changed.
 */
package com.rallevel.vxin.message.ui;

import com.clock.dudu.zsyw.R;
import com.callarix.message.api.TaskCallback;

class MediaNewIndicatorCallback implements TaskCallback {
    final GroupSettingFragment activity;

    private final int mediaType;

    MediaNewIndicatorCallback(GroupSettingFragment groupSettingFragment, int paramInt) {
        this.activity = groupSettingFragment;
        this.mediaType = paramInt;
    }

    @Override
    public void onResult(boolean hasContent) {
        // Type 1 sets the photo icon and type 5 the file icon, and each returns afterwards. Type 4
        // leaves the switch and reaches the video code below. Any other type returns from default
        // without touching an icon.
        switch (mediaType) {
            default:
                return;
            case 1:
                if (hasContent) {
                    activity.picView.setImageResource(R.drawable.n_msg_album_new);
                } else {
                    activity.picView.setImageResource(R.drawable.n_msg_album);
                }
                return;
            case 5:
                if (hasContent) {
                    activity.fileView.setImageResource(R.drawable.n_msg_file_new);
                } else {
                    activity.fileView.setImageResource(R.drawable.n_msg_file);
                }
                return;
            case 4:
        }
        if (hasContent) {
            activity.videoView.setImageResource(R.drawable.n_msg_video_new);
        } else {
            activity.videoView.setImageResource(R.drawable.n_msg_video);
        }
    }
}
