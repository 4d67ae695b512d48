/*
 * Builds the "More" tab: a row of links to profile, cloud backup, app management and feedback
 * screens, and a grid of app center apps. The grid's data lives in appList, which AppGridAdapter
 * reads directly. On each resume a new LoadAppListTask refills the list and posts MSG_APPS_UPDATED
 * back to this fragment's handler. handleMessage then tells the adapter to redraw. Clicks on the
 * links, the settings button and the advert image are all handled by onClickEvent, matched by view
 * identity.
 */
package com.rallevel.vxin.group.ui2;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseFragment;
import com.rallevel.vxin.contacts.activity.CardShowActivity;
import com.rallevel.vxin.moremoulde.view.CloudBackupActivity;
import com.rallevel.vxin.moremoulde.view.FeedBackListActivity;
import com.rallevel.vxin.moremoulde.view.SettingActivity;
import com.rallevel.vxin.personcenter.activity.AppManageActivity;
import com.rallevel.vxin.personcenter.model.AppInfo;
import com.rallevel.vxin.utils.AppCenterCommon;
import com.rallevel.vxin.utils.PackageUtils;
import com.rallevel.vxin.utils.WebGuideUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MoreFragment extends BaseFragment  {

	private GridView appGrid;
	/**
	 * Raw list of AppInfo shared with AppGridAdapter and LoadAppListTask. It is cleared and
	 * refilled in place, never replaced, so the adapter always holds the same reference.
	 */
	List appList = new ArrayList();
	private AppGridAdapter appAdapter;

	private LinearLayout personalProfileLayout, backupContactLayout, backupMsgLayout, installAppLayout, feedbackLayout;
	private ImageView advertImage;

	/**
	 * Public so LoadAppListTask can tag its message with the code handleMessage expects.
	 */
	public final int MSG_APPS_UPDATED = 100;
	@Override
	protected int getLayoutId() {
		return R.layout.main_more_layout;
	}

	/**
	 * The fragment listens for no broadcasts, so both receiver hooks are left empty.
	 */
	@Override
	protected void registerReceivers() {

	}

	@Override
	protected void unregisterReceivers() {

	}

	/**
	 * Returns a new list of the AppInfo entries whose package is installed, checked one by one
	 * with PackageUtils. The input list is not changed, and an empty input gives an empty result.
	 * Each element is cast to AppInfo, so any other type in the list throws ClassCastException.
	 */
	public  List filterInstalled(List list){
		List unFilter  = list;
		List filter   = new ArrayList();
		for( Iterator i = unFilter.iterator();i.hasNext();){
			AppInfo entityA = (AppInfo)i.next();
			if(PackageUtils.isInstalled(context, entityA.getPackageName())){
				filter.add(entityA);
			}
		}
		return filter;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_APPS_UPDATED: {
				// Needed because appList is changed in place. Without this call the grid would
				// keep the old count and cells.
				appAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	protected void initView() {
		titleView.setText("更多");
		backButton.setVisibility(View.GONE);
		advertImage = (ImageView) getView().findViewById(R.id.iv_adverty);
		appGrid = (GridView) getView().findViewById(R.id.gv_apps);

		// Only the icon's background changes here. Taps on rightButton open SettingActivity in
		// onClickEvent.
		rightIcon.setBackgroundResource(R.drawable.n_more_setting);
		personalProfileLayout = (LinearLayout) getView().findViewById(R.id.ll_personal_profile);
		backupContactLayout = (LinearLayout) getView().findViewById(R.id.ll_backup_contact);
		backupMsgLayout = (LinearLayout) getView().findViewById(R.id.ll_backup_msg);
		installAppLayout = (LinearLayout) getView().findViewById(R.id.ll_install_app);
		feedbackLayout = (LinearLayout) getView().findViewById(R.id.ll_feedback);

		advertImage.setOnClickListener(this);
		personalProfileLayout.setOnClickListener(this);
		backupContactLayout.setOnClickListener(this);
		backupMsgLayout.setOnClickListener(this);
		installAppLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		// Created after every view lookup. It reads appList live, so it shows an empty grid until
		// the first load completes.
		appAdapter = new AppGridAdapter(this);
		appGrid.setAdapter(appAdapter);
	}

	@Override
	public void onClickEvent(View v) {
		if (v == rightButton) {
			Intent intent = new Intent(context, SettingActivity.class);
			startActivity(intent);
		} else if (v == personalProfileLayout) {
			Intent intent = new Intent(context, CardShowActivity.class);
			intent.putExtra("isMyself", true);
			startActivity(intent);
		} else if (v == backupContactLayout) {
			Intent intent = new Intent(context, CloudBackupActivity.class);
			// Both backup rows open CloudBackupActivity. Only the "type" extra differs: 0 for the
			// contacts row, 1 for the messages row.
			intent.putExtra("type", 0);
			intent.putExtra("back_title", "更多");
			startActivity(intent);
		} else if (v == backupMsgLayout) {
			Intent intent = new Intent(context, CloudBackupActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("back_title", "更多");
			startActivity(intent);
		} else if (v == installAppLayout) {
			Intent intent = new Intent(context, AppManageActivity.class);
			intent.putExtra("back_title", "更多");
			startActivity(intent);
		} else if (v == feedbackLayout) {
			Intent intent = new Intent(context, FeedBackListActivity.class);
			intent.putExtra("back_title", "更多");
			startActivity(intent);
		} else if (v == advertImage) {
			// The advert image opens the web user guide instead of an activity of this app.
			WebGuideUtils.userGuide(context);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// AppCenterCommon.getAppList runs before each reload. A new task is created on every
		// resume because an AsyncTask instance can run only once.
		AppCenterCommon.getAppList(context);
		LoadAppListTask task = new LoadAppListTask(this);
		task.execute();
	}
}
