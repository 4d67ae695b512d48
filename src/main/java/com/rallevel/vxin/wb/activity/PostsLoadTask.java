/*
 * Syncs an asset's posts in the background, then shows the newest 20 from the local table. The
 * server index maps post ids to versions and is compared with the local versions. The second list
 * from compareMaps is deleted locally and the first is downloaded through syncPostList. On
 * success, showPosts receives the local list.
 */
package com.rallevel.vxin.wb.activity;

import android.content.Context;
import android.view.View;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.wb.api.WorkbenchApi;
import com.rallevel.vxin.wb.db.AssetDynamicTable;

import java.util.List;
import java.util.Map;

class PostsLoadTask
  extends LoadingTask
{
  final AssetInfoAty activity;
  
  PostsLoadTask(AssetInfoAty activity, Context context)
  {
    super(context);
    this.activity = activity;
  }
  
  public void showPosts(List posts)
  {
    if (posts.size() == 0)
    {
      this.activity.addListHeader();
      this.activity.loadFunctions();
    }
    else
    {
      this.activity.removeListHeader();
      this.activity.basicInfoView.findViewById(R.id.ll_basic_info).setVisibility(View.GONE);
    }
    this.activity.refreshIcon.clearAnimation();
    this.activity.refreshIcon.setBackgroundResource(0);
    this.activity.sendResultMessage(0, posts);
  }
  
  public List executeAndNotify()
  {
    // Flag "1" with no post time and num "20"; flag "1" also makes BaseApi cache the server time
    // for this asset.
    Map serverIndex = WorkbenchApi.getInstance().getPostsIndexByVersion(this.activity.mContext, this.activity.assetId, "1", null, "20", null, null);
    // Null only when no reply arrived. A reply with a nonzero retcode yields an empty map, which
    // still goes through the comparison with minPost null.
    if (serverIndex != null)
    {
      String minPost = (String)serverIndex.get("minPost");
      // minPost is removed so that it is not compared as a post id.
      serverIndex.remove("minPost");
      Map localVersions = AssetDynamicTable.getInstance(this.activity.mContext).queryVersions(this.activity.assetId, minPost, (Map)null);
      String[] diff = AssetInfoAty.compareMaps(serverIndex, localVersions);
      String fetchIds = diff[0];
      String deleteIds = diff[1];
      AssetDynamicTable.getInstance(this.activity.mContext).deleteByPostIds(deleteIds);
      WorkbenchApi.getInstance().syncPostList(this.activity.mContext, this.activity.assetId, fetchIds, null);
    }
    return AssetDynamicTable.getInstance(this.activity.mContext).queryLatestPosts(this.activity.assetId, 20, null);
  }
  
  @Override
  public void onSuccess(Object result)
  {
    showPosts((List)result);
  }
  
  @Override
  public Object doInBackground()
  {
    return executeAndNotify();
  }
}
