/*
 * AsyncTask that loads the next page of a group's posts, older than the last post already held in
 * activity.dynamicList. In the background it fetches the server index for posts before that
 * anchor. It deletes and syncs the ids that compareMaps returns, then reads up to 20 older rows
 * from the database. onPostExecute runs on the UI thread and hands the page to
 * onMoreDynamicLoaded, which either passes it to the activity with code 1 or ends paging.
 */
package com.rallevel.vxin.group.ui;

import android.os.AsyncTask;

import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.dynamic.db.DynamicDao;
import com.rallevel.vxin.dynamic.service.ColleagueCircleManager;

import java.util.List;
import java.util.Map;

class MoreDynamicLoadTask extends AsyncTask {
    final GroupInfomationActivity activity;

    MoreDynamicLoadTask(GroupInfomationActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    protected List loadMoreInBackground(Object... p) {
        List list = null;
        // With nothing loaded there is no anchor post, so the empty list itself is returned and
        // onMoreDynamicLoaded ends paging.
        if (activity.dynamicList.size() == 0) {
            list = activity.dynamicList;
        } else {
            // The last post in dynamicList is the anchor. Its creation time and post index bound
            // both the server request and the local queries, which ask for at most 20 entries
            // before that post.
            PostData postData = (PostData) activity.dynamicList.get(activity.dynamicList.size() - 1);
            Map<String, String> temp = ColleagueCircleManager.getInstance()
                    .getServerPostsIndex(activity.mContext, activity.groupId, "2",
                            postData.getCreateAt(), "20", postData.getPostIndex());
            StringBuffer ids = new StringBuffer();
            StringBuffer localIds = new StringBuffer();
            if (temp != null) {
                // minPost is removed only from a non-empty map, so compareMaps sees post
                // entries only.
                if (temp.size() > 0) {
                    temp.remove("minPost");
                }
                Map<String, String> localList = DynamicDao.getInstance(activity.mContext)
                        .queryVersionMapBefore(activity.groupId, postData.getCreateAt(),
                                postData.getPostIndex(), 20);
                // As on the first page, element 0 is synced from the server and element 1 is
                // deleted locally.
                String[] idsArr = GroupInfomationActivity.compareMaps(temp, localList);
                String id = idsArr[0];
                String localId = idsArr[1];
                if (ids.length() > 0) {
                    id = ids.substring(0, ids.length() - 1);
                }
                if (localIds.length() > 0) {
                    localId = localIds.substring(0, localIds.length() - 1);
                }
                DynamicDao.getInstance(activity.mContext).deleteByPostIds(localId);
                ColleagueCircleManager.getInstance().syncPostList(activity.mContext,
                        activity.groupId, id);
            }
            // This runs even when the server index is null, so a failed request still returns any
            // older posts that are cached locally.
            list = DynamicDao.getInstance(activity.mContext).queryDynamicsBefore(
                    activity.groupId, 20, postData.getCreateAt(), postData.getPostIndex());
        }
        return list;
    }

    /**
     * A non-empty page is passed on with mode 1. An empty page ends paging by clearing isLoadingMore
     * and removing the footer.
     */
    protected void onMoreDynamicLoaded(List list) {
        if (list.size() > 0) {
            activity.sendListMessage(1, list);
        } else {
            activity.isLoadingMore = false;
            activity.listView.removeFooterView(activity.loadMoreView);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Object doInBackground(Object... p) {
        return loadMoreInBackground(p);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object o) {
        // The result is always the List returned by loadMoreInBackground, since doInBackground
        // returns that value unchanged.
        List list = (List) o;
        onMoreDynamicLoaded(list);
    }
}
