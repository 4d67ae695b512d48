/*
 * Loads older posts in the background, starting from the activity's last loaded post. It asks the
 * server for the version index of the next 20 posts and compares it with the local versions for
 * the same range. It then deletes the stale local posts, syncs the changed ones and reads 20 older
 * posts from the local store. onPostExecute hands a non-empty page to the handler as message 1;
 * otherwise it stops the footer and clears loadingMore.
 */
package com.rallevel.vxin.wb.activity;

import android.os.AsyncTask;

import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.utils.commview.XListView.XListView;

import java.util.List;
import java.util.Map;

/**
 * Loads posts older than the last shown item, using that item's create time and getPostIndex value as
 * the cursor, 20 per page.
 */
class ProjectDynamicLoadMoreTask
    extends AsyncTask
{
  final ProjectDynamicAty activity;

  ProjectDynamicLoadMoreTask(ProjectDynamicAty projectDynamicAty)
  {
    this.activity = projectDynamicAty;
  }
  
  protected List loadItems(Object... arg0)
  {
    List items;
    // With no items there is no cursor, so the empty list is returned and the footer just stops.
    if (this.activity.items.size() == 0)
    {
      items = this.activity.items;
    }
    else
    {
      PostData post = (PostData)this.activity.items.get(this.activity.items.size() - 1);
      Map<String, String> posts = this.activity.projectApi.getPostsIndexByVersion(this.activity.mContext, null, "2", post.getCreateAt(), "20", post.getPostIndex(), this.activity.params);
      
      StringBuffer matrixPlaces = new StringBuffer();
      StringBuffer contentIds = new StringBuffer();
      String matrixPlaceString = null;
      String contentIdString = null;
      if (posts != null)
      {
        if (posts.size() > 0) {
          // The minPost entry is dropped so only post entries reach compareMaps.
          posts.remove("minPost");
        }
        String[] retStrings = ProjectDynamicAty.compareMaps(posts, this.activity.dataLoader.queryVersionsByAsset(null,
          post.getCreateAt(), post.getPostIndex(), 20,
          this.activity.params));
        // compareMaps returns two strings: index 0 is passed to syncPostList and index 1 to
        // deleteByPostIds.
        String matrixPlace = retStrings[0];
        String contentId = retStrings[1];
        matrixPlaceString = matrixPlaces.length() > 0 ? 
          matrixPlaces.substring(0, 
          matrixPlaces.length() - 1) : matrixPlace;
        
        contentIdString = contentIds.length() > 0 ? 
          contentIds.substring(0, contentIds.length() - 1) : contentId;
        

        this.activity.dataLoader.deleteByPostIds(contentIdString);
        this.activity.projectApi.syncPostList(this.activity.mContext, null, matrixPlaceString, this.activity.params, this.activity.projectId);
      }
      // Runs after the sync, and also when the server call returned null, in which case the page
      // comes only from local data.
      items = this.activity.dataLoader.queryOlderPosts(null, 20, 
        post.getCreateAt(), post.getPostIndex(), 
        this.activity.params);
    }
    return items;
  }
  
  protected void showLoadResult(List items)
  {
    // An empty page means there are no older local posts, so no message is sent.
    if (items.size() > 0) {
      this.activity.sendListMessage(1, items);
    } else {
      this.activity.loadingMore = false;
      ((XListView)this.activity.listView).stopLoadMore();
    }
  }
  
  protected Object doInBackground(Object[] arg0)
  {
    return loadItems(arg0);
  }
  
  protected void onPostExecute(Object result)
  {
    showLoadResult((List)result);
  }
}
