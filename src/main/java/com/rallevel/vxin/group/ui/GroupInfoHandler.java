/*
 * Applies results delivered to the group information screen on the main thread. Message 0 loads a
 * fresh list of posts, message 1 appends the next page, and message 5 opens the video-release
 * screen for a recorded clip. The post adapter is created on first use. The activity's hasMore and
 * isLoadingMore fields drive paging.
 */
package com.rallevel.vxin.group.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rallevel.vxin.dynamic.activity.DynamicReleaseVideo;
import com.rallevel.vxin.dynamic.adapter.DynamicListAdapter;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DensityUtil;

import java.io.File;
import java.util.List;

/**
 * 主线程消息处理器
 */
class GroupInfoHandler extends Handler {
	final GroupInfomationActivity activity;
	
	GroupInfoHandler(GroupInfomationActivity groupInfomationActivity) { activity = groupInfomationActivity;	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:{
				activity.dynamicList = (List) msg.obj;
				// Either message may arrive first, so both build the adapter while it is still
				// null; later loads reuse it.
				if (activity.adapter == null) {
					activity.adapter = new DynamicListAdapter(activity.mContext, AppConfig.getMobile(activity.mContext), activity.dynamicList, activity,DensityUtil.getwidth(activity.mContext), false, false, "1",activity.postId);
					activity.listView.setAdapter(activity.adapter);
				} else {
					activity.adapter.replaceItems(activity.dynamicList);
					activity.adapter.notifyDataSetChanged();
				}
				// After 500 ms, ScrollToTopTask moves to the top, reaching the list through this
				// handler's activity field.
				activity.handler.postDelayed(new ScrollToTopTask(this), 500);

				// A page with fewer than 20 items marks the end: 20 keeps hasMore true, while 19
				// sets it false.
				if (activity.dynamicList.size() < 20) {
					activity.hasMore = false;
				} else {
					activity.hasMore = true;
				}
				break;
			}
			case 1:{
				// dynamicList now holds only this page, so the size check below applies to the new
				// page, not to the whole list.
				activity.dynamicList = (List) msg.obj;
				// 动态数据加载成功
				if (activity.adapter == null) {
					activity.adapter = new DynamicListAdapter(activity.mContext, AppConfig.getMobile(activity.mContext), activity.dynamicList, activity,DensityUtil.getwidth(activity.mContext), false, false, "1",activity.postId);
					activity.listView.setAdapter(activity.adapter);
				} else {
					activity.adapter.appendItems(activity.dynamicList);
					activity.adapter.notifyDataSetChanged();
				}

				// Removing the footer and clearing isLoadingMore lets the next scroll request
				// another page.
				activity.listView.removeFooterView(activity.loadMoreView);
				activity.isLoadingMore = false;

				if (activity.dynamicList.size() < 20) {
					activity.showMessage("已加载完所有数据");
					activity.hasMore = false;
				} else {
					activity.hasMore = true;
				}
				break;
			}
			case 5:{
				String videoPath = (String) msg.obj;
				int times = msg.arg1;
				// An empty path, or a file no longer on disk, ends handling without opening
				// anything.
				if(TextUtils.isEmpty(videoPath)){
					return;
				}
				File video = new File(videoPath);
				if (!video.exists()) {
					return;
				}
				Intent releaseVideo = new Intent(activity.mContext,
						DynamicReleaseVideo.class);
				releaseVideo.putExtra("postId", activity.postId);
				releaseVideo.putExtra("contentType", activity.contentType);
				releaseVideo.putExtra("toType", activity.toType);
				releaseVideo.putExtra("sort", activity.sort);
				releaseVideo.putExtra("videoPath", videoPath);
				releaseVideo.putExtra("seconds", times);
				releaseVideo.putExtra("back_title", "返回");
				String username = activity.formatUserName(AppConfig.getMobile(activity.mContext),
						AppConfig.getUserName(activity.mContext), false);
				releaseVideo.putExtra("userName", username);
				// Request code 2 identifies this launch when its result comes back.
				activity.startActivityForResult(releaseVideo, 2);
				break;
			}
			default:
				break;
		}
	}
}
