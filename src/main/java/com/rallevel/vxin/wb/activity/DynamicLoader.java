/*
 * Refreshes the newest page of posts for DynamicByAssetTypeAty as a LoadingTask. In the background
 * it asks the server for the latest post index, deletes local posts that the comparison marks as
 * removed, syncs the rest, and reads the newest 20 posts from the local table. On success the page
 * goes to the handler as message 0, which replaces the list.
 */
package com.rallevel.vxin.wb.activity;

import android.content.Context;

import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.utils.commview.XListView.XListView;
import com.rallevel.vxin.wb.api.WorkbenchApi;
import com.rallevel.vxin.wb.db.AssetDynamicTable;

import java.util.List;
import java.util.Map;

class DynamicLoader extends LoadingTask {

    final DynamicByAssetTypeAty activity;

    DynamicLoader(DynamicByAssetTypeAty aty, Context context) {
        super(context);
        activity = aty;
    }

    @Override
    public void onSuccess(Object object) {
        refreshList((List<PostData>) object);
    }

    public void refreshList(List<PostData> postDatas) {
        ((XListView) activity.listView).stopRefresh();
        activity.sendListMessage(0, postDatas);
    }

    @Override
    public Object doInBackground() {
        return executeAndNotify();
    }

    public List<PostData> executeAndNotify() {
        Map<String, Object> resultMap = WorkbenchApi.getInstance().getPostsIndexByVersion(activity.mContext,
                activity.assetId, "1", null, "20", null, activity.requestParams);
        // If the index request yields null, the cache is left as it is and the newest cached posts
        // are still returned.
        if (resultMap != null) {
            String minPost = (String) resultMap.get("minPost");
            // minPost is taken out before the map goes to compareMaps, so that call sees only
            // the post entries.
            resultMap.remove("minPost");
            Map localPostDatas = AssetDynamicTable.getInstance(activity.mContext)
                    .queryVersions(activity.assetId, minPost, activity.requestParams);
            String[] postResult = DynamicByAssetTypeAty.compareMaps(resultMap, localPostDatas);
            String postIds = postResult[0];
            String deletePostIds = postResult[1];
            AssetDynamicTable.getInstance(activity.mContext).deleteByPostIds(deletePostIds);
            // Unlike load-more, this sync passes null instead of requestParams.
            WorkbenchApi.getInstance().syncPostList(activity.mContext, activity.assetId, postIds, null);
        }
        return AssetDynamicTable.getInstance(activity.mContext).queryLatestPosts(activity.assetId,
                20, activity.requestParams);
    }
}
