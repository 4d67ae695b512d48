/*
 * Re-syncs the detail screen's post list in the background through ColleagueCircleManager, then
 * ends the list's refresh state and redraws the screen.
 */
package com.rallevel.vxin.dynamic.activity;

import android.content.Context;

import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.dynamic.service.ColleagueCircleManager;

class ReloadTask extends LoadingTask {
    final DynamicDetailCommentActivity activity;

    ReloadTask(DynamicDetailCommentActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * executeAndNotify always yields true, so this path runs after every sync that returns,
     * whatever isOK holds.
     */
    public void onRefreshed(Boolean isOK) {
        this.activity.commentListView.stopRefresh();
        this.activity.refreshData();
    }

    @Override
    public void onSuccess(Object result) {
        onRefreshed((Boolean) result);
    }

    @Override
    public Object doInBackground() {
        return executeAndNotify();
    }

    public Boolean executeAndNotify() {
        // The sync takes the same assetId and postId as CommentTask's sync after a successful
        // comment.
        ColleagueCircleManager.getInstance().syncPostList(this.activity.context, this.activity.assetId, this.activity.postId);
        return true;
    }
}
