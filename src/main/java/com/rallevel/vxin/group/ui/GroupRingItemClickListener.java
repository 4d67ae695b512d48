/*
 * On a tap on a ring row, sets that ring as current, plays a preview and saves the choice. The
 * preview uses the activity's single shared MediaPlayer, also released by
 * RingPlayerCompletionListener. The choice is saved under the group id, or under receivePhone for
 * a personal setting.
 */
package com.rallevel.vxin.group.ui;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.io.IOException;

class GroupRingItemClickListener implements AdapterView.OnItemClickListener {

    final GroupRingSettingActivity activity;

    GroupRingItemClickListener(GroupRingSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set before the null check, so the highlight moves even when no file is found.
        activity.currentOrderId = position + 1;
        File file = (File) parent.getItemAtPosition(position);
        if (file != null) {
            // Each tap creates a new MediaPlayer after releasing the previous one.
            // RingPlayerCompletionListener releases it once playback ends.
            if (activity.mediaPlayer != null) {
                // The previous player may still be playing; releasing it stops that preview before
                // the new one starts.
                activity.mediaPlayer.release();
            }
            activity.mediaPlayer = new MediaPlayer();
            // Holds this listener so the completion handler can reach the activity.
            activity.mediaPlayer.setOnCompletionListener(new RingPlayerCompletionListener(this));
            try {
                activity.mediaPlayer.setDataSource(activity.ringDirectory + "/" + file.getName());
                activity.mediaPlayer.prepare();
                activity.mediaPlayer.start();
            } catch (IOException e1) {
                System.out.println("播放录音失败");
                e1.printStackTrace();
                // On a failed load the player is released and the field nulled, so the completion
                // listener has nothing left to release.
                activity.mediaPlayer.release();
                activity.mediaPlayer = null;
            }

            // Both branches share one rule: an existing ringInfo means update, otherwise insert. A
            // return value above 0 counts as success. Only the key differs: groupId for a group,
            // receivePhone when isPersonal.
            if (!activity.isPersonal) {
                if (activity.ringInfo != null) {
                    if (activity.settingManager.updateRing(activity.mobile, activity.groupId, position + 1, file.getName()) > 0) {
                        activity.showToast("设置铃声成功！");
                    } else {
                        activity.showToast("设置铃声失败！");
                    }
                } else {
                    if (activity.settingManager.insertRing(activity.mobile, activity.groupId, position + 1, file.getName()) > 0) {
                        activity.showToast("设置铃声成功！");
                    } else {
                        activity.showToast("设置铃声失败！");
                    }
                }
            } else {
                if (activity.ringInfo != null) {
                    if (activity.settingManager.updateRing(activity.mobile, activity.receivePhone, position + 1, file.getName()) > 0) {
                        activity.showToast("设置铃声成功！");
                    } else {
                        activity.showToast("设置铃声失败！");
                    }
                } else {
                    if (activity.settingManager.insertRing(activity.mobile, activity.receivePhone, position + 1, file.getName()) > 0) {
                        activity.showToast("设置铃声成功！");
                    } else {
                        activity.showToast("设置铃声失败！");
                    }
                }
            }
        }

        // Redraws the rows so the new currentOrderId is highlighted.
        activity.ringAdapter.notifyDataSetChanged();
    }
}
