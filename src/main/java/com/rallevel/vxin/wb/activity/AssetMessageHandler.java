/*
 * Applies results for AssetInfoAty on the main thread, chosen by msg.what. Case 0 replaces the
 * list content and scrolls to the top 500 ms later. Case 1 appends a loaded page and removes the
 * load-more footer. Case 5 opens DynamicReleaseVideo for a recorded video file. Both list cases
 * build DynamicAdapter2 on first use and set isLoading from the page size, which
 * AssetScrollListener checks before starting another load.
 */
package com.rallevel.vxin.wb.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rallevel.vxin.dynamic.activity.DynamicReleaseVideo;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DensityUtil;
import com.rallevel.vxin.wb.adapter.DynamicAdapter2;
import com.rallevel.vxin.wb.api.AssetApi;

import java.io.File;
import java.util.List;

class AssetMessageHandler extends Handler {
    final AssetInfoAty activity;

    AssetMessageHandler(AssetInfoAty aty) {
        super();
        activity = aty;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:// 刷新界面
                activity.cacheList = (List) msg.obj;
                // The adapter is built once from the first list. Later messages reuse it, so the
                // ListView keeps the same adapter.
                if (activity.assetAdapter == null) {
                    activity.assetAdapter = new DynamicAdapter2(activity.mContext, activity.creatorMobile, activity.cacheList,
                            activity, DensityUtil.getwidth(activity.mContext), activity.hasMore, activity.dynamicType, activity.assetId, activity.pId);
                    activity.listView.setAdapter(activity.assetAdapter);
                } else {
                    activity.assetAdapter.replaceItems(activity.cacheList);
                    activity.assetAdapter.notifyDataSetChanged();
                }
                // ScrollToTopTask selects row 0 half a second later, after this message has been
                // handled.
                activity.messageHandler.postDelayed(new ScrollToTopTask(this),500);
                // A full page is 20 rows, and fewer means no more data, so isLoading stays true to
                // block further loads. For example, 12 rows sets it true and 20 rows sets it
                // false.
                if (activity.cacheList.size() < 20) {
                    activity.isLoading = true;
                } else {
                    activity.isLoading = false;
                }
                break;

            case 1:
                // cacheList now holds only the new page. The adapter appends it, and the size test
                // below checks that page alone.
                activity.cacheList = (List) msg.obj;
                if (activity.assetAdapter == null) {
                    activity.assetAdapter = new DynamicAdapter2(activity.mContext, activity.creatorMobile, activity.cacheList,
                            activity, DensityUtil.getwidth(activity.mContext), activity.hasMore, activity.dynamicType, activity.assetId, activity.pId);
                    activity.listView.setAdapter(activity.assetAdapter);
                } else {
                    activity.assetAdapter.appendItems(activity.cacheList);
                    activity.assetAdapter.notifyDataSetChanged();
                }
                // The footer is removed whether or not the page was full. AssetScrollListener adds
                // it again before the next load.
                activity.listView.removeFooterView(activity.loadMoreView);
                // This uses the same 20-row rule as case 0, plus a toast saying that all data is
                // loaded.
                if (activity.cacheList.size() < 20) {
                    activity.showShortToast("已加载完所有数据");
                    activity.isLoading = true;
                } else {
                    activity.isLoading = false;
                }
                break;
            case 5:
                String videoPath = (String) msg.obj;
                int seconds = msg.arg1;
                // Only a non-empty path to an existing file opens the release screen. Otherwise
                // the message is dropped without feedback.
                if (!TextUtils.isEmpty(videoPath) && new File(videoPath).exists()) {
                    Intent intent = new Intent(activity.mContext, DynamicReleaseVideo.class);
                    intent.putExtra("postId", activity.assetId);
                    intent.putExtra("contentType", activity.contentType);
                    intent.putExtra("toType", activity.toType);
                    intent.putExtra("sort", activity.sortType);
                    intent.putExtra("videoPath", videoPath);
                    intent.putExtra("seconds", seconds);
                    intent.putExtra("back_title", "返回");
                    intent.putExtra("userName",activity.formatUserName(AppConfig.getMobile(activity.mContext), AppConfig.getUserName(activity.mContext), false));
                    intent.putExtra("netAddress", AssetApi.baseUrl);
                    // Request code 2 identifies this launch when its result comes back to the
                    // activity.
                    activity.startActivityForResult(intent, 2);
                }
                break;
            default:
                break;
        }
    }
}
