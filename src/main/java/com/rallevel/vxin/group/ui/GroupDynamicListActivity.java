/*
 * Shows the user's project groups in a pull-to-refresh list, loaded through
 * GroupContactManager.getGroups with separate callbacks for the first load, refresh and resume.
 * handleMessage receives results as Result objects under message codes 2 and editRequestCode and
 * either replaces the adapter's groups or shows an error. A broadcast receiver for
 * DynamicConstants.UP_COUNT_ACTION is registered in onPrepared and removed in onDestroy. Clicks on
 * the setting row or the right icon open AddGroupActivity.
 */
package com.rallevel.vxin.group.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.clock.dudu.zsyw.R;
import com.zentarel.api.GroupContactManager;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.dynamic.bean.DynamicConstants;
import com.rallevel.vxin.group.adapter.GroupListAdapter;
import com.b.a.a.cache.Result;
import com.rallevel.vxin.group.util.GroupRequestUtil;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.commview.XListView.XListView;
import com.rallevel.vxin.utils.commview.XListView.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类别：群动态页面
 * 
 */
public class GroupDynamicListActivity extends BaseActivity implements
		IXListViewListener {

	/**
	 * Used as a message code in handleMessage and as a request code in onActivityResult.
	 */
	private final int editRequestCode = 100;

	private final int pageSize = 2;

	private List dynamicList = null;

	private DynamicChangeReceiver dynamicReceiver;
	GroupListAdapter dynamicAdapter = null;

	private ImageView loadingImage = null;

	private boolean updateFromNet = false;

	private boolean refreshing = false;

	@Override
	public int getLayoutId() {

		return R.layout.group_dynamic_list;
	}

	@Override
	public void handleMessage(Message msg) {
		// Result codes 0 and 3 both count as success, and the returned list replaces the adapter's
		// content. Other codes are turned into an error message by GroupRequestUtil.
		switch (msg.what) {
		case 2:
			Result groupResponse = (Result) msg.obj;
			if (groupResponse.getCode() == 0 || groupResponse.getCode() == 3) {
				dynamicAdapter.setGroups((List) groupResponse.getData());
			} else {
				this.showError(GroupRequestUtil.getErrorMessage(groupResponse
						.getCode()));
			}

			// Only message 2 ends the pull-refresh animation; message 100 leaves the list state
			// alone.
			listView.stopRefresh();
			break;
		case editRequestCode:
			Result response = (Result) msg.obj;
			if (response.getCode() == 0 || response.getCode() == 3) {
				dynamicAdapter.setGroups((List) response.getData());

			} else {
				this.showError(GroupRequestUtil.getErrorMessage(response.getCode()));
			}

			break;
		}
	}

	@Override
	public void onPrepared() {
		dynamicReceiver = new DynamicChangeReceiver(this);
		IntentFilter filter = new IntentFilter();
		// Priority 1000 makes this receiver run early among ordered receivers for the same action.
		filter.setPriority(1000);
		filter.addAction(DynamicConstants.UP_COUNT_ACTION);
		registerReceiver(dynamicReceiver, filter);
	}

	/**
	 * 加载动态数据
	 * 
	 */
	private void loadDynamics() {
		// The second argument is false here but true in onRefresh; otherwise the calls differ only
		// in their callback.
		GroupContactManager.getInstance().getGroups(mContext, false,
				AppConfig.getMobile(mContext), new DynamicListLoadCallback(this));
	}

	@Override
	public void initView() {
		updateFromNet = getIntent()
				.getBooleanExtra("isUpdateFromNet", false);
		((ImageView) findViewById(R.id.iv_right_image_option))
				.setVisibility(View.GONE);
		setTitle("\u9879\u76ee\u7ec4\u52a8\u6001");
		rightIcon.setVisibility(View.GONE);
		initListView();
	}

	XListView listView;

	@SuppressLint("NewApi")
	private void initListView() {
		// 获取项目组信息
		GroupContactManager.getInstance().getGroups(mContext, false,
				AppConfig.getMobile(mContext),new DynamicListLoadMoreCallback(this));
		onRefresh();

		loadingImage = (ImageView) findViewById(R.id.iv_download_animotor);

		listView = (XListView) findViewById(R.id.group_list);

		listView.setXListViewListener(this);

		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);

		

		// The adapter starts with an empty list; results arrive later through setGroups.
		dynamicList = new ArrayList<Object>();

		dynamicAdapter = new GroupListAdapter(this,
				dynamicList);

		listView.setAdapter(dynamicAdapter);

		// item 点击事件
		listView.setOnItemClickListener(new GroupItemClickListener2(this));

	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void onDestroyed() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case editRequestCode:
			// Only result code 200 from the edit screen redraws the list; other codes are ignored.
			if (resultCode == 200) {
				dynamicAdapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClickEvent(View v) {
		if (v.getId() == R.id.ll_group_setting) {
			startActivity(new Intent(this,  AddGroupActivity.class));
		} else if (v == rightIcon) {
			startActivity(new Intent(this,  AddGroupActivity.class));
		}

	}

	@Override
	protected void onDestroy() {
		// The null check covers destruction before onPrepared ran.
		if (dynamicReceiver != null)
			unregisterReceiver(dynamicReceiver);
		super.onDestroy();
	}

	/** The first load has come back: the download animation of the list is hidden. */
	void onLoadMoreFinished() {
		loadingImage.setVisibility(View.GONE);
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onRefresh() {
		GroupContactManager.getInstance().getGroups(mContext, true,AppConfig.getMobile(mContext), new DynamicListRefreshCallback(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Pull-to-load is turned off on each resume, overriding the true set in initListView, and
		// the group list is requested again.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		super.onResume();
		loadDynamics();
	}
}
