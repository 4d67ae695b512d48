/*
 * Background task that refreshes the newest post for one project and hands it to
 * WorkbenchFragment. doInBackground fetches the server's version index, diffs it against the local
 * versions, deletes changed posts from the DAO, syncs the ids reported as added, and then reads
 * the single latest post. onSuccess shows that post, or a no-messages text when nothing is stored.
 */
package com.rallevel.vxin.group.ui2;

import android.content.Context;

import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.dynamic.activity.BaseListActivity;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.wb.api.BaseApi;
import com.rallevel.vxin.wb.db.DynamicDao;

import java.util.List;
import java.util.Map;

class DynamicLoadTask extends LoadingTask {
	final WorkbenchFragment fragment;
	private final BaseApi dynamicApi;
	private final Map params;
	private final DynamicDao sd;
	private final String projectId;

	DynamicLoadTask(WorkbenchFragment fragment, Context context, BaseApi dynamicApi, Map params, DynamicDao sd, String projectId) {
		super(context);
		this.fragment = fragment;
		this.dynamicApi = dynamicApi;
		this.params = params;
		this.sd = sd;
		this.projectId = projectId;
	}

	@Override
	public void onSuccess(Object o) {
		showResult((List) o);
	}

	public void showResult(List result) {
		// A null or empty result shows the placeholder text instead of a summary.
		if (result != null && result.size() > 0) {
			PostData pd = (PostData) result.get(0);
			fragment.showDynamicSummary(pd, projectId);
		} else {
			fragment.projectDynamicText.setText("暂无留言信息");
		}
	}

	@Override
	public Object doInBackground() {
		return executeAndNotify();
	}

	public List executeAndNotify() {
		Map result = dynamicApi.getPostsIndexByVersion(fragment.activity, null, "1", null, "1",
				null, params);
		if (result != null) {
			// minPost is taken out before the diff so that only the remaining entries are
			// compared; it is passed to queryVersions instead.
			String lastVersion = (String) result.get("minPost");
			result.remove("minPost");
			String[] ids = BaseListActivity.compareMaps(result, sd.queryVersions(null,
					lastVersion, params));
			String addedIds = ids[0];
			String updateIds = ids[1];
			sd.deleteByPostIds(updateIds);
			dynamicApi.syncPostList(fragment.activity, null, addedIds, null, projectId);
		}
		// Runs even when the server call returned null, so the locally stored latest post is still
		// returned.
		return sd.queryLatestPosts(null, 1, params);
	}

}
