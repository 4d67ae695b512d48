/*
 * Hosts a company's feed of posts, shown as a pull-to-zoom list under a header of shortcuts, with
 * a popup for choosing how to publish. On start it shows the cached latest page from DynamicDao
 * through messageHandler, then fetches fresh posts with LoadDynamicTask. Later pages come from
 * LoadMoreDynamicTask through refreshList. Screens opened for a result feed back through
 * onActivityResult, which edits adapter rows in place or refetches, and hasChanged records whether
 * the caller should be told on back.
 */
package com.rallevel.vxin.dynamic.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.dynamic.adapter.DynamicAdapter;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.dynamic.comment.CommentWindow;
import com.rallevel.vxin.dynamic.db.DynamicDao;
import com.rallevel.vxin.filephoto.activity.AssetWenjianActivity;
import com.rallevel.vxin.filephoto.activity.AssetXiangceActivity;
import com.rallevel.vxin.message.ui.VideoActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.NetUtil;
import com.rallevel.vxin.utils.StateBarUtil;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.commview.PullToZoomListView.PullToZoomListView;
import com.rallevel.vxin.wb.activity.AdvAty;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 公司空间
 */
public class CompanyDynamicActivity extends BaseListActivity {

	private static final String TAG = CompanyDynamicActivity.class.getCanonicalName();

	String postId; // 社区ID
	private String token; // 会话密钥
	private String mobile; // 本机手机号
	private String imei;
	private String imsi; // sim卡的标识

	private RelativeLayout titleBarLayout;
	private LinearLayout groupDynamicLayout;
	private LinearLayout groupCommentLayout;
	private LinearLayout groupFileLayout;
	private LinearLayout groupAlbumLayout;

	private LinearLayout meetingCallLayout;
	private LinearLayout groupChatLayout;
	private LinearLayout releaseDynamicLayout;
	/** 全局PopupWindow对象 */
	private PopupWindow releasePopup;

	/**
	 * Set by fetchDynamics before any network check, so it becomes true even when no task is
	 * started.
	 */
	private boolean loading = false; // 正在加载
	private boolean refreshing = false;// 正在刷新
	/**
	 * Becomes true when a post is published, deleted or modified; onBackPressed then returns
	 * RESULT_OK so the calling screen knows its data is stale.
	 */
	private boolean hasChanged = false;

	private boolean firstLoad = true;

	DynamicAdapter dynamicAdapter;
	List dynamicList = new ArrayList();
	View loadMoreView;

	/**
	 * Reset to 0 after a publish so the following fetch starts again from the first page.
	 */
	private int pageIndex = 0;
	boolean canLoadMore = true;
	boolean noMore = false;
	boolean loadingMore = false;
	private final String TYPE_ONE = "1";
	private final String TYPE_TWO = "2";
	int toType;
	/**
	 * Page length used when reading the latest cached posts in loadDynamicPage.
	 */
	private final int PAGE_SIZE = 20;
	int contentType = -1;
	int sortOrder = 1;
	int scrollCount = 0;
	long lastRequestTime = 0L;

	private String title = "心声社区";
	String groupCreator; // 群组的创建者
	ArrayList groupMembers = new ArrayList();
	long lastClickTime = 0L;

	/**
	 * Both objects are built during construction with this activity, before initActivity runs, so
	 * they exist before any view is wired to them.
	 */
	AbsListView.OnScrollListener scrollListener = new CompanyDynamicScrollListener(this);
	Handler messageHandler = new CompanyDynamicHandler(this);

	/**
	 * Wraps the list in a Message for messageHandler; what 0 carries the cached first page from
	 * loadDynamicPage, and any value other than 0 or 1 is sent with the default what and no list.
	 */
	void postListMessage(int what, List list) {
		Message msg = new Message();
		new Bundle();
		if (what == 0) {
			msg.what = 0;
			msg.obj = list;
		} else if (what == 1) {
			msg.what = 1;
			msg.obj = list;
		}
		messageHandler.sendMessage(msg);
	}

	/**
	 * showLoading is passed on to the task: initActivity asks for the loading view, while
	 * onRefresh passes false because the spinning refresh icon already shows progress.
	 */
	private void fetchDynamics(boolean showLoading) {
		// loading is set before the network check, so it is set even when nothing is fetched.
		loading = true;
		// With no network nothing is fetched; the refresh icon started by onRefresh is stopped and
		// hidden here so it does not spin forever.
		if (!NetUtil.isNetEnabled(mContext)) {
			ToastUtils.toastShort(mContext, mContext.getString(R.string.no_network));

			refreshIcon.clearAnimation();
			refreshIcon.setVisibility(View.GONE);
		} else {
			LoadingTask task = new LoadDynamicTask(this, mContext);
			task.setShowLoading(showLoading);
			task.execute();
		}
	}

	/**
	 * 初始化PopupWindow
	 */
	private void initPopup() {
		// Must run before any tap on the publish button, because onClickEvent calls releasePopup
		// without a null check.
		releasePopup = this.createPopupWindow();
	}

	/**
	 * 开始电话会议
	 */
	private void startMeetingCall() {
		// The contact picker's selection is handed to ConferenceSelectListener, which holds this
		// activity.
		AddMemberBaseActivity.launchCompanyContact(mContext,
				new ConferenceSelectListener(this),
				false, false, groupMembers, true, 8);
	}

	@SuppressLint("NewApi")
	private void initViews() {
		titleBarLayout = (RelativeLayout) findViewById(R.id.rl_back);
		int stateBarHeight = StateBarUtil.getStateBarHeight(mContext);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The top margin equals the status bar height, so the title bar sits below the status bar
		// rather than under it.
		params.setMargins(0, stateBarHeight, 0, 0);
		titleBarLayout.setLayoutParams(params);

		View headerView = LayoutInflater.from(mContext).inflate(
				R.layout.company_info_header, null);
		loadMoreView = LayoutInflater.from(mContext).inflate(
				R.layout.common_loadmore_view, null);
		groupDynamicLayout = (LinearLayout) headerView
				.findViewById(R.id.ll_group_dynamic);
		groupCommentLayout = (LinearLayout) headerView
				.findViewById(R.id.ll_group_comment);
		groupFileLayout = (LinearLayout) headerView.findViewById(R.id.ll_group_file);
		groupAlbumLayout = (LinearLayout) headerView.findViewById(R.id.ll_group_album);

		meetingCallLayout = (LinearLayout) findViewById(R.id.ll_meetting_call);
		groupChatLayout = (LinearLayout) findViewById(R.id.ll_group_chat);
		releaseDynamicLayout = (LinearLayout) findViewById(R.id.ll_release_dynamic);

		// 滑动的图片
		FrameLayout bgLayout = (FrameLayout) headerView.findViewById(R.id.fl_group_bg);
		// 启用列表
		listView = (PullToZoomListView) findViewById(R.id.comment_list);
		// The header scrolls with the list, and its background frame is the view that
		// PullToZoomListView enlarges when pulled.
		listView.addHeaderView(headerView);
		((PullToZoomListView) listView).setFrameLayout(bgLayout);
		listView.setOnScrollListener(scrollListener);
		((PullToZoomListView) listView).setOnRefreshListener(this);

		dynamicList = new LinkedList();

		groupDynamicLayout.setOnClickListener(this);
		groupCommentLayout.setOnClickListener(this);
		groupFileLayout.setOnClickListener(this);
		groupAlbumLayout.setOnClickListener(this);
		meetingCallLayout.setOnClickListener(this);
		groupChatLayout.setOnClickListener(this);
		releaseDynamicLayout.setOnClickListener(this);

		titleView.setOnTouchListener(new DoubleTapToTopListener(this));

		// Must run before loadDynamicPage, which reads postId from the Intent values set here.
		readIntentArgs();

		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		token = AppConfig.getToken(mContext);
		mobile = AppConfig.getMobile(mContext);
		imsi = AppConfig.getIMSI(mContext);
		imei = AppConfig.getIMEI(mContext);
		// When no IMSI is stored in AppConfig, the SIM's subscriber ID from TelephonyManager is
		// used instead.
		if (TextUtils.isEmpty(imsi)) {
			imsi = tm.getSubscriberId();
		}
	}

	/*
	 * 透明标题栏
	 */
	final void showTransparentTitle() {
		titleBarLayout.setBackgroundColor(mContext.getResources().getColor(
				R.color.transparent));
		backLayout.setBackgroundColor(mContext.getResources().getColor(
				R.color.transparent));
		rightOptionView.setBackgroundColor(mContext.getResources().getColor(
				R.color.transparent));
		// Alpha 0 makes the status bar tint fully transparent; showSolidTitle sets it back to 255.
		statusBarTintManager.setStatusBarAlpha(0.0f);
	}

	/*
	 * 非透明标题栏
	 */
	final void showSolidTitle() {
		titleBarLayout.setBackgroundColor(mContext.getResources().getColor(
				R.color.titlebar_bg));
		backLayout.setBackgroundResource(R.drawable.n_titlebar_opt_bg);
		rightOptionView.setBackgroundResource(R.drawable.n_titlebar_opt_bg);
		statusBarTintManager.setStatusBarAlpha(255.0f);
	}

	/*
	 * 从本地加载动态
	 */
	private void loadDynamicPage() {
		// Reads at most PAGE_SIZE (20) stored posts for this postId, so the cached list appears
		// before the network fetch completes.
		List latestList = DynamicDao.getInstance(mContext).queryLatestDynamics(postId, PAGE_SIZE);
		postListMessage(0, latestList);
	}

	/*
	 * 获取activity页面布局
	 */
	@Override
	public int getLayoutId() {
		return R.layout.n_activity_company_dynamic;
	}

	/*
	 * 接收message
	 */
	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void openDetail(String id, int position) {
		// Request code 5 matches the detail branch in onActivityResult, which later deletes or
		// reloads the row at the returned position.
		Intent intent = new Intent(mContext, DynamicDetailCommentActivity.class);
		intent.putExtra("postId", id);
		intent.putExtra("assetId", postId);
		intent.putExtra("gCreator", groupCreator);
		intent.putExtra("position", position);
		intent.putExtra("dy_type", "2");
		this.startActivityForResult(intent, 5);
	}

	@Override
	public void initActivity() {
		// The order matters: views and Intent values first, then the popup, then the cached page,
		// and only then the network fetch.
		initialized = true;
		initViews();
		setTitleText(title);
		initPopup();

		// 加载动态
		loadDynamicPage();
		fetchDynamics(true);
	}

	@Override
	public void onPreload() {

	}

	@Override
	public void onPostLoad() {

	}

	@Override
	public void onRefreshDone() {

	}

	@Override
	public void onLoadError() {

	}

	/**
	 * 创建PopupWindow
	 * 
	 * @return
	 */
	public PopupWindow createPopupWindow() {
		View view = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dynamic_release_layout, null);
		LinearLayout xieDuanYu = (LinearLayout) view
				.findViewById(R.id.ll_xie_duan_yu);
		LinearLayout shaiZhaoPian = (LinearLayout) view
				.findViewById(R.id.ll_shai_zhao_pian);
		LinearLayout chuanShiPin = (LinearLayout) view
				.findViewById(R.id.ll_chuan_shi_pin);
		LinearLayout nothingView = (LinearLayout) view
				.findViewById(R.id.ll_nothing_view);
		LinearLayout nothingView2 = (LinearLayout) view
				.findViewById(R.id.ll_nothing_view2);
		xieDuanYu.setOnClickListener(this);
		shaiZhaoPian.setOnClickListener(this);
		chuanShiPin.setOnClickListener(this);
		nothingView.setOnClickListener(this);
		nothingView2.setOnClickListener(this);
		// A focusable, full-screen popup; the two empty areas registered above fill the space
		// around the choices, so a tap there goes to onClickEvent and dismisses it.
		PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);

		// Setting a background drawable lets PopupWindow react to outside touches and the back
		// key, which setOutsideTouchable relies on.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setContentView(view);
		popupWindow.setAnimationStyle(R.style.dynamicWindowAnimation);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		return popupWindow;
	}

	/**
	 * toType and contentType are fixed here and passed unchanged to both publish screens launched
	 * from onClickEvent.
	 */
	public void readIntentArgs() {
		toType = 6;
		postId = getIntent().getStringExtra("postId");
		contentType = -1;
	}

	/*
	 * 根据调用startActivityForResult返回的结果刷新页面
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@SuppressWarnings("unchecked")
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK result must carry an Intent, because data is read without a null check.
		switch (resultCode) {
		case RESULT_OK:
			int position = data.getIntExtra("position", -1);
			String action = data.getStringExtra("action");
			// Only "del" and "mod" mark the feed as changed; other actions leave hasChanged as it
			// is.
			if ("del".equals(action) || "mod".equals(action)) hasChanged = true;
			// A position of -1 means the result names no row. The detail screen (request 5) is
			// handled once, below.
			if (position > -1 && requestCode != 5) {
				if ("del".equals(action)) {
					// The position is an adapter index that the child screen received, so it must
					// still match the current list or remove and get throw.
					dynamicAdapter.getItems().remove(position);
					dynamicAdapter.notifyDataSetChanged();
				} else if ("mod".equals(action)) {
					// A modified row is reloaded from DynamicDao by its postId and put back at the
					// same index; for example position 3 with "mod" rereads row 3's post and sets
					// it as row 3.
					String myPostId = ((PostData) dynamicAdapter.getItems()
							.get(position)).getPostId();
					PostData dynamicInfo = DynamicDao.getInstance(
							mContext).queryDynamicByPostId(myPostId);
					dynamicAdapter.getItems().set(position, dynamicInfo);
					dynamicAdapter.notifyDataSetChanged();
				}
			}
			if (requestCode == 1) {
				// Request 1 returns picked image paths under "pic_list", which are handed to the
				// shared CommentWindow.
				CommentWindow.getInstance(mContext).handleSelectResult(data
						.getStringArrayListExtra("pic_list"));
			}
			break;
		// Result 200 closes this screen and returns RESULT_OK; result 300 from request 100 closes
		// it and passes 200 upward.
		case 200:
			setResult(RESULT_OK);
			finish();
			break;
		case 300:
			if (requestCode == 100) {
				setResult(200);
				finish();
			}
			break;
		case 1000:
			finish();
			break;
		}

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2: // 发布动态
				// Both publish screens use request code 2, so any successful publish refetches
				// from the first page with the loading view.
				hasChanged = true;
				pageIndex = 0;
				fetchDynamics(true);
				break;
			case 5: // 动态详情
				int myPosition = data.getIntExtra("position", -1);
				String myAction = data.getStringExtra("action");
				if (myPosition > -1) {
					if ("del".equals(myAction)) {
						dynamicAdapter.getItems().remove(myPosition);
						dynamicAdapter.notifyDataSetChanged();
					} else if ("mod".equals(myAction)) {
						String myPostId = ((PostData) dynamicAdapter.getItems()
								.get(myPosition)).getPostId();
						PostData dynamicInfo = DynamicDao.getInstance(
								mContext).queryDynamicByPostId(myPostId);
						dynamicAdapter.getItems().set(myPosition, dynamicInfo);
						dynamicAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Without a change the result is left at the Activity default, so the caller does not
		// reload.
		if (hasChanged) {
			setResult(RESULT_OK);
		}
		super.onBackPressed();
	}

	/*
	 * 点击事件处理
	 */
	@Override
	public void onClickEvent(View v) {
		if (v.getId() == R.id.ll_meetting_call) {
			startMeetingCall();
		} else if (v.getId() == R.id.ll_group_chat) {
			AddMemberBaseActivity.launchCompanyContact(
					mContext, new ContactSelectChatListener(this),
					true, false, null, false, 0);
		} else if (v.getId() == R.id.ll_release_dynamic) {
			// The publish button toggles the popup: a second tap hides it.
			if (releasePopup.isShowing()) {
				releasePopup.dismiss();
			} else {
				releasePopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		} else if (v.getId() == R.id.ll_xie_duan_yu) {
			releasePopup.dismiss();
			Intent intent = new Intent(mContext,
					DynamicReleasePhrase.class);
			intent.putExtra("postId", postId);
			intent.putExtra("contentType", contentType);
			intent.putExtra("toType", toType);
			intent.putExtra("sort", sortOrder);
			intent.putExtra("userName", formatUserName(AppConfig.getMobile(mContext),
					AppConfig.getUserName(mContext), false));

			intent.putExtra("back_title", "返回");
			startActivityForResult(intent, 2);
		} else if (v.getId() == R.id.ll_shai_zhao_pian) {
			releasePopup.dismiss();
			Intent intent = new Intent(mContext, DynamicReleasePhoto.class);
			intent.putExtra("postId", postId);
			intent.putExtra("contentType", contentType);
			intent.putExtra("toType", toType);
			intent.putExtra("sort", sortOrder);
			intent.putExtra("back_title", "返回");
			intent.putExtra("userName", formatUserName(AppConfig.getMobile(mContext),
					AppConfig.getUserName(mContext), false));
			startActivityForResult(intent, 2);

		} else if (v.getId() == R.id.ll_chuan_shi_pin) {
			releasePopup.dismiss();
			// The video screen gets messageHandler rather than a request code, so its result does
			// not pass through onActivityResult.
			VideoActivity.launch(mContext, messageHandler, null);
		} else if (v.getId() == R.id.ll_nothing_view
				|| v.getId() == R.id.ll_nothing_view2) {
			releasePopup.dismiss();
		} else if (v.getId() == R.id.ll_group_comment) {
			// 查看评论
			Intent intent = new Intent(this, AdvAty.class);
			// Comments are opened by company ID from AppConfig, not by this feed's postId.
			intent.putExtra("companyId", AppConfig.getEc_id(mContext));
			intent.putExtra("back_title", "返回");
			startActivity(intent);
		} else if (v.getId() == R.id.ll_group_file) {
			// 群文件
			Intent intent = new Intent(this, AssetWenjianActivity.class);
			intent.putExtra("postId", postId);
			intent.putExtra("back_title", "返回");
			startActivity(intent);
		} else if (v.getId() == R.id.ll_group_album) {
			// 群相册
			Intent intent = new Intent(this, AssetXiangceActivity.class);
			intent.putExtra("postId", postId);
			intent.putExtra("back_title", "返回");
			startActivity(intent);
		}
	}

	/*
	 * 重载监听刷新事件
	 * @see
	 * com.rallevel.vxin.utils.commview.PullToZoomListView.PullToZoomListView.OnRefreshListener
	 * #onRefresh()
	 */
	@Override
	public void onRefresh() {
		// The icon spins with a linear interpolator for an even rotation; fetchDynamics hides it
		// again only when there is no network.
		refreshIcon.setVisibility(View.VISIBLE);
		refreshIcon.setBackgroundResource(R.drawable.loading_icon);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				this, R.anim.anim_refresh);
		hyperspaceJumpAnimation.setInterpolator(new LinearInterpolator());
		refreshIcon.startAnimation(hyperspaceJumpAnimation);
		fetchDynamics(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/*
	 * 加载更多
	 */
	public void refreshList() {
		// With no network the load-more state is reset and the footer is removed, so a later
		// scroll can try again.
		if (!NetUtil.isNetEnabled(mContext)) {
			ToastUtils.toastShort(mContext, mContext.getString(R.string.no_network));
			loadingMore = false;
			listView.removeFooterView(loadMoreView);
		} else {
			LoadMoreDynamicTask task = new LoadMoreDynamicTask(this);
			task.execute();
		}
	}
}
