/*
 * Loads the next page of older posts for AssetInfoAty off the main thread. doInBackground calls
 * fetchPage, which takes the last cached post as the paging anchor. It asks the server for post
 * versions older than that post, passes them with the matching local versions to compareMaps,
 * deletes and syncs by the two strings it returns, then reads up to 20 older posts from
 * AssetDynamicTable. onPostExecute hands the page to showResults, which either posts message 1 to
 * the activity or, for an empty page, ends the load and removes the footer.
 */
package com.rallevel.vxin.wb.activity;

import android.os.AsyncTask;

import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.wb.api.WorkbenchApi;
import com.rallevel.vxin.wb.db.AssetDynamicTable;

import java.util.List;
import java.util.Map;

class AssetFunLoadTask extends AsyncTask {
    /**
     * The screen whose cacheList, assetId and context drive the query, and whose list state is
     * updated with the result.
     */
    final AssetInfoAty activity;

    AssetFunLoadTask(AssetInfoAty aty) {
        super();
        activity = aty;
    }
    /**
     * 根据条件读取历史消息记录
     *
     * @return 查询到的数据
     */
    protected List fetchPage(Object... args) {
        // An empty cache has no anchor post, so the empty list itself is returned and showResults
        // treats it as the end of the data.
        List pageList = null;
        if (activity.cacheList.size() == 0) {
            // 没有数据时直接返回当前列表
            pageList = activity.cacheList;
        } else {
            // The last item is the oldest shown. Its createAt and postIndex are the paging anchor for
            // both server and database.
            PostData tempData = (PostData) activity.cacheList.get(activity.cacheList.size() - 1);
            // 读取历史记录
            Map versions = WorkbenchApi.getInstance().getPostsIndexByVersion(
                    activity.mContext, activity.assetId, "2", tempData.getCreateAt(),"20",tempData.getPostIndex(),null);
            StringBuffer postIds = new StringBuffer();
            StringBuffer postVers = new StringBuffer();
            // When the server returns no version map, the delete and sync steps are skipped and
            // only the local rows older than the anchor are read.
            if (versions != null) {
                if (versions.size() > 0) {
                    // The "minPost" entry is removed so it is not passed to compareMaps with
                    // the post versions.
                    versions.remove("minPost");
                }
                // 生成编号和版本信息
                String[] rs = AssetInfoAty.compareMaps(versions,AssetDynamicTable.getInstance(activity.mContext).
                        queryVersionsByAsset(activity.assetId, tempData.getCreateAt(), tempData.getPostIndex(), 20, null));
                // rs[0] is later passed to syncPostList and rs[1] to deleteByPostIds.
                String ids = rs[0];
                String vers = rs[1];
                if (postIds.length() > 0) {
                    ids = postIds.substring(0, postIds.length() - 1);
                }
                if (postVers.length() > 0) {
                    vers = postVers.substring(0, postVers.length() - 1);
                }
                // 保存版本信息
                AssetDynamicTable.getInstance(activity.mContext).deleteByPostIds(vers);
                // 获取并保存历史消息记录
                WorkbenchApi.getInstance().syncPostList(activity.mContext, activity.assetId, ids,null);
                // 读取历史记录
                pageList = AssetDynamicTable.getInstance(
                        activity.mContext).queryOlderPosts(activity.assetId, 20, tempData.getCreateAt(), tempData.getPostIndex(),null);
            } else {
                // 读取历史记录
                pageList = AssetDynamicTable.getInstance(
                        activity.mContext).queryOlderPosts(activity.assetId, 20, tempData.getCreateAt(), tempData.getPostIndex(),null);
            }
        }
        return pageList;
    }

    /**
     * 显示查询的数据
     *
     * @param result 查询到的数据
     */
    protected void showResults(List result) {
        // 更新数据
        if (result.size() > 0) {
            // Message 1 makes AssetMessageHandler append this page and decide from its size
            // whether more pages remain.
            activity.sendResultMessage(1, result);
        } else {
            // With nothing returned, isLoading is reset so that a later scroll to the bottom can
            // try again. The footer that AssetScrollListener added is also removed.
            activity.isLoading = false;
            activity.listView.removeFooterView(activity.loadMoreView);
        }
    }
    /**
     * AsyncTask runs this on a worker thread, so the network and database calls in fetchPage stay
     * off the UI thread.
     */
    @Override
    protected Object doInBackground(Object... objects) {
        // 分页查询
        List result = fetchPage(objects);
        return result;
    }

    /**
     * This runs on the main thread, which is why showResults can touch the list view directly.
     */
    @Override
    protected void onPostExecute(Object o) {
        List result = (List) o;
        // 更新UI、数据
        showResults(result);
    }

}
