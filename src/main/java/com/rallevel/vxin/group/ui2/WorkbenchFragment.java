/*
 * Workbench screen that lists the user's projects, shows a grid of the menu entries configured for
 * the current project, and a one-line summary of that project's latest post. initViews wires the
 * grid and calls loadProjects. Its ProjectListCallback picks currentProject and then calls
 * buildMenuItems and loadDynamics, and ProjectSelectListener repeats those calls for a new choice.
 * The listeners and callbacks in this package read and write the package-private fields directly,
 * so currentProject, projectList, menuItems and menuPopup are state shared across them.
 * loadDynamics runs again on each resume after the first and whenever the fragment becomes visible
 * to the user.
 */
package com.rallevel.vxin.group.ui2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseFragment;
import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.dynamic.bean.PostMedia;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.NetUtil;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.wb.activity.ProjectDynamicAty;
import com.rallevel.vxin.wb.api.AltWorkbenchApi;
import com.rallevel.vxin.wb.api.AssetApi;
import com.rallevel.vxin.wb.db.ProjectDynamicDao;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class WorkbenchFragment extends BaseFragment {
	/**
	 * Tag passed to LogManager by this package's callbacks.
	 */
	static final String TAG = WorkbenchFragment.class.getCanonicalName();

	/**
	 * 项目动态文字控件
	 */
	TextView projectDynamicText;

	/**
	 * 项目动态入口
	 */
	private LinearLayout advertyLayout;
	/**
	 * 项目链表
	 */
	List projectList;

	/**
	 * 当前项目JSON对象
	 */
	LinkedTreeMap currentProject;

	/**
	 * 项目下拉菜单
	 */
	PopupWindow menuPopup;

	/**
	 * 菜单列表
	 */
	GridView menuGrid;

	/**
	 * 菜单数据适配器
	 */
	WorkbenchGridAdapter menuAdapter;

	/**
	 * 菜单数据
	 */
	ArrayList menuItems = new ArrayList();

	/**
	 * 无数据提示
	 */
	TextView emptyView;

	// 加载中图标，界面建好时隐藏
	View loadingView;

	/**
	 * 菜单图标Resource ID, 以m_icon为键
	 */
	private Map menuIconMap = new HashMap();

	/**
	 * Makes the first onResume skip loadDynamics; each later resume refreshes the post summary.
	 */
	private boolean firstResume = true;

	/**
	 * Built when the field is initialised, with this fragment as its target; it handles taps on
	 * menu grid entries.
	 */
	private AdapterView.OnItemClickListener menuItemClickListener = new WorkbenchMenuClickListener(
			WorkbenchFragment.this);

	@Override
	protected int getLayoutId() {
		return R.layout.n_main_workbench_layout;
	}

	@Override
	protected void initViews() {
		// Reset here so that a rebuilt view also skips its first resume.
		firstResume = true;
		loadingView = getView().findViewById(R.id.iv_loading);
		loadingView.setVisibility(View.GONE);
		emptyView = (TextView) getView().findViewById(R.id.tv_nodata);
		projectDynamicText = (TextView) getView().findViewById(R.id.tv_pd);
		advertyLayout = (LinearLayout) getView().findViewById(
				R.id.ll_adverty_view);
		advertyLayout.setOnClickListener(this);
		menuGrid = (GridView) getView().findViewById(R.id.gv_menu_view);
		// A quarter of the grid's layout width, using integer division; for example, 722 gives
		// 180.
		int colWidth = menuGrid.getLayoutParams().width / 4;
		menuGrid.setColumnWidth(colWidth);
		menuAdapter = new WorkbenchGridAdapter(WorkbenchFragment.this);
		menuGrid.setAdapter(menuAdapter);
		menuGrid.setOnItemClickListener(menuItemClickListener);
		// The icon map is filled before the project request so that buildMenuItems can resolve
		// m_icon keys when the response arrives.
		fillIconMap();
		loadProjects();
	}

	@Override
	protected void loadInitialData() {

	}

	@Override
	protected void initListeners() {

	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// Reloads the projects; once a project is current, the callback toggles the project popup
		// instead.
		case R.id.ll_right_image_menu:
			loadProjects();
			break;
		case R.id.ll_adverty_view:// 项目动态跳转
			// An empty project map counts as no project, the same as null.
			if (currentProject != null && currentProject.size() > 0) {
				String projectId = currentProject.get("p_id").toString();
				Intent intent = new Intent(activity, ProjectDynamicAty.class);
				intent.putExtra("projectId", projectId);
				activity.startActivity(intent);
			} else {
				ToastUtils.show(activity, "请选择项目");
			}
			break;

		}
	}

	private void fillIconMap() {
		// Keys are m_icon values from the menu config. An m_icon not listed here gives null, and
		// unboxing that null to int in buildMenuItems throws NullPointerException.
		menuIconMap.put("1", R.drawable.n_more_notice);
		menuIconMap.put("2", R.drawable.wb_msg_board);
		menuIconMap.put("3", R.drawable.n_more_group_dynamic);
		menuIconMap.put("4", R.drawable.wb_order);
		menuIconMap.put("5", R.drawable.wb_patrol);
		menuIconMap.put("6", R.drawable.wb_asset);
		menuIconMap.put("7", R.drawable.wb_map);
		menuIconMap.put("8", R.drawable.n_a_group_info_file);
		menuIconMap.put("9", R.drawable.n_group_info_album_work);
		menuIconMap.put("10", R.drawable.wb_term);
	}

	private void loadProjects() {
		if (!AssetApi.checkNetEnabled(activity)) {
			AssetApi.loadWbProjectCfg(activity, new ProjectListCallback(
					WorkbenchFragment.this));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (firstResume) {
			firstResume = false;
		} else {
			loadDynamics();
		}
	}

	/**
	 * Builds the project popup, which is focusable and can be dismissed by touching outside it. It
	 * holds a ListView whose adapter and click listener work on this fragment's projectList and
	 * currentProject.
	 */
	PopupWindow createMenuPopup(Context context, int layoutResID) {
		View v = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				layoutResID, null);
		ListView lv = (ListView) v.findViewById(R.id.lv_menu);
		lv.setAdapter(new ProjectMenuAdapter(WorkbenchFragment.this));
		lv.setOnItemClickListener(new ProjectSelectListener(this, context));

		PopupWindow popupWindow = new PopupWindow(v,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set because PopupWindow on older Android versions only reacts
		// to outside touches and back when it has one.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setContentView(v);
		popupWindow.setAnimationStyle(R.style.menuWindowAnimation);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		return popupWindow;
	}

	/**
	 * Appends one WorkbenchMenuItem for each entry in the current project's p_wb_cfg list and
	 * passes them to the grid adapter. Callers must first remove the old items from the adapter
	 * and clear menuItems, as ProjectSelectListener does, or the old entries stay. When called
	 * from ProjectListCallback, a missing key throws an exception that its catch block turns into
	 * a failure toast.
	 */
	final void buildMenuItems() {
		List<LinkedTreeMap> cfgs = (List<LinkedTreeMap>) currentProject.get("p_wb_cfg");
		for (LinkedTreeMap cfg : cfgs) {
			menuItems.add(new WorkbenchMenuItem(WorkbenchFragment.this, cfg
					.get("m_id").toString(), (Integer) menuIconMap.get(cfg
					.get("m_icon").toString()), cfg.get("m_name").toString(),
					cfg.get("m_type").toString()));
		}
		// 菜单项添加到grid里
		menuAdapter.addItems(menuItems);
	}

	/**
	 * Starts a DynamicLoadTask for the current project without the loading indicator. It returns
	 * early when there is no project or no network, leaving the summary text unchanged.
	 */
	final synchronized void loadDynamics() {
		if (currentProject == null || currentProject.size() == 0) {
			return;
		}

		final String projectId = currentProject.get("p_id").toString();
		if (!NetUtil.isNetEnabled(activity)) {
			return;
		}

		AltWorkbenchApi dynamicApi = AltWorkbenchApi.getInstance();
		ProjectDynamicDao sd = ProjectDynamicDao.getInstance(activity);
		// This project_id filter is used by the task for the server query and for the local DAO
		// queries.
		Map params = new HashMap();
		params.put("project_id", projectId);
		LoadingTask lt = new DynamicLoadTask(WorkbenchFragment.this, activity,
				dynamicApi, params, sd, projectId);
		lt.setShowLoading(false);
		lt.execute();
	}

	/**
	 * Shows the summary as "name: content" followed by media tags in projectDynamicText.
	 */
	final synchronized void showDynamicSummary(PostData dynamic, String pId) {
		StringBuffer sb = new StringBuffer();
		String userName = dynamic.getName();
		String content = dynamic.getPostContent();
		List medias = dynamic.getMediaList();
		int count = medias.size();
		sb.append(userName).append(": ").append(content);
		if (count > 0) {
			// 类型4为短视频, 其余按图片显示, 最多3个
			if (4 != Integer.parseInt(((PostMedia) medias
					.get(0)).getType())) {
				// Five images give three picture tags and then "..."; exactly three images give
				// three tags and no ellipsis, because the loop ends before i reaches 4.
				for (int i = 1; i <= count; i++) {
					if (i > 3) {
						sb.append("...");
						break;
					}
					sb.append("[图片]");
				}
			} else {
				sb.append("[短视频]");
			}
		}
		projectDynamicText.setText(sb.toString());
		projectDynamicText.requestFocus();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {// 对用户可见
			loadDynamics();
		}
	}

	/**
	 * Fetches the submenu config for a type "0" grid entry. The progress dialog shown by
	 * WorkbenchMenuClickListener is dismissed either here or by MenuConfigCallback.
	 */
	void loadProjectMenu(final String projectId, final String menuId) {
		if (AssetApi.checkNetEnabled(activity)) {
			DialogFactory.dismissProgressDialog(activity);
		} else {
			AssetApi.loadWbMenuCfg(activity, projectId, menuId,
					new MenuConfigCallback(WorkbenchFragment.this, projectId,
							menuId));
		}
	}

}
