/*
 * Connects the comment list's pull gestures to the activity. Refresh either shows the no-network
 * toast or calls showMoreDialog, and load-more only stops the footer.
 */
package com.rallevel.vxin.dynamic.activity;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.utils.NetUtil;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.commview.XListView.XListView;

class CommentListViewListener implements XListView.IXListViewListener {
    final DynamicDetailCommentActivity activity;

    CommentListViewListener(DynamicDetailCommentActivity dynamicDetailCommentActivity) {
        this.activity = dynamicDetailCommentActivity;
    }

    @Override
    public void onRefresh() {
        // The toast shows when activity.loading equals the NetUtil.isNetEnabled result; any
        // mismatch goes on to showMoreDialog.
        if (this.activity.loading == NetUtil.isNetEnabled(this.activity.activity)) {
            ToastUtils.toastShort(this.activity.mContext, this.activity.mContext.getString(R.string.no_network));
        } else {
            this.activity.showMoreDialog();
        }
    }

    @Override
    public void onLoadMore() {
        this.activity.commentListView.stopLoadMore();
    }
}
