package com.rallevel.vxin.group.ui;

import android.view.View;
import android.widget.AbsListView;

class GroupInfoScrollListener implements AbsListView.OnScrollListener {

    final GroupInfomationActivity activity;

    GroupInfoScrollListener(GroupInfomationActivity activity) {
        this.activity = activity;
    }

    /**
     * The title bar hides once the first row scrolls off and returns at the top. atTop mirrors
     * that state.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem > 0) {
            activity.setOpaqueTitle();
            activity.atTop = false;
        } else {
            activity.setTransparentTitle();
            activity.atTop = true;
        }
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            View lastChild = activity.listView.getChildAt(activity.listView.getChildCount() - 1);
            // More is loaded only when the last row's bottom meets the list's bottom. The
            // isLoadingMore flag is set first, so repeated scroll events start one load.
            if (lastChild != null && activity.listView.getBottom() == lastChild.getBottom()
                    && !activity.isLoadingMore) {
                // 加载更多动态
                activity.isLoadingMore = true;
                activity.listView.addFooterView(activity.loadMoreView);
                activity.loadMore();
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
