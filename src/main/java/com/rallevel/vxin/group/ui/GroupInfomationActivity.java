/*
 * Shows one group's detail screen: a pull-to-zoom list whose header holds the group icon and
 * shortcuts to its dynamics, comments, files and album, with the group's posts listed below.
 * initData reads the Group from the launching Intent, builds the header and both popups, shows
 * cached posts through the handler, and then starts a network load. Clicks on the title menu, the
 * release popup and the header all go through onClickEvent, which starts other screens.
 * onActivityResult uses the result and request codes to reload the list, patch a single post, or
 * close this screen. The title double-tap counters and the scroll fields are shared with helper
 * listener classes built with this activity.
 */
package com.rallevel.vxin.group.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.widget.RelativeLayout.LayoutParams;

import com.zentarel.api.GroupContactManager;
import com.app.cache.model.Group;
import com.app.cache.store.GroupDao;
import com.b.a.a.cache.Record;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.contacts.ContactUrls;
import com.rallevel.vxin.dynamic.activity.BaseListActivity;
import com.rallevel.vxin.dynamic.activity.DynamicDetailCommentActivity;
import com.rallevel.vxin.dynamic.activity.DynamicReleasePhoto;
import com.rallevel.vxin.dynamic.activity.DynamicReleasePhrase;
import com.rallevel.vxin.dynamic.adapter.DynamicListAdapter;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.dynamic.comment.CommentWindow;
import com.rallevel.vxin.dynamic.db.DynamicDao;
import com.rallevel.vxin.filephoto.activity.AssetWenjianActivity;
import com.rallevel.vxin.filephoto.activity.AssetXiangceActivity;
import com.rallevel.vxin.image.ImageCacheLoader;
import com.rallevel.vxin.message.ui.MessageChatActivity;
import com.rallevel.vxin.message.ui.VideoActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.NetUtil;
import com.rallevel.vxin.utils.PopupWindowUtils;
import com.rallevel.vxin.utils.StateBarUtil;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.rallevel.vxin.utils.commview.PullToZoomListView.PullToZoomListView;
import com.rallevel.vxin.wb.activity.AdvAty;
import com.rallevel.vxin.wb.activity.AssetListAty;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GroupInfomationActivity extends BaseListActivity {
	private final static String TAG = GroupInfomationActivity.class.getCanonicalName();
	CircleImageView groupIconView;
	private PopupWindow menuPopup;
	private PopupWindow releasePopup;
	private LinearLayout dynamicLayout;
	private LinearLayout commentLayout;
	private LinearLayout fileLayout;
	private LinearLayout albumLayout;
	private LinearLayout meetingCallLayout;
	private LinearLayout groupChatLayout;
	private LinearLayout releaseDynamicLayout;
	private RelativeLayout backLayout;
	View loadMoreView;

	/**
	 * Credentials and device identifiers are read from AppConfig in initHeaderViews, and IMSI
	 * falls back to the TelephonyManager value when AppConfig has none.
	 */
	private String token;
	private String mobile;
	private String imei;
	private String imsi;
	String postId;
	String groupId;

	AlertDialog confirmDialog;

	// 组名称、组图标、组备注
	String groupName = "";
	String groupIconUrl;// 组图标
	String groupRemark = "";// 组备注
	Group group;
	private boolean hasChanged = false;
	private boolean isUpdateFromNet = false;
	/**
	 * Set in initHeaderViews from the group's creator check, and read by initMenuPopup to pick the
	 * admin or member menu layout.
	 */
	private boolean isAdmin = false;// 是否当前账号为管理员或创建者
	List memberList = new ArrayList();
	/**
	 * Matches the "1" that initMenuPopup compares against group.getGroupType() to choose the team
	 * menus.
	 */
	private final String teamType = "1";// 团队
	private final String normalType = "2";// 普通群组
	/**
	 * Number of cached posts loadDynamics asks DynamicDao for when the screen opens.
	 */
	private final int pageSize = 20;
	private boolean isLoading = false;
	DynamicListAdapter adapter;
	boolean isRefreshing = false;
	private boolean autoRefresh = true;
	int contentType = -1;
	int toType;
	int sort = 1;
	String assetId;
	String groupCreator;
	/**
	 * Together with isLoadingMore, these describe paging state for the footer load; loadMore
	 * clears isLoadingMore when it cannot go online, so a later scroll can try again.
	 */
	boolean hasMore = true;
	boolean isLoadingMore = false;
	String groupLabel = "项目组";// 组标签，项目组或团队
	ArrayList selectedMembers = new ArrayList();
	List dynamicList = new ArrayList();
	// DoubleTapScrollListener: taps on the title within a second scroll the list to the top
	int tapCount = 0;
	long firstTapTime = 0;
	long secondTapTime = 0;

	@Override
	public int getLayoutId() {
		return R.layout.n_activity_group_infomation;
	}

	/**
	 * Built with this activity so it can reach the scroll fields below; it is attached in initView
	 * and not at construction.
	 */
	AbsListView.OnScrollListener scrollListener = new GroupInfoScrollListener(this);
	int scrollPosition = 0;
	long lastUpdateTime = 0;
	long lastLoadTime = 0;

	/**
	 * Receives the list messages from sendListMessage; it is also handed to VideoActivity.launch
	 * when the video release item is tapped.
	 */
	Handler handler = new GroupInfoHandler(this);

	@Override
	public void handleMessage(Message msg) {
	}

	/**
	 * Wraps a post list in a Message and posts it to the handler, so the list is delivered on the
	 * main thread. Type 0 is used for the first page from the local database, and type 1 goes out
	 * as what 1. Any other type still sends a message with what left at 0.
	 */
	void sendListMessage(int type, List<?> list) {
		Message msg = new Message();
		Bundle bundle = new Bundle();

		if (type == 0) {// 列表数据
			msg.what = 0;
			msg.obj = list;

		} else if (type == 1) {// 列表数据
			msg.what = 1;
			msg.obj = list;

		}

		handler.sendMessage(msg);
	}

	/**
	 * When offline, shows a toast and stops the spinning refresh icon by clearing its animation
	 * and restoring the menu drawable. Otherwise GroupDynamicLoader fetches posts, and its loading
	 * indicator appears only for automatic loads: onRefresh passes false because the spinning icon
	 * already shows progress.
	 */
	private void loadData(boolean isAutoLoad) {
		if (!NetUtil.isNetEnabled(mContext)) {
			ToastUtils.toastShort(mContext, mContext.getString(R.string.no_network));
			refreshIcon.clearAnimation();
			refreshIcon.setBackgroundResource(R.drawable.n_menu);
		} else {
			LoadingTask loadingTask = new GroupDynamicLoader(this, mContext);
			loadingTask.setShowLoading(isAutoLoad);
			loadingTask.execute();
		}

	}

	/**
	 * Picks one of four menu layouts from two flags: admin or not, and team (group type "1") or
	 * not. This needs isAdmin and group to be set, so initData calls it after initHeaderViews.
	 * Only the admin team case changes groupLabel, which the exit and dissolve prompts use.
	 */
	private void initMenuPopup() {
		if (isAdmin) {
			if ("1".equals(group.getGroupType())) {// 判断是否是团队
				groupLabel = "团队";
				menuPopup = PopupWindowUtils.initPopupWindow(mContext, R.layout.n_groupinfo_menu_layout_team1, GroupInfomationActivity.this);

			} else {
				menuPopup = PopupWindowUtils.initPopupWindow(mContext, R.layout.n_groupinfo_menu_layout1, GroupInfomationActivity.this);

			}
		} else {
			if ("1".equals(group.getGroupType())) {// 判断是否是团队
				menuPopup = PopupWindowUtils.initPopupWindow(mContext, R.layout.n_groupinfo_menu_layout_team2, GroupInfomationActivity.this);
			} else {
				menuPopup = PopupWindowUtils.initPopupWindow(mContext, R.layout.n_groupinfo_menu_layout2, GroupInfomationActivity.this);
			}
		}
	}

	private void initReleasePopup() {

		releasePopup = createReleasePopup();
	}

	/**
	 * Opens the member picker for this group with the shared selectedMembers list;
	 * ConferenceContactsCallback gets the outcome.
	 */
	private void launchGroupMember() {
		AddMemberBaseActivity.launchGroupMember(mContext, group, new ConferenceContactsCallback(this), false, false, selectedMembers, true,
				8);

	}

	/**
	 * Inflates the list header and footer, wires the click targets, and resolves admin state and
	 * group fields; initData must have set group, groupId and postId before this runs.
	 */
	@SuppressLint("NewApi")
	private void initHeaderViews() {
		View headerView = LayoutInflater.from(mContext).inflate(R.layout.group_info_header, null);
		loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.common_loadmore_view, null);
		dynamicLayout = (LinearLayout) headerView.findViewById(R.id.ll_group_dynamic);
		commentLayout = (LinearLayout) headerView.findViewById(R.id.ll_group_comment);
		fileLayout = (LinearLayout) headerView.findViewById(R.id.ll_group_file);
		albumLayout = (LinearLayout) headerView.findViewById(R.id.ll_group_album);
		groupIconView = (CircleImageView) headerView.findViewById(R.id.civ_group_icon);
		FrameLayout iconFrame = (FrameLayout) headerView.findViewById(R.id.fl_group_bg);
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		// The back bar gets a top margin equal to the status bar height, so it sits below the
		// status bar instead of under it.
		int height = StateBarUtil.getStateBarHeight(mContext);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, height, 0, 0);
		backLayout.setLayoutParams(params);
		meetingCallLayout = (LinearLayout) findViewById(R.id.ll_meetting_call);
		groupChatLayout = (LinearLayout) findViewById(R.id.ll_group_chat);
		releaseDynamicLayout = (LinearLayout) findViewById(R.id.ll_release_dynamic);
		listView = (PullToZoomListView) findViewById(R.id.comment_list);

		listView.addHeaderView(headerView);

		((PullToZoomListView) listView).setFrameLayout(iconFrame);
		((PullToZoomListView) listView).setOnRefreshListener(this);
		// memberList is swapped for a LinkedList here, so any earlier contents are dropped.
		memberList = new LinkedList();
		dynamicLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		fileLayout.setOnClickListener(this);
		albumLayout.setOnClickListener(this);

		meetingCallLayout.setOnClickListener(this);
		groupChatLayout.setOnClickListener(this);
		releaseDynamicLayout.setOnClickListener(this);

		titleText.setOnTouchListener(new DoubleTapScrollListener(GroupInfomationActivity.this));

		isAdmin = GroupContactManager.getInstance().isGroupCreator(mContext, AppConfig.getMobile(mContext), groupId);

		// Must follow the groupId lookup above because it uses groupId and postId to fill assetId
		// and groupCreator.
		initGroupFields();

		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		token = AppConfig.getToken(mContext);
		mobile = AppConfig.getMobile(mContext);
		imsi = AppConfig.getIMSI(mContext);
		imei = AppConfig.getIMEI(mContext);
		if (TextUtils.isEmpty(imsi))
			imsi = tm.getSubscriberId();

		// The dynamics shortcut appears only for groups linked to a project, because its click
		// passes group.getProjectId() to AssetListAty.
		if (StringUtil.isEmpty(group.getProjectId())) {
			dynamicLayout.setVisibility(View.GONE);
		} else {
			dynamicLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Clears the back bar, right button and menu backgrounds and makes the status bar fully
	 * transparent, so the zoomed header image shows through; setOpaqueTitle undoes this with the
	 * title-bar colour and alpha 255.
	 */
	final void setTransparentTitle() {
		backLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		titleBarRight.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		titleBarMenu.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		statusBar.setStatusBarAlpha(0f);
	}

	final void setOpaqueTitle() {
		backLayout.setBackgroundColor(mContext.getResources().getColor(R.color.titlebar_bg));
		titleBarRight.setBackgroundResource(R.drawable.n_titlebar_opt_bg);
		titleBarMenu.setBackgroundResource(R.drawable.n_titlebar_opt_bg);
		statusBar.setStatusBarAlpha(255f);
	}

	/**
	 * Switches on resultCode first and then on requestCode. For example, a detail screen opened
	 * with request 5 that returns OK with position 3 and action "del" removes item 3 from the
	 * adapter. With "mod", it reloads that post from DynamicDao by postId and puts it back at the
	 * same index. Any negative position is ignored.
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			// Request 2 comes from the phrase and photo release screens, so a new post triggers a
			// reload with the loading indicator shown.
			case 2:
				loadData(true);
				break;
			case 1:
				CommentWindow.getInstance(mContext).handleSelectResult(data.getStringArrayListExtra("pic_list"));
				break;
			case 5:
				int index = data.getIntExtra("position", -1);
				String action = data.getStringExtra("action");
				if(index > -1){
					if("del".equals(action)){
						this.adapter.getItems().remove(index);
						this.adapter.notifyDataSetChanged();
					}else if("mod".equals(action)){
						String postId = ((PostData)adapter.getItems().get(index)).getPostId();
						PostData post = DynamicDao.getInstance(mContext).queryDynamicByPostId(postId);
						this.adapter.getItems().set(index, post);
						this.adapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
			break;
		// A child returning 200 makes this screen pass RESULT_OK up to its caller and close as
		// well.
		case 200:
			setResult(RESULT_OK);
			finish();
			break;
		// Request 100 is used by the edit, personal setting and member screens; when one of them
		// returns 300, this screen closes with code 200 for its own caller.
		case 300:
			if (requestCode == 100) {
				setResult(200);
				this.finish();
			}
			break;
		case 1000:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Reports RESULT_OK to the caller only when hasChanged is set; otherwise the result is left as
	 * the default.
	 */
	@Override
	public void onBackPressed() {
		if (hasChanged) {
			setResult(RESULT_OK);
		}
		super.onBackPressed();
	}

	/**
	 * Dispatches every registered click by view id, or by identity for the title menu button.
	 * Items inside menuPopup dismiss it first, then start their screen with request 100, so
	 * onActivityResult can react to results 300 or 200. The release popup items dismiss that popup
	 * and use request 2 so that a successful post reloads the list.
	 */
	@Override
	public void onClickEvent(View v) {
		if (v.getId() == R.id.ll_edit_group) {
			menuPopup.dismiss();
			Intent intent = new Intent(this, EditGroupActivity.class);
			intent.putExtra("groupName", groupName);
			intent.putExtra("groupId", groupId);
			intent.putExtra("groupIconUrl", groupIconUrl);
			intent.putExtra("groupRemark", groupRemark);
			intent.putExtra("type", group.getGroupType());
			intent.putExtra("back_title", "返回");
			startActivityForResult(intent, 100);
		} else if (v.getId() == R.id.ll_person_setting) {
			menuPopup.dismiss();
			Record record = GroupDao.getInstance(mContext).getGroupUser(groupId, AppConfig.getMobile(mContext));
			// Falls back to an empty nickname when this user has no record in the group table; the
			// record itself, possibly null, is still passed along.
			String personalSetting = record != null ? record.getName() : "";
			Intent personalSettings = new Intent(this, GroupPersonalSettingActivity.class);
			personalSettings.putExtra("groupId", groupId);
			personalSettings.putExtra("nickname", personalSetting);
			personalSettings.putExtra("mContact", record);
			personalSettings.putExtra("type", group.getGroupType());
			personalSettings.putExtra("back_title", "返回");
			startActivityForResult(personalSettings, 100);

		} else if (v.getId() == R.id.ll_exit_group) {
			menuPopup.dismiss();
			// Only shows a confirmation; the quit or dissolve work runs in the OK listener, and
			// the dialog is kept in confirmDialog so the listeners can reach it.
			confirmDialog = DialogFactory.createConfirmDialog(mContext, "提示", "您确定要退出" + groupLabel + "吗？", "确定", "取消", new QuitGroupOkListener(this),
					new QuitCancelListener(this));
		} else if (v.getId() == R.id.ll_dissolve_group) {
			menuPopup.dismiss();
			confirmDialog = DialogFactory.createConfirmDialog(mContext, "提示", "您确定要解散" + groupLabel + "吗？", "确定", "取消",
					new DissolveGroupOkListener(this), new DissolveCancelListener(this));
		} else if (v == titleBarMenu) {
			if (menuPopup.isShowing()) {
				menuPopup.dismiss();
			} else {
				menuPopup.showAsDropDown(titleBarMenu, 0, 0);
			}
		} else if (v.getId() == R.id.ll_meetting_call) {
			launchGroupMember();

		} else if (v.getId() == R.id.ll_group_chat) {
			Intent intent = new Intent(this, MessageChatActivity.class);
			intent.putExtra("sessionId", groupId);
			intent.putExtra("contactName", groupName);
			// Session type 1 opens the chat as a group conversation keyed by groupId.
			intent.putExtra("sessionType", 1);
			intent.putExtra("groupIconUrl", groupIconUrl);
			startActivity(intent);
		} else if (v.getId() == R.id.ll_release_dynamic) {
			if (releasePopup.isShowing()) {
				releasePopup.dismiss();
			} else {
				releasePopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		} else if (v.getId() == R.id.ll_xie_duan_yu) {
			releasePopup.dismiss();
			Intent intent = new Intent(mContext, DynamicReleasePhrase.class);
			// assetId was copied from the group's asset id in initGroupFields, and toType 6 and
			// contentType -1 come from there too, so the release screen posts into this group's
			// feed.
			intent.putExtra("postId", assetId);
			intent.putExtra("contentType", contentType);
			intent.putExtra("toType", toType);
			intent.putExtra("sort", sort);
			intent.putExtra("back_title", "返回");
			intent.putExtra("userName", formatUserName(AppConfig.getMobile(mContext), AppConfig.getUserName(mContext), false));
			startActivityForResult(intent, 2);
		} else if (v.getId() == R.id.ll_shai_zhao_pian) {
			releasePopup.dismiss();
			Intent intent = new Intent(mContext, DynamicReleasePhoto.class);
			intent.putExtra("postId", assetId);
			intent.putExtra("contentType", contentType);
			intent.putExtra("toType", toType);
			intent.putExtra("sort", sort);
			intent.putExtra("back_title", "返回");
			intent.putExtra("userName", formatUserName(AppConfig.getMobile(mContext), AppConfig.getUserName(mContext), false));
			startActivityForResult(intent, 2);
		} else if (v.getId() == R.id.ll_chuan_shi_pin) {
			releasePopup.dismiss();
			VideoActivity.launch(mContext, handler, null);
		} else if (v.getId() == R.id.ll_nothing_view || v.getId() == R.id.ll_nothing_view2) {
			releasePopup.dismiss();
		} else if (v.getId() == R.id.ll_group_dynamic) {
			Intent assetIntent = new Intent(mContext, AssetListAty.class);
			assetIntent.putExtra("teamId", groupId);
			assetIntent.putExtra("projectId", group.getProjectId());
			assetIntent.putExtra("creatormobile", group.getCreator());

			startActivity(assetIntent);

		} else if (v.getId() == R.id.ll_group_comment) {
			Intent commentIntent = new Intent(this, AdvAty.class);
			commentIntent.putExtra("groupId", groupId);
			commentIntent.putExtra("manager", group.getCreator());
			commentIntent.putExtra("back_title", "返回");

			startActivity(commentIntent);
		} else if (v.getId() == R.id.ll_group_file) {
			Intent wenjianIntent = new Intent(this, AssetWenjianActivity.class);
			wenjianIntent.putExtra("groupId", groupId);
			// The file and album screens get postId, the group's asset id read in initData,
			// instead of assetId; both hold the same value after initGroupFields.
			wenjianIntent.putExtra("postId", postId);
			wenjianIntent.putExtra("creatormobile", group.getCreator());
			wenjianIntent.putExtra("back_title", "返回");

			startActivity(wenjianIntent);
		} else if (v.getId() == R.id.ll_group_album) {
			Intent xiangceIntent = new Intent(this, AssetXiangceActivity.class);
			xiangceIntent.putExtra("groupId", groupId);
			xiangceIntent.putExtra("postId", postId);
			xiangceIntent.putExtra("creatormobile", group.getCreator());
			xiangceIntent.putExtra("back_title", "返回");

			startActivity(xiangceIntent);
		}else if (v.getId() == R.id.ll_group_member) {
			menuPopup.dismiss();
			Intent infoIntent = new Intent(this, GroupMemberActivity.class);
			infoIntent.putExtra("group", group);
			infoIntent.putExtra("back_title", "返回");
			startActivityForResult(infoIntent, 100);
		}
	}

	/**
	 * Pull-to-refresh callback: starts the refresh icon spinning at a steady speed, then loads
	 * without the blocking indicator; loadData stops the spin itself only when it finds no
	 * network.
	 */
	@Override
	public void onRefresh() {
		refreshIcon.setBackgroundResource(R.drawable.loading_icon);
		Animation anim = AnimationUtils.loadAnimation(GroupInfomationActivity.this, R.anim.anim_refresh);
		anim.setInterpolator(new LinearInterpolator());
		refreshIcon.startAnimation(anim);
		loadData(false);
	}

	/**
	 * Refreshes group info each time the screen comes back, for example after the edit or member
	 * screens close without finishing this one.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshData();
	}

	public void refreshData() {
		GroupContactManager.getInstance().refreshGroupInfo(mContext, groupId, new RefreshCallback(GroupInfomationActivity.this));
	}

	/**
	 * Fetches the next page when online. When offline, it clears isLoadingMore and removes the
	 * footer, so the list no longer looks busy and a later scroll can retry.
	 */
	public void loadMore() {
		if (!NetUtil.isNetEnabled(mContext)) {
			ToastUtils.toastShort(mContext, mContext.getString(R.string.no_network));
			isLoadingMore = false;
			listView.removeFooterView(loadMoreView);
		} else {
			new MoreDynamicLoadTask(this).execute();
		}
	}

	/**
	 * The launching Intent must carry a Group under "group"; any non-zero "isUpdateFromNet" counts
	 * as true. The order matters: fields from group first, then header views (which decide
	 * isAdmin), then the menus that depend on it. Cached posts are shown before the network load
	 * is started.
	 */
	@Override
	public void initData() {
		initialized = true;

		isUpdateFromNet = getIntent().getIntExtra("isUpdateFromNet", 0) == 0 ? false : true;
		group = (Group) getIntent().getSerializableExtra("group");
		groupId = group.getGroupId();
		groupName = group.getGroupName();
		groupIconUrl = group.getImagePath();
		groupRemark = group.getGroupRemark();
		postId = group.getAssetId();

		initHeaderViews();
		setTitleText(groupName);
		initMenuPopup();
		initReleasePopup();
		if (!StringUtil.isEmpty(groupIconUrl)) {
			// The stored image path is relative, so it is joined to the contact image host before
			// loading; the default group image is used as the placeholder.
			String iconUrl = ContactUrls.getImageHost() + groupIconUrl;
			ImageCacheLoader.displayImageWithSize(mContext, iconUrl, groupIconView, Integer.valueOf(R.drawable.n_default_group_big));
		}

		loadDynamics();
		loadData(true);

		GroupContactManager.getInstance().removeGroupLocal(mContext, groupId, new EmptyResultCallback(GroupInfomationActivity.this));

	}
	
	/**
	 * Opens a post with request 5 and passes its list position, so onActivityResult can find that
	 * row again when the detail screen reports a delete or edit.
	 */
	@Override
	public void openDetail(String postId, int i) {
		Intent  intent = new Intent(mContext, DynamicDetailCommentActivity.class);
		intent.putExtra("postId", postId);
		intent.putExtra("assetId", assetId);
		intent.putExtra("gCreator", groupCreator);
		intent.putExtra("groupId", groupId);
		intent.putExtra("position", i);
		startActivityForResult(intent, 5);
	}

	/**
	 * Asks GroupContactManager for the group name asynchronously; GroupInfoLoadCallback gets the
	 * answer.
	 */
	final void loadGroupName() {
		GroupContactManager.getInstance().getGroupName(mContext, groupId, new GroupInfoLoadCallback(this));
	}

	/**
	 * Reads up to pageSize (20) of the latest cached posts for assetId and sends them as a type 0
	 * message, so the list fills before any network reply.
	 */
	private void loadDynamics() {
		sendListMessage(0, DynamicDao.getInstance(mContext).queryLatestDynamics(assetId, pageSize));
	}

	/**
	 * The scroll listener sets the title's look at once, and that needs the status bar, which
	 * BaseActivity sets up after initData.
	 */
	@Override
	public void initView() {
		listView.setOnScrollListener(scrollListener);
	}

	@Override
	public void onInitHook() {
	}

	@Override
	public void onAfterInit() {
	}

	@Override
	public void onResumeHook() {
	}

	@Override
	public void onBeforeExit() {
	}

	/**
	 * Builds a full-screen, focusable popup for the three release choices. Setting a background
	 * drawable is what lets Android's PopupWindow close on outside touches and the back key,
	 * together with setOutsideTouchable. All five items route clicks back to onClickEvent.
	 */
	public PopupWindow createReleasePopup() {

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.dynamic_release_layout, null);

		LinearLayout xieDuanYu1 = (LinearLayout) contentView.findViewById(R.id.ll_xie_duan_yu);
		LinearLayout shaiZhaopian = (LinearLayout) contentView.findViewById(R.id.ll_shai_zhao_pian);
		LinearLayout chuanShiPin = (LinearLayout) contentView.findViewById(R.id.ll_chuan_shi_pin);
		LinearLayout nothingView = (LinearLayout) contentView.findViewById(R.id.ll_nothing_view);
		LinearLayout nothingView2 = (LinearLayout) contentView.findViewById(R.id.ll_nothing_view2);
		xieDuanYu1.setOnClickListener(this);
		shaiZhaopian.setOnClickListener(this);
		chuanShiPin.setOnClickListener(this);
		nothingView.setOnClickListener(this);
		nothingView2.setOnClickListener(this);

		PopupWindow middlePopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		middlePopup.setBackgroundDrawable(new BitmapDrawable());
		middlePopup.setContentView(contentView);

		middlePopup.setAnimationStyle(R.style.dynamicWindowAnimation);
		middlePopup.setFocusable(true); // 获取焦点
		middlePopup.setOutsideTouchable(true);
		return middlePopup;

	}
	
	/**
	 * Sets the values used when releasing and opening posts: target type 6, the group's asset id
	 * as assetId, and the creator looked up locally. The lookup is skipped, leaving groupCreator
	 * null, when groupId is null.
	 */
	public void initGroupFields() {
		toType = 6;
		assetId = postId;
		contentType = -1;
		groupCreator = groupId == null ? null : GroupDao.getInstance(mContext).getGroupCreator(groupId);
	}

}
