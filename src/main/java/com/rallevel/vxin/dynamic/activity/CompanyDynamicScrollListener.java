/*
 * Reacts to scrolling of the company feed by switching the title bar between solid and transparent
 * styles and by starting the next page load once the list is scrolled fully to its bottom.
 */
package com.rallevel.vxin.dynamic.activity;

import android.view.View;
import android.widget.AbsListView;

class CompanyDynamicScrollListener implements AbsListView.OnScrollListener {
    final CompanyDynamicActivity activity;

    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    CompanyDynamicScrollListener(CompanyDynamicActivity companyDynamicActivity) {
        this.activity = companyDynamicActivity;
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // i is the first visible row, so any scrolled-away row turns the title solid; atTop
        // records the opposite case.
        if (i > 0) {
            this.activity.showSolidTitle();
            this.activity.atTop = false;
        } else {
            this.activity.showTransparentTitle();
            this.activity.atTop = true;
        }
        // Reached the bottom of the list: load the next page
        if (i + i2 == i3) {
            View childAt = this.activity.listView.getChildAt(this.activity.listView.getChildCount() - 1);
            // Rows 15 to 19 visible out of 20 pass the first test, but the last child's bottom
            // must also meet the list's bottom edge and loadingMore must be false, so only one
            // load runs at a time.
            if (childAt != null && this.activity.listView.getBottom() == childAt.getBottom() && !this.activity.loadingMore) {
                this.activity.loadingMore = true;
                this.activity.listView.addFooterView(this.activity.loadMoreView);
                this.activity.refreshList();
            }
        }
    }
}
