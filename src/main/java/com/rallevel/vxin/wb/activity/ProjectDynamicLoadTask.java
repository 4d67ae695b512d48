/*
 * Loads the newest project posts in the background. It fetches the server's version index for the
 * first 20 posts and reconciles local posts through compareMaps, deleteByPostIds and syncPostList.
 * It then reads the latest 20 from the local store. onSuccess stops the refresh header and passes
 * the list to the handler as message 0.
 */
package com.rallevel.vxin.wb.activity;

import android.content.Context;

import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.utils.commview.XListView.XListView;

import java.util.List;
import java.util.Map;

class ProjectDynamicLoadTask
    extends LoadingTask
{
  final ProjectDynamicAty activity;

  ProjectDynamicLoadTask(ProjectDynamicAty projectDynamicAty, Context context)
  {
    super(context);
    this.activity = projectDynamicAty;
  }
  
  public void onSuccess(Object result)
  {
    showItems((List)result);
  }
  
  public void showItems(List items)
  {
    ((XListView)this.activity.listView).stopRefresh();
    this.activity.sendListMessage(0, items);
  }
  
  public Object doInBackground()
  {
    return executeAndNotify();
  }
  
  public List executeAndNotify()
  {
    Map<String, String> post = this.activity.projectApi.getPostsIndexByVersion(this.activity.mContext, null, "1", null, "20", null, this.activity.params);
    if (post != null)
    {
      // minPost is read before it is removed and then passed to queryVersions for the local
      // comparison.
      String postId = post.get("minPost");
      post.remove("minPost");
      // Index 0 of the result is the value to sync and index 1 the ids to delete.
      String[] posts = ProjectDynamicAty.compareMaps(post, this.activity.dataLoader.queryVersions(null, postId, this.activity.params));
      String matrixPlace = posts[0];
      String contentIds = posts[1];
      this.activity.dataLoader.deleteByPostIds(contentIds);
      this.activity.projectApi.syncPostList(this.activity.mContext, null, matrixPlace, null, this.activity.projectId);
    }
    // Runs even when the server index was null, so cached posts are still returned in that case.
    return this.activity.dataLoader.queryLatestPosts(null, 20, this.activity.params);
  }
}
