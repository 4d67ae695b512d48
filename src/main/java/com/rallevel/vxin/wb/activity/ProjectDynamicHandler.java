/*
 * Main-thread handler that applies the project dynamic tasks' results to the list. Message 0
 * carries a fresh first page: it replaces the items, stops the refresh header, clears the empty
 * view and scrolls to the top after 500 ms. Message 1 carries an older page and appends it,
 * stopping the load-more footer and clearing loadingMore. Message 5 carries a recorded video path
 * and length, and it opens the video posting screen when that file exists.
 */
package com.rallevel.vxin.wb.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rallevel.vxin.dynamic.activity.DynamicReleaseVideo;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DensityUtil;
import com.rallevel.vxin.utils.commview.XListView.XListView;
import com.rallevel.vxin.wb.adapter.DynamicAdapter;
import com.rallevel.vxin.wb.api.AssetApi;

import java.io.File;
import java.util.List;

class ProjectDynamicHandler
    extends Handler
{
  final ProjectDynamicAty activity;

  ProjectDynamicHandler(ProjectDynamicAty projectDynamicAty)
  {
    this.activity = projectDynamicAty;
  }
  
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
      case 0: 
        // items now holds only this page; the adapter keeps what is displayed.
        this.activity.items = ((List)msg.obj);
        // The adapter is created and attached on the first message; later messages reuse it.
        if (this.activity.adapter == null)
        {
          this.activity.adapter = new DynamicAdapter(this.activity.mContext, this.activity.creatorMobile, this.activity.items, this.activity, DensityUtil.getwidth(this.activity.mContext), this.activity.enabled, this.activity.dyType, this.activity.projectId);
          this.activity.listView.setAdapter(this.activity.adapter);
        }
        else
        {
          this.activity.adapter.replaceItems(this.activity.items);
          this.activity.adapter.notifyDataSetChanged();
        }
        ((XListView)this.activity.listView).stopRefresh();
        this.activity.updateEmptyView(null);
        // Posted through the activity's handler with a 500 ms delay; ScrollToTopTask3 then selects
        // row 0.
        this.activity.handler.postDelayed(new ScrollToTopTask3(this), 500L);
        break;
      case 1: 
        // After this, activity.items holds only the appended page, and its last post is the cursor
        // ProjectDynamicLoadMoreTask reads next.
        this.activity.items = ((List)msg.obj);
        if (this.activity.adapter == null)
        {
          this.activity.adapter = new DynamicAdapter(this.activity.mContext, this.activity.creatorMobile, this.activity.items, this.activity, DensityUtil.getwidth(this.activity.mContext), this.activity.enabled, this.activity.dyType, this.activity.projectId);
          this.activity.listView.setAdapter(this.activity.adapter);
        }
        else
        {
          this.activity.adapter.appendItems(this.activity.items);
          this.activity.adapter.notifyDataSetChanged();
        }
        ((XListView)this.activity.listView).stopLoadMore();
        this.activity.loadingMore = false;
        break;
      case 5: 
      {
        String uri = (String)msg.obj;
        // arg1 carries the video length and is forwarded as "seconds".
        int second = msg.arg1;
        // An empty path or a missing file is ignored without any message.
        if ((!TextUtils.isEmpty(uri)) && (new File(uri).exists()))
        {
          Intent intent = new Intent(this.activity.mContext, DynamicReleaseVideo.class);
          intent.putExtra("postId", this.activity.projectId);
          intent.putExtra("contentType", this.activity.contentType);
          intent.putExtra("toType", this.activity.toType);
          intent.putExtra("sort", this.activity.sort);
          intent.putExtra("videoPath", uri);
          intent.putExtra("seconds", second);
          intent.putExtra("back_title", "返回");
          intent.putExtra("netAddress", AssetApi.baseUrl);
          intent.putExtra("userName", this.activity.formatUserName(AppConfig.getMobile(this.activity.mContext), AppConfig.getUserName(this.activity.mContext), false));
          // Request code 2 marks this launch when its result comes back to the activity.
          this.activity.startActivityForResult(intent, 2);
        }
        break;
      }
      default: 
        break;
    }
  }
}
