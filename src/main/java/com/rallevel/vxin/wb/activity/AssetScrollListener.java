/*
 * Tracks scrolling of AssetInfoAty's list. The title bar is transparent while row 0 is the first
 * visible row and opaque otherwise, and atTop records which case holds. loadMore starts when the
 * last child's bottom meets the list's bottom while isLoading is false.
 */
package com.rallevel.vxin.wb.activity;

import android.view.View;
import android.widget.AbsListView;

class AssetScrollListener implements AbsListView.OnScrollListener {
    final AssetInfoAty activity;

    AssetScrollListener(AssetInfoAty aty) {
        activity = aty;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem > 0) {
            activity.setTitleOpaque();
            activity.atTop = false;
        } else {
            activity.setTitleTransparent();
            activity.atTop = true;
        }
        // 加载更多的数据
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            View v = activity.listView.getChildAt(activity.listView.getChildCount() - 1);
            if (v != null && activity.listView.getBottom() == v.getBottom()) {
                if (!activity.isLoading) {
                    // isLoading is set before loadMore, so further scroll events during the load
                    // neither add a second footer nor start a second request.
                    activity.isLoading = true;
                    activity.listView.addFooterView(activity.loadMoreView);
                    activity.loadMore();
                }
            }
        }
    }
}
