/*
 * Applies results of background loads to the company feed on the main thread. Code 0 carries a
 * freshly loaded first page that replaces the adapter's items, code 1 carries a following page
 * that is appended, and code 5 carries a recorded video path with its length in seconds in arg1.
 * For pages, loadingMore is set from the page size: fewer than 20 posts sets it true, which keeps
 * the scroll listener from starting another load, and 20 or more clears it. The adapter is created
 * by whichever page arrives first.
 */
package com.rallevel.vxin.dynamic.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rallevel.vxin.dynamic.adapter.DynamicAdapter;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DensityUtil;

import java.io.File;
import java.util.List;

class CompanyDynamicHandler extends Handler {
    final CompanyDynamicActivity activity;

    CompanyDynamicHandler(CompanyDynamicActivity companyDynamicActivity) {
        this.activity = companyDynamicActivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // dynamicList now holds only this page, and its last item is the cursor
                // LoadMoreDynamicTask pages from next.
                this.activity.dynamicList = (List) message.obj;
                if (this.activity.dynamicAdapter == null) {
                    this.activity.dynamicAdapter = new DynamicAdapter(this.activity.mContext, this.activity.groupCreator, this.activity.dynamicList, this.activity, DensityUtil.getwidth(this.activity.mContext),
                            this.activity.canLoadMore, this.activity.noMore, "2", this.activity.postId);
                    this.activity.listView.setAdapter(this.activity.dynamicAdapter);
                } else {
                    this.activity.dynamicAdapter.replaceItems(this.activity.dynamicList);
                    this.activity.dynamicAdapter.notifyDataSetChanged();
                }
                // The jump to the first row runs 500 ms later, after the list has taken the new
                // items.
                this.activity.messageHandler.postDelayed(new ScrollToTopRunnable(this), 500);
                // The 20 matches the page size the load tasks request; a page of 12 posts means no
                // further page, so loadingMore stays true.
                if (this.activity.dynamicList.size() < 20) {
                    this.activity.loadingMore = true;
                    return;
                } else {
                    this.activity.loadingMore = false;
                    return;
                }
            case 1:
                // Only this page is kept in dynamicList, while the adapter keeps every page
                // through appendItems.
                this.activity.dynamicList = (List) message.obj;
                if (this.activity.dynamicAdapter == null) {
                    this.activity.dynamicAdapter = new DynamicAdapter(this.activity.mContext, this.activity.groupCreator, this.activity.dynamicList, this.activity, DensityUtil.getwidth(this.activity.mContext),
                            this.activity.canLoadMore, this.activity.noMore, "2", this.activity.postId);
                    this.activity.listView.setAdapter(this.activity.dynamicAdapter);
                } else {
                    this.activity.dynamicAdapter.appendItems(this.activity.dynamicList);
                    this.activity.dynamicAdapter.notifyDataSetChanged();
                }
                // Removes the footer the scroll listener added when it started this load.
                this.activity.listView.removeFooterView(this.activity.loadMoreView);
                if (this.activity.dynamicList.size() < 20) {
                    this.activity.showShortToast("已加载完所有数据");
                    this.activity.loadingMore = true;
                    return;
                } else {
                    this.activity.loadingMore = false;
                    return;
                }
            case 5:
                String str = (String) message.obj;
                int i = message.arg1;
                // An empty path, or a file that no longer exists, ends the message without opening
                // the publish screen.
                if (!TextUtils.isEmpty(str) && new File(str).exists()) {
                    Intent intent = new Intent(this.activity.mContext, DynamicReleaseVideo.class);
                    intent.putExtra("postId", this.activity.postId);
                    intent.putExtra("contentType", this.activity.contentType);
                    intent.putExtra("toType", this.activity.toType);
                    intent.putExtra("sort", this.activity.sortOrder);
                    intent.putExtra("videoPath", str);
                    intent.putExtra("seconds", i);
                    intent.putExtra("back_title", "返回");
                    intent.putExtra("userName", this.activity.formatUserName(AppConfig.getMobile(this.activity.mContext), AppConfig.getUserName(this.activity.mContext), false));
                    // Started for a result with request code 2; DynamicPublishTask sets RESULT_OK
                    // on that screen after a successful post.
                    this.activity.startActivityForResult(intent, 2);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
