/*
 * Main-thread handler through which DynamicByAssetTypeAty's loaders deliver results. Code 0
 * carries a fresh newest page that replaces the list, stops pull-to-refresh and scrolls back to
 * the top. Code 1 carries an older page that is appended and ends a load-more. Code 5 carries a
 * recorded video path and its duration and opens the video posting screen; the adapter is created
 * by whichever page arrives first and reused afterwards.
 */
package com.rallevel.vxin.wb.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rallevel.vxin.dynamic.activity.DynamicReleaseVideo;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DensityUtil;
import com.rallevel.vxin.utils.commview.XListView.XListView;
import com.rallevel.vxin.wb.adapter.DynamicAdapter2;
import com.rallevel.vxin.wb.api.AssetApi;

import java.io.File;
import java.util.List;

class DynamicByAssetTypeHandler extends Handler {

    final DynamicByAssetTypeAty activity;

    DynamicByAssetTypeHandler(DynamicByAssetTypeAty aty) {
        activity = aty;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            activity.dataList = (List<PostData>) msg.obj;
            if (activity.adapter == null) {
                // Both list branches build the adapter with the same arguments, so either a
                // refresh or a load-more can create it.
                activity.adapter = new DynamicAdapter2(activity.mContext, activity.creatorMobile, activity.dataList,
                        activity, DensityUtil.getwidth(activity.mContext), activity.isFirstLoad, activity.dynamicType,
                        activity.assetId, true, activity.projectId);
                activity.listView.setAdapter(activity.adapter);
            } else {
                activity.adapter.replaceItems(activity.dataList);
                activity.adapter.notifyDataSetChanged();
            }
            ((XListView) activity.listView).stopRefresh();
            activity.showEmptyView(null);
            // Selects the first row after 500 ms, once the list has had time to lay out the
            // replaced data.
            activity.listHandler.postDelayed(new ScrollToTopTask2(this), 500);
            break;
        case 1:
            // dataList now holds only the new page; its last post is the oldest loaded, which
            // DynamicLoadMoreTask reads as the next cursor.
            activity.dataList = (List<PostData>) msg.obj;
            if (activity.adapter == null) {
                activity.adapter = new DynamicAdapter2(activity.mContext, activity.creatorMobile, activity.dataList,
                        activity, DensityUtil.getwidth(activity.mContext), activity.isFirstLoad, activity.dynamicType,
                        activity.assetId, true, activity.projectId);
                activity.listView.setAdapter(activity.adapter);
            } else {
                activity.adapter.appendItems(activity.dataList);
                activity.adapter.notifyDataSetChanged();
            }
            ((XListView) activity.listView).stopLoadMore();
            // Resets the load-more flag, as DynamicLoadMoreTask also does itself when it finds
            // nothing older.
            activity.isLoadingMore = false;
            break;
        case 5:
            String videoPath = (String) msg.obj;
            int seconds = msg.arg1;
            // An empty path or a file that no longer exists is ignored, and no posting screen
            // opens.
            if (!TextUtils.isEmpty(videoPath) && new File(videoPath).exists()) {
                Intent intent = new Intent(activity.mContext, DynamicReleaseVideo.class);
                intent.putExtra("postId", activity.selectedAssetId);
                intent.putExtra("contentType", activity.contentType);
                intent.putExtra("toType", activity.toType);
                intent.putExtra("sort", activity.sortType);
                intent.putExtra("videoPath", videoPath);
                intent.putExtra("seconds", seconds);
                intent.putExtra("back_title", "返回");
                intent.putExtra("netAddress", AssetApi.baseUrl);
                intent.putExtra("assetTitle", activity.assetTitle);
                intent.putExtra("userName", activity.formatUserName(AppConfig.getMobile(activity.mContext),
                        AppConfig.getUserName(activity.mContext), false));
                // The posting screen's result comes back to the activity under request code 2.
                activity.startActivityForResult(intent, 2);
            }
            break;
        default:
            break;
        }
    }
}
