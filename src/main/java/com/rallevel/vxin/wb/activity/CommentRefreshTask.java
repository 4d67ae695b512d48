/*
 * Refreshes a post's comments in the background. doInBackground syncs the post list from the
 * server for the activity's asset and post, adding a project_id parameter when a project is set.
 * onSuccess then stops the list's refresh header and reloads the detail from the activity.
 */
package com.rallevel.vxin.wb.activity;

import android.content.Context;

import com.rallevel.vxin.common.view.LoadingTask;

import java.util.HashMap;
import java.util.Map;

class CommentRefreshTask
    extends LoadingTask
{
  final ProjectDynamicDetailCommentAty activity;

  CommentRefreshTask(ProjectDynamicDetailCommentAty projectDynamicDetailCommentAty, Context context)
  {
    super(context);
    this.activity = projectDynamicDetailCommentAty;
  }
  
  public void onSuccess(Object result)
  {
    onRefreshDone((Boolean)result);
  }
  
  public Object doInBackground()
  {
    return executeAndNotify();
  }
  
  public Boolean executeAndNotify()
  {
    // Stays null when there is no projectId, so syncPostList then gets no extra parameters.
    Map<String, String> params = null;
    if (this.activity.projectId != null)
    {
      params = new HashMap<String, String>();
      params.put("project_id", this.activity.projectId);
    }
    this.activity.getApi().syncPostList(this.activity.context, this.activity.assetId, this.activity.postId, params, this.activity.projectId);
    // The sync's outcome is not checked, so the task always reports true.
    return Boolean.valueOf(true);
  }
  
  public void onRefreshDone(Boolean result)
  {
    this.activity.commentListView.stopRefresh();
    this.activity.loadDynamicDetail();
  }
}
