/*
 * Loads the page after the last post shown. In the background, it takes the last post in
 * dynamicList as a cursor and asks the server, in mode "2", for the index of the next 20 posts. It
 * reconciles that index with local rows before the cursor and reads those 20 rows back from the
 * database. A non-empty result goes to the activity as message 1, which appends it, while an empty
 * result ends the load by clearing loadingMore and removing the footer.
 */
package com.rallevel.vxin.dynamic.activity;

import android.os.AsyncTask;

import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.dynamic.db.DynamicDao;
import com.rallevel.vxin.dynamic.service.ColleagueCircleManager;

import java.util.List;
import java.util.Map;

class LoadMoreDynamicTask extends AsyncTask<Object, String, List<PostData>> {
    final CompanyDynamicActivity activity;

    LoadMoreDynamicTask(CompanyDynamicActivity companyDynamicActivity) {
        this.activity = companyDynamicActivity;
    }

    @Override
    protected List<PostData> doInBackground(Object... objArr) {
        return loadMore(objArr);
    }

    protected List<PostData> loadMore(Object[] objArr) {
        List<PostData> list;
        // With nothing loaded there is no cursor, so the empty list itself is returned and
        // onLoadMoreResult treats it as no more data.
        if (this.activity.dynamicList.size() == 0) {
            list = this.activity.dynamicList;
        } else {
            // Page from the last loaded post
            PostData postData = (PostData) this.activity.dynamicList.get(this.activity.dynamicList.size() - 1);
            // Mode "2" pages from the last post's createAt and postIndex, the same cursor used for
            // the DB query below.
            Map circlePostsIndexScroll = ColleagueCircleManager.getInstance().getServerPostsIndex(this.activity.mContext, this.activity.postId, "2", postData.getCreateAt(), "20", postData.getPostIndex());
            StringBuffer stringBuffer = new StringBuffer();
            StringBuffer stringBuffer2 = new StringBuffer();
            if (circlePostsIndexScroll != null) {
                if (circlePostsIndexScroll.size() > 0) {
                    // minPost is removed only when the map has entries, so only post entries reach
                    // compareMaps.
                    circlePostsIndexScroll.remove("minPost");
                }
                // Local versions are read with the same createAt and postIndex cursor and limit 20
                // as the server request.
                String[] split = CompanyDynamicActivity.compareMaps(circlePostsIndexScroll,
                        DynamicDao.getInstance(this.activity.mContext).queryVersionMapBefore(this.activity.postId, postData.getCreateAt(), postData.getPostIndex(), 20));
                String str = split[0];
                String str2 = split[1];
                String substring = stringBuffer.length() > 0 ? stringBuffer.substring(0, stringBuffer.length() - 1) : str;
                String substring2 = stringBuffer2.length() > 0 ? stringBuffer2.substring(0, stringBuffer2.length() - 1) : str2;
                // Rows named in compareMaps' second string are deleted locally before its first
                // string's posts are fetched through syncPostList.
                DynamicDao.getInstance(this.activity.mContext).deleteByPostIds(substring2);
                ColleagueCircleManager.getInstance().syncPostList(this.activity.mContext, this.activity.postId, substring);
            }
            // The page is read from the database even when the server index is null, so cached
            // posts before the cursor still show.
            list = DynamicDao.getInstance(this.activity.mContext).queryDynamicsBefore(this.activity.postId, 20, postData.getCreateAt(), postData.getPostIndex());
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<PostData> list) {
        onLoadMoreResult(list);
    }

    protected void onLoadMoreResult(List<PostData> list) {
        if (list.size() > 0) {
            this.activity.postListMessage(1, list);
            return;
        }
        // Clearing loadingMore here lets a later scroll to the bottom start another attempt.
        this.activity.loadingMore = false;
        this.activity.listView.removeFooterView(this.activity.loadMoreView);
    }
}
