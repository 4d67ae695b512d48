/*
 * Loads the first page of the company feed. In the background, it resolves the circle's postId
 * from the server when empty and fetches the server's index of the newest 20 posts. It reconciles
 * that index with the local database, then reads the newest 20 posts back from the database. On
 * completion, it hides the refresh icon, starts an async refresh and hands the list to the
 * activity as message 0, which replaces the shown items.
 */
package com.rallevel.vxin.dynamic.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.dynamic.db.DynamicDao;
import com.rallevel.vxin.dynamic.service.ColleagueCircleManager;
import com.rallevel.vxin.utils.StringUtils;

import java.util.List;
import java.util.Map;

class LoadDynamicTask extends LoadingTask {
    final CompanyDynamicActivity activity;

    LoadDynamicTask(CompanyDynamicActivity companyDynamicActivity, Context context) {
        super(context);
        this.activity = companyDynamicActivity;
    }

    @Override
    public void onSuccess(Object result) {
        onDataLoaded((List) result);
    }

    @Override
    public Object doInBackground() {
        return executeAndNotify();
    }

    public void onDataLoaded(List list) {
        this.activity.refreshIcon.clearAnimation();
        this.activity.refreshIcon.setVisibility(View.GONE);
        ColleagueCircleManager.getInstance().refreshAsync(this.activity.mContext);
        this.activity.postListMessage(0, list);
    }

    public List executeAndNotify() {
        List list = null;
        // If the id is still empty after the server lookup, no index is fetched and the result is
        // null.
        if (StringUtils.isEmpty(this.activity.postId)) {
            Log.i("", "企业postid不存在，去服务器查");
            this.activity.postId = ColleagueCircleManager.getInstance().fetchCircleAssetId(this.activity.mContext);
        }
        if (!StringUtils.isEmpty(this.activity.postId)) {
            // Mode "1" asks for the newest posts with no cursor, 20 at a time.
            Map circleIndex = ColleagueCircleManager.getInstance().getServerPostsIndex(this.activity.mContext, this.activity.postId, "1", null, "20", null);
            if (circleIndex != null) {
                String str3 = (String) circleIndex.get("minPost");
                // minPost is taken out of the map first so only post entries reach
                // compareMaps.
                circleIndex.remove("minPost");
                // compareMaps returns two id strings: the first is passed to syncPostList and the
                // second to deleteByPostIds; local versions are read only from minPost on.
                String[] split = CompanyDynamicActivity.compareMaps(circleIndex, DynamicDao.getInstance(this.activity.mContext).queryVersionMapAfter(this.activity.postId, str3));
                String str = split[0];
                String str4 = split[1];
                // Rows named in the second string are deleted before the first string's posts are
                // synced.
                DynamicDao.getInstance(this.activity.mContext).deleteByPostIds(str4);
                ColleagueCircleManager.getInstance().syncPostList(this.activity.mContext, this.activity.postId, str);
            }
            // The page is always read from the database, so cached posts still load when the
            // server index is null.
            list = DynamicDao.getInstance(this.activity.mContext).queryLatestDynamics(this.activity.postId, 20);
        }
        return list;
    }
}
