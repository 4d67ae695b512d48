/*
 * Runs load-more off the main thread for DynamicByAssetTypeAty. The last post in the activity's
 * dataList supplies both the server request cursor and the bounds of the local version query. The
 * local cache is reconciled against the server index by deleting and syncing posts, and then up to
 * 20 older posts are read from the cache. A non-empty page goes to the handler as message 1; an
 * empty page ends the load-more at once.
 */
package com.rallevel.vxin.wb.activity;

import android.os.AsyncTask;

import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.utils.commview.XListView.XListView;
import com.rallevel.vxin.wb.api.WorkbenchApi;
import com.rallevel.vxin.wb.db.AssetDynamicTable;

import java.util.List;
import java.util.Map;

/**
 * Load-more: fetches older posts, using the last loaded post's createAt and postIndex as the cursor.
 */
@SuppressWarnings("rawtypes")
class DynamicLoadMoreTask extends AsyncTask {

    final DynamicByAssetTypeAty activity;

    DynamicLoadMoreTask(DynamicByAssetTypeAty aty) {
        activity = aty;
    }

    protected List<PostData> loadInBackground(Object... params) {
        List<PostData> postDatas;
        // With nothing loaded there is no cursor, so the empty dataList itself is returned and
        // onLoaded ends the load-more.
        if (activity.dataList.size() == 0) {
            postDatas = activity.dataList;
        } else {
            PostData lastPostData = (PostData) activity.dataList.get(activity.dataList.size() - 1);
            // The page size of 20 sent here matches the limit used by both local queries below.
            Map<String, Object> resultMap = WorkbenchApi.getInstance().getPostsIndexByVersion(activity.mContext,
                    activity.assetId, "2", lastPostData.getCreateAt(), "20", lastPostData.getPostIndex(),
                    activity.requestParams);
            StringBuffer sbPostIds = new StringBuffer();
            StringBuffer sbPostDeleteIds = new StringBuffer();
            // A null index from the server skips reconciliation, and the page is read from
            // whatever the cache already holds.
            if (resultMap != null) {
                if (resultMap.size() > 0) {
                    // minPost is dropped so compareMaps compares only post entries; the size check
                    // skips the removal on an empty map.
                    resultMap.remove("minPost");
                }
                Map localPostDatas = AssetDynamicTable.getInstance(activity.mContext)
                        .queryVersionsByAsset(activity.assetId, lastPostData.getCreateAt(), lastPostData.getPostIndex(),
                                20, activity.requestParams);
                // Index 0 holds the ids to sync from the server, and index 1 holds the ids to
                // delete locally.
                String[] postResult = DynamicByAssetTypeAty.compareMaps(resultMap, localPostDatas);
                String postIds = postResult[0];
                String deletePostIds = postResult[1];
                postIds = sbPostIds.length() > 0 ? sbPostIds.substring(0, sbPostIds.length() - 1) : postIds;
                deletePostIds = sbPostDeleteIds.length() > 0 ? sbPostDeleteIds.substring(0, sbPostDeleteIds.length() - 1)
                        : deletePostIds;
                AssetDynamicTable.getInstance(activity.mContext).deleteByPostIds(deletePostIds);
                WorkbenchApi.getInstance().syncPostList(activity.mContext, activity.assetId, postIds,
                        activity.requestParams);
            }
            postDatas = AssetDynamicTable.getInstance(activity.mContext).queryOlderPosts(activity.assetId,
                    20, lastPostData.getCreateAt(), lastPostData.getPostIndex(), activity.requestParams);
        }
        return postDatas;
    }

    protected void onLoaded(List<PostData> postDatas) {
        // Message 1 appends the page in DynamicByAssetTypeHandler; with no posts, no message is
        // sent, so the indicator and flag are reset here.
        if (postDatas.size() > 0) {
            activity.sendListMessage(1, postDatas);
        } else {
            activity.isLoadingMore = false;
            ((XListView) activity.listView).stopLoadMore();
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The untyped AsyncTask methods only forward to the typed helpers above.
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onLoaded((List<PostData>) result);
    }
};
