/*
 * Lists the user's feedback posts. Each time the screen resumes, it first fills the adapter from
 * the local feedback database and then starts a background load from the portal. When that load
 * reports through handleMessage, the pull header is closed and the list is read from the database
 * again. The right text menu opens the screen for writing a new post, and the back layout
 * finishes.
 */
package com.rallevel.vxin.moremoulde.view;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.moremoulde.feedbackdb.FeedbackDao;
import com.rallevel.vxin.moremoulde.view.adapter.FeedbackAdapter;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.commview.XListView.XListView;

/**
 * The user's feedback: the stored list at once, brought up to date from the portal on opening
 * and on pull-to-refresh; the right menu writes a new one.
 */
public class FeedBackListActivity extends BaseActivity implements XListView.IXListViewListener {

	FeedbackAdapter feedBackAdapter;
	XListView listView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_feedback_list;
	}

	@Override
	public void initView() {
		mTitleText.setText(getResources().getString(R.string.setting_feedback));
		mRightMenuText.setText("反馈");
		mRightIconView.setVisibility(View.GONE);

		listView = (XListView) findViewById(R.id.lv_feedback);
		feedBackAdapter = new FeedbackAdapter(mContext);
		listView.setAdapter(feedBackAdapter);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new FeedBackListItemClickListener(this));
		listView.setOnLongClickListener(new FeedBackListLongClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Stored rows come first so the list has content while the network load runs; returning
		// from the publish screen also passes here, which reloads both.
		showStoredList();
		onRefresh();
	}

	private void showStoredList() {
		// Only the feedback stored under the number AppConfig.getMobile returns is read.
		feedBackAdapter.replaceItems(FeedbackDao.getInstance(mContext).listFeedbacks(AppConfig.getMobile(mContext)));
	}

	@Override
	public void onRefresh() {
		LoadingTask task = new FeedBackListLoadTask(this, mContext);
		// Runs without the loading dialog, both on resume and on pull-to-refresh.
		task.setShowLoading(false);
		task.execute();
	}

	@Override
	public void onLoadMore() {
		listView.stopLoadMore();
	}

	@Override
	public void handleMessage(Message msg) {
		// what 2: the list was stored
		if (msg.what == 2) {
			listView.stopRefresh();
			showStoredList();
		}
	}

	@Override
	public void onClickEvent(View v) {
		if (v == rightTextMenuLayout) {
			startActivity(new Intent(mContext, PublishFeedBackActivity.class));
		} else if (v == backLayout) {
			finish();
		}
	}
}
