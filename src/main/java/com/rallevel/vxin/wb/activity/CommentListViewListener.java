/*
 * Pull-list listener for the comment list: load-more only ends the footer's spinner, and
 * pull-to-refresh checks the network first, then calls the activity's showDeleteDialog only when
 * no load is running.
 */
package com.rallevel.vxin.wb.activity;

import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.utils.NetUtil;
import com.rallevel.vxin.utils.commview.XListView.XListView;

class CommentListViewListener
    implements XListView.IXListViewListener
{
  final ProjectDynamicDetailCommentAty activity;

  CommentListViewListener(ProjectDynamicDetailCommentAty projectDynamicDetailCommentAty)
  {
    this.activity = projectDynamicDetailCommentAty;
  }
  
  public void onLoadMore()
  {
    // Stopped at once because this listener pages nothing in.
    this.activity.commentListView.stopLoadMore();
  }
  
  public void onRefresh()
  {
    if (!NetUtil.isNetEnabled(this.activity.context))
    {
      Toast.makeText(this.activity.context, this.activity.context.getString(R.string.no_network), Toast.LENGTH_LONG).show();
    }
    else if (!this.activity.isLoading)
    {
      this.activity.showDeleteDialog();
    }
  }
}
