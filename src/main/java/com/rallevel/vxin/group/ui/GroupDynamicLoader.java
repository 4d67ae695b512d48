/*
 * Reconciles a group's locally stored posts with the server's post index, then shows the newest
 * 20. doInBackground runs executeAndNotify, which fetches the index, deletes the local ids that
 * compareMaps returns, syncs the server ids it returns, and reads back the latest rows. onSuccess
 * passes that list to showDynamicList, which resets the refresh icon and posts the list to the
 * activity with code 0.
 */
package com.rallevel.vxin.group.ui;

import android.content.Context;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.dynamic.db.DynamicDao;
import com.rallevel.vxin.dynamic.service.ColleagueCircleManager;

import java.util.List;
import java.util.Map;

class GroupDynamicLoader extends LoadingTask {
    final GroupInfomationActivity activity;

    GroupDynamicLoader(GroupInfomationActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        List list = (List) o;
        showDynamicList(list);
    }

    /**
     * Stops the refresh icon's animation and restores its idle drawable. It starts an asynchronous
     * colleague-circle refresh and hands the list to the activity with code 0; MoreDynamicLoadTask
     * uses code 1 for its pages.
     */
    public void showDynamicList(List list) {
        activity.refreshIcon.clearAnimation();
        activity.refreshIcon.setBackgroundResource(R.drawable.n_menu);
        ColleagueCircleManager.getInstance().refreshAsync(activity.mContext);
        activity.sendListMessage(0, list);
    }

    @Override
    public Object doInBackground() {
        return executeAndNotify();
    }

    @SuppressWarnings("unchecked")
    public List executeAndNotify() {
        List<PostData> dynamicInfos = null;
        // A null map skips reconciliation entirely, but the local query below still runs, so
        // cached posts are shown when the server gives no index.
        Map<String, String> map = ColleagueCircleManager.getInstance()
                .getServerPostsIndex(activity.mContext, activity.groupId, "1", null,
                        "20", null);
        if (map != null) {
            // minPost is removed so only post entries remain for compareMaps. Its value
            // bounds the local query.
            String min = map.get("minPost");
            map.remove("minPost");
            Map<String, String> localList = DynamicDao.getInstance(activity.mContext)
                    .queryVersionMapAfter(activity.groupId, min);
            // Element 0 of the result goes to syncPostList and element 1 to deleteByPostIds, so
            // stale local rows are removed before the server ids are synced.
            String[] idsArr = GroupInfomationActivity.compareMaps(map, localList);
            String ids = idsArr[0];
            String localIds = idsArr[1];
            DynamicDao.getInstance(activity.mContext).deleteByPostIds(localIds);
            ColleagueCircleManager.getInstance().syncPostList(activity.mContext,
                    activity.groupId, ids);
        }
        // The query runs after any sync, so it reflects the server when the index arrived and
        // falls back to whatever is cached when it did not.
        dynamicInfos = DynamicDao.getInstance(activity.mContext)
                .queryLatestDynamics(activity.groupId, 20);
        return dynamicInfos;
    }
}
