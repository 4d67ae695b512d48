/*
 * Reacts to pull gestures on the comment list of AssetDynamicDetailCommentAty. Load-more stops at
 * once. A refresh calls showPopupDialog only when the network is enabled, and otherwise shows a
 * no-network toast.
 */
package com.rallevel.vxin.wb.activity;

import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.utils.NetUtil;
import com.rallevel.vxin.utils.commview.XListView.XListView;

class AssetCommentListViewListener implements XListView.IXListViewListener {
    final AssetDynamicDetailCommentAty activity;

    AssetCommentListViewListener(AssetDynamicDetailCommentAty activity) {
        this.activity = activity;
    }

    @Override public void onLoadMore() {
        // No further page is fetched here, so the footer's loading state is ended right away.
        activity.commentListView.stopLoadMore();
    }

    @Override public void onRefresh() {
        if (!NetUtil.isNetEnabled(activity.context)) {
            Toast.makeText(activity.context, activity.context.getString(R.string.no_network), Toast.LENGTH_LONG).show();
        } else {
            activity.showPopupDialog();
        }
    }
}
