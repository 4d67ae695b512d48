/*
 * Runs a background task that re-syncs the post's comment data through WorkbenchApi.syncPostList.
 * On success it stops the list's refresh indicator and reloads the activity data. executeAndNotify
 * returns true regardless of what the sync call did, so onRefreshDone always receives true.
 */
package com.rallevel.vxin.wb.activity;

import android.content.Context;

import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.wb.api.WorkbenchApi;

class CommentRefreshTask2 extends LoadingTask {
    final AssetDynamicDetailCommentAty detailAty;

    CommentRefreshTask2(AssetDynamicDetailCommentAty aty, Context context) {
        super(context);
        this.detailAty = aty;
    }

    public void onRefreshDone(Boolean result) {
        detailAty.commentListView.stopRefresh();
        detailAty.loadData();
    }

    @Override public void onSuccess(Object data) {
        onRefreshDone((Boolean) data);
    }

    @Override public Object doInBackground() {
        return executeAndNotify();
    }

    public Boolean executeAndNotify() {
        WorkbenchApi.getInstance().syncPostList(detailAty.context, detailAty.assetId, detailAty.postId, null);
        return true;
    }
}
