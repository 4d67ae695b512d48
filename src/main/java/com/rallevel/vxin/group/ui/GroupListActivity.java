/*
 * Shows the user's project groups in a pull-to-refresh list with a search header, and lets the
 * user edit, disband or quit a group. initData reads the intent and calls initViews, which starts
 * two group requests and then builds the list, adapter and listeners. onResume requests the groups
 * again through loadGroups. handleMessage takes a Result in msg.obj for message types 100 and 2:
 * codes 0 and 3 replace the adapter's groups, and any other code shows an error. The context menu
 * sends item 257 to EditGroupActivity and item 258 to the disband-or-quit dialog.
 */
package com.rallevel.vxin.group.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentarel.api.GroupContactManager;
import com.app.cache.model.Group;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.group.adapter.GroupListTreeAdapter;
import com.b.a.a.cache.Result;
import com.rallevel.vxin.group.util.GroupRequestUtil;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.bizapi.SearchContactsUtil;
import com.rallevel.vxin.utils.commview.XListView.XListView;
import com.rallevel.vxin.utils.commview.XListView.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <br>类说明:项目组管理列表
 */
public class GroupListActivity extends BaseActivity implements
		IXListViewListener {
	/**
	 * Message type handled in handleMessage by replacing the groups only, without stopping the
	 * refresh header; onActivityResult also matches the literal 100.
	 */
	private final int refreshRequestCode = 100;
	/**
	 * Message type that, unlike 100, also calls stopRefresh on the list whatever the result code.
	 */
	private final int groupMessageType = 2; 
	XListView groupListView;
	private List groupList = null;
 	GroupListTreeAdapter groupAdapter = null;
	private ImageView downloadAnimView = null; 
	/**
	 * Set in initData from the boolean extra isUpdateFromNet, defaulting to false.
	 */
	private boolean updateFromNet = false; // 是否从网络获取数据
 
	private boolean hasPendingRefresh = false;
 	
	private void showDisbandOrQuitDialog(Group group) {
		// The result of isGroupCreator for the current mobile sets both the dialog text and the
		// flag passed to GroupExitClickListener. True means disband and false means quit.
		boolean isGroupLeader = GroupContactManager.getInstance()
				.isGroupCreator(
						mContext,
						AppConfig.getMobile(mContext),
						group.getGroupId());
		StringBuilder s = new StringBuilder();
		if (isGroupLeader) {
			s.append("您确定解散项目组吗?");
		} else {
			s.append("您确定退出项目组吗？");
		}
		// The Cancel button has a null listener, so it only dismisses the dialog; Confirm passes
		// the same leader flag that chose the text to GroupExitClickListener.
		new AlertDialog.Builder(this).setTitle("提示").setMessage(s)
				.setPositiveButton("确定", new GroupExitClickListener(
						this, isGroupLeader, group))
				.setNegativeButton("取消", null).create().show();
	}

	  
	private LinearLayout searchLayout; 
 	private View searchHeaderView; 
	
	private void initHeader() {
	}

 	/**
 	 * Passes false as the second argument, where onRefresh passes true; the result goes to
 	 * GroupListLoadCallback.
 	 */
 	private void loadGroups() {
		GroupContactManager.getInstance().getGroups(mContext,
				false,
				AppConfig.getMobile(mContext),
				new GroupListLoadCallback(this));
	}

 
	@SuppressLint("NewApi")
	private void initViews() {  
		// Both requests start here, this one with false and onRefresh's with true, before the list
		// view and adapter below are created.
		GroupContactManager.getInstance().getGroups(mContext,
				false,
				AppConfig.getMobile(mContext),
				new GroupListRefreshCallback(this));
		onRefresh();
		downloadAnimView = (ImageView) this
				.findViewById(R.id.iv_download_animotor);
 		groupListView = (XListView) this.findViewById(R.id.group_list);
 		
 		searchHeaderView = LayoutInflater.from(mContext).inflate(
 				R.layout.search_common, null);
 		searchLayout = (LinearLayout) searchHeaderView
 				.findViewById(R.id.ll_search);
 		// The activity is the listener; onClickEvent matches the view by identity against
 		// searchLayout and starts the contact search.
 		searchLayout.setOnClickListener(this);
		// The header is added before setAdapter, which older ListView versions require.
		groupListView.addHeaderView(searchHeaderView); 
 		groupListView.setXListViewListener(this);
  		groupListView.setPullLoadEnable(true);
		groupListView.setPullRefreshEnable(true);
 
		// The adapter starts empty; handleMessage fills it later through setGroups.
		groupList = new ArrayList();
 
		groupAdapter = new GroupListTreeAdapter(
				this, groupList);
		groupListView.setAdapter(groupAdapter);
		groupListView
				.setOnItemClickListener(new GroupItemClickListener(
						this));
		groupListView.setOnCreateContextMenuListener(new GroupContextMenuListener(
				this));
	}

	/** A pull-to-refresh has come back: the download animation of the list is hidden. */
	void onRefreshFinished() {
		downloadAnimView.setVisibility(View.GONE);
	}

	/**
	 * Called by XListView on pull-down and once from initViews; the result goes to
	 * GroupListRefreshDoneCallback.
	 */
	@Override
	public void onRefresh() {
 		GroupContactManager.getInstance().getGroups(mContext, true,
				AppConfig.getMobile(mContext), new GroupListRefreshDoneCallback(this)); 
	}

 	@Override
	public void onLoadMore() {  
	}

 	@Override
	public int getLayoutId() {
 		return R.layout.group_list;
	}

 	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case refreshRequestCode:
			Result groupCol = (Result) msg.obj;
			// Codes 0 and 3 both count as success. For example, code 3 replaces the list with
			// getData(), while code 1 shows GroupRequestUtil.getErrorMessage(1) and leaves the
			// list unchanged.
			if (groupCol.getCode() != 0 && groupCol.getCode() != 3) {
				showErrorMessage(GroupRequestUtil.getErrorMessage(groupCol.getCode()));
			} else {
				groupAdapter.setGroups((List) groupCol.getData());
			}
			break;
 
		case groupMessageType:
			Result groupCol2 = (Result) msg.obj;
			if (groupCol2.getCode() != 0 && groupCol2.getCode() != 3) {
				showErrorMessage(GroupRequestUtil.getErrorMessage(groupCol2.getCode()));
			} else {
				groupAdapter.setGroups((List) groupCol2.getData());
			}
 			// Runs on success and on failure, so the refresh header closes after every type 2
 			// result.
 			groupListView.stopRefresh();
			break;
 
		default:
			break;
		}
	}

	@Override
	public void onHookOne() {
  	}

	@Override
	public void onHookTwo() { 
	}

	@Override
	public void onHookThree() { 
	}

	@Override
	public void onHookFour() { 
	}
	
	@Override
	protected void onResume() {
  		// onLoadMore has no work, so pull-up loading, turned on in initViews, is turned off on
  		// each resume.
  		groupListView.setPullLoadEnable(false);
		groupListView.setPullRefreshEnable(true);
		super.onResume();
 		// Reloads the groups on every resume, including the first.
 		loadGroups();
	}

	@Override
	protected void onPause() { 
		super.onPause();
	}

	@Override
	protected void onDestroy() {
 		super.onDestroy();
	}

	@Override
	public void initData() {
 		updateFromNet = this.getIntent().getBooleanExtra("isUpdateFromNet",
				false);
		// The right image becomes the add-group icon; onClickEvent opens AddGroupActivity when
		// rightOptionView is clicked.
		ImageView imageView = (ImageView) findViewById(R.id.iv_right_image_option);
		imageView.setBackgroundResource(R.drawable.n_group_add);
		setTitleText("项目组");
 		initHeader();
		initViews();
	} 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
 		switch (requestCode) {
		case 100:
 			// Only request 100 with result 200 redraws the adapter, and only from the groups it
 			// already holds; nothing new is fetched.
 			if (resultCode == 200) {
				groupAdapter.notifyDataSetChanged();
   			}
			break;
  		default:
			break;
		} 
		super.onActivityResult(requestCode, resultCode, data);
	}

  
	@Override
	public void onClickEvent(View v) {
 		// The group-setting row and the title bar's right option both open AddGroupActivity
 		// without asking for a result.
 		if (v.getId() == R.id.ll_group_setting) {
			Intent intent = new Intent(this, AddGroupActivity.class);
			startActivity(intent);
		} else if (v == rightOptionView) {
 			Intent intent = new Intent(this, AddGroupActivity.class);
			startActivity(intent);
		}else if (v == searchLayout) {
			SearchContactsUtil.getInstnce(mContext).searchContacts(5, null);
		}
	}
	 

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The position counts the header views, so the item is read through
		// groupListView.getAdapter(), which accounts for them, rather than from groupAdapter at
		// the same index.
		int index = menuInfo.position;
 		Group group = (Group) groupListView.getAdapter().getItem(index);
		Intent intent = new Intent();
		switch (item.getItemId()) {
		// Opens EditGroupActivity with the group's name, id and image path under request code 259.
		case 257:
			intent = new Intent(this, EditGroupActivity.class);
			intent.putExtra("groupName", group.getGroupName());
			intent.putExtra("groupId", group.getGroupId());
			intent.putExtra("groupIconUrl", group.getImagePath());
			this.startActivityForResult(intent, 259);
			break;
 		case 258:
			showDisbandOrQuitDialog(group);
			break;
 		default:
			break;
		}
 		return super.onContextItemSelected(item);
	} 
	

}
