/*
 * Shows one asset dynamic post with its comments. onCreate reads the post id and related extras,
 * builds the title bar and a list header, then loadData pulls the post from the local
 * AssetDynamicTable, and fillDetail binds the author, attachments, location, content, likes and
 * delete button into that header. User actions go through onClick: sending a comment uploads the
 * chosen pictures through the picture controller with a Handler and a request code, the like icon
 * goes through DynamicLoader callbacks, and the liker list opens another activity. Helper tasks,
 * the handler and listeners are built with this activity, and leaving it returns position and
 * actionType only when dataChanged is set.
 */
package com.rallevel.vxin.wb.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.common.view.MyGridView;
import com.rallevel.vxin.dynamic.activity.PraiseListActivity;
import com.rallevel.vxin.dynamic.adapter.CommentAdapter2;
import com.rallevel.vxin.dynamic.bean.Praise;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.dynamic.bean.PostMedia;
import com.rallevel.vxin.pic.MultiImageSelectController;
import com.rallevel.vxin.pic.ProgressExecutor;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.MediaUtils;
import com.rallevel.vxin.utils.StringUtils;
import com.rallevel.vxin.utils.SystemBarTintManager;
import com.rallevel.vxin.utils.commview.XListView.XListView;
import com.rallevel.vxin.wb.api.AssetApi;
import com.rallevel.vxin.wb.api.BaseApi;
import com.rallevel.vxin.wb.api.WorkbenchApi;
import com.rallevel.vxin.wb.db.AssetDynamicTable;
import com.rallevel.vxin.wb.dynamic.DynamicLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 资产动态的详情与评论
 */
public class AssetDynamicDetailCommentAty extends BaseActivity implements
		View.OnClickListener {

	private TextView personNameText, timeText, contentText, likeNameText;

	private ImageView headSculpture, likeImage, deleteImage;
	private CommentAdapter2 commentAdapter;
	private MyGridView headPhotoGrid;
	private LinearLayout backLayout, rightMenuLayout, contentLayout, videoLayout;
	private RelativeLayout likeNameLayout;
	private LinearLayout likeNameContainer, attachmentLayout, locationLayout;
	private TextView titleText, backText, locationText;
	private Button sureButton;
	private ImageView addPicsButton;
	EditText commentEdit;
	XListView commentListView;
	/**
	 * 视频附件的本地保存目录
	 */
	public static String videoDirectory = AppConfig.DIRECTORY
			+ "/appcenterfiles/video/";

	MultiImageSelectController picSelectController;
	Context context;
	String token, mobile, imsi, imei, postId, assetId;
	private String groupCreator;
	/**
	 * After loadData, postList holds at most one PostData, and fillDetail and onClick always read
	 * index 0, so they need a post to have been loaded.
	 */
	private List postList, commentList, unusedList, attachmentList;
	/**
	 * Declared as ArrayList because putParcelableArrayListExtra in onClick accepts only an
	 * ArrayList.
	 */
	private ArrayList praiseList;
	private String userName;
	private int selectedIndex = 0;
	private View headerView = null;
	DynamicLoader likeApi = new DynamicLoader(this);
	Dialog progressDialog = null;
	/**
	 * Set only when the "dy_type" extra equals "2"; otherwise it stays false.
	 */
	private boolean isDyTypeTwo;
	/**
	 * When true, leaving through the back control or the back key returns RESULT_OK with position
	 * and actionType; otherwise no result is set.
	 */
	public boolean dataChanged = false;
	private int position;
	/**
	 * Sent back as the "action" extra when dataChanged is true.
	 */
	String actionType = "mod";
	ImageView videoCover;

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setStatusBarFlag(Activity activity, boolean flag) {
		Window window = activity.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The translucent status bit is ORed in or masked out, so the other window flags keep
		// their values.
		if (flag) {
			params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		} else {
			params.flags &= (~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		window.setAttributes(params);
	}

	/**
	 * The translucent flag is only set on KitKat and later, but the tint manager is created and
	 * coloured on every version.
	 */
	public void setStatusBarTint(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setStatusBarFlag(activity, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.titlebar_bg);
	}

	private void initTitleBar() {
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		rightMenuLayout = (LinearLayout) findViewById(R.id.ll_right_image_menu);
		titleText = (TextView) findViewById(R.id.tv_title);
		backText = (TextView) findViewById(R.id.tv_back);
		backLayout.setOnClickListener(this);
		rightMenuLayout.setVisibility(View.GONE);
		titleText.setText("动态详情");
		backText.setText("返回");
	}

	private void initViews() {
		sureButton = (Button) findViewById(R.id.iv_sure);
		commentEdit = (EditText) findViewById(R.id.et_text);
		addPicsButton = (ImageView) findViewById(R.id.iv_add_pics);
		sureButton.setOnClickListener(this);
		addPicsButton.setOnClickListener(this);
		GridView picGridView = (GridView) findViewById(R.id.gv_attchment);
		picSelectController = new MultiImageSelectController(context,
				picGridView);
		// Caps how many pictures the controller lets the user attach to one comment.
		picSelectController.maxCount = 4;
		// The header is inflated without a parent, and addHeaderView below adds it with
		// isSelectable false, so it scrolls with the comments but is not clickable as a list row.
		headerView = this.getLayoutInflater().inflate(
				R.layout.dynamic_detail_head, null);
		locationLayout = (LinearLayout) headerView
				.findViewById(R.id.ll_location);
		locationText = (TextView) headerView.findViewById(R.id.tv_location);
		personNameText = (TextView) headerView
				.findViewById(R.id.task_person_name);
		timeText = (TextView) headerView.findViewById(R.id.task_person_time);
		attachmentLayout = (LinearLayout) headerView
				.findViewById(R.id.ll_detail_attachment);
		videoLayout = (LinearLayout) headerView
				.findViewById(R.id.ll_attchment_video);
		videoCover = (ImageView) headerView.findViewById(R.id.iv_video_cover);
		contentLayout = (LinearLayout) headerView
				.findViewById(R.id.ll_content);
		contentText = (TextView) headerView.findViewById(R.id.task_content);
		likeImage = (ImageView) headerView.findViewById(R.id.task_like);
		headSculpture = (ImageView) headerView
				.findViewById(R.id.task_head_sculpture);
		headPhotoGrid = (MyGridView) headerView
				.findViewById(R.id.gv_share_photo_head);
		likeImage.setOnClickListener(this);
		likeNameLayout = (RelativeLayout) headerView
				.findViewById(R.id.rl_like_name);
		likeNameLayout.setOnClickListener(this);
		likeNameText = (TextView) headerView.findViewById(R.id.task_like_name);
		likeNameContainer = (LinearLayout) headerView
				.findViewById(R.id.ll_like_name);
		deleteImage = (ImageView) headerView
				.findViewById(R.id.iv_dynamic_del);

		commentListView = (XListView) findViewById(R.id.comment_list);
		commentListView.addHeaderView(headerView, null, false);

		postList = new LinkedList();
		commentList = new LinkedList();
		unusedList = new LinkedList();
		attachmentList = new LinkedList();
		praiseList = new ArrayList();
		// Pull-to-load starts enabled here, but loadData turns it off once the post is found, so
		// it only stays on when the local table has no post.
		commentListView.setXListViewListener(loadMoreListener);
		commentListView.setPullLoadEnable(true);
		commentEdit.addTextChangedListener(new CommentTextWatcher2(this));
	}

	private int pageSize = 10;
	int pageIndex = 1;
	boolean isLoading = false;

	/**
	 * Rebuilds all four lists from the locally stored post; if the table returns null, nothing is
	 * cleared and the header stays unfilled.
	 */
	final void loadData() {
		PostData data = AssetDynamicTable.getInstance(context).getByPostId(
				postId);
		if (data != null) {
			postList.clear();
			praiseList.clear();
			commentList.clear();
			attachmentList.clear();
			postList.add(data);
			praiseList.addAll(data.getPraiseList());
			commentList.addAll(data.getCommentList());
			attachmentList.addAll(data.getMediaList());
			fillDetail();
			commentAdapter = new CommentAdapter2(this, commentList);
			commentListView.setAdapter(commentAdapter);
			if (commentAdapter == null) {
				commentAdapter = new CommentAdapter2(this, commentList);
				commentListView.setAdapter(commentAdapter);
			} else {
				commentAdapter.setItems(commentList);
			}
			// Everything is read from the local table at once, so there is no further page to
			// pull.
			commentListView.setPullLoadEnable(false);
		}
	}

	/**
	 * 填充布局组件
	 */
	private void fillDetail() {
		int count;
		// Relies on loadData having put the post at index 0.
		String name = ((PostData) postList.get(0)).getName();
		String mobile = ((PostData) postList.get(0)).getMobile();
		name = getDepartmentName(mobile, name, true);
		personNameText.setText(name);
		timeText.setText(((PostData) postList.get(0)).getCreateAt());
		// 显示头像
		if (!StringUtils.isEmpty(mobile)) {
			headSculpture.setTag(mobile);
			new HeadPortrait(context, headSculpture, null, mobile)
					.synchroPersonalCard();
		}
		// 显示附件
		String attachment = null;
		// The media type is parsed as an integer, so a non-numeric type throws
		// NumberFormatException; types 3 and 4 show the video block, any other type shows the
		// picture grid.
		if (attachmentList == null) {
			attachmentLayout.setVisibility(View.GONE);
			videoLayout.setVisibility(View.GONE);
		} else if (0 != attachmentList.size()) {
			attachment = ((PostMedia) attachmentList.get(0)).getType();
			// 类型3和4为视频附件
			if ((3 == Integer.parseInt(attachment))
					|| (4 == Integer.parseInt(attachment))) {
				attachmentLayout.setVisibility(View.GONE);
				videoLayout.setVisibility(View.VISIBLE);
				String fileName = ((PostMedia) attachmentList.get(0)).getMediaName();
				String attchmentId = ((PostMedia) attachmentList.get(0)).getMediaId();
				// An id of "-1" skips the download, but the video block still stays visible.
				if (!attchmentId.equals("-1")) {
					// For a file named "a.mp4" the target is AppConfig.DIRECTORY plus
					// "/appcenterfiles/video/a.mp4"; the callback receives the same path.
					final String path = videoDirectory + fileName;
					MediaUtils.getInstance().downloadFile(attchmentId, path,
							null, new VideoThumbnailCallback2(this, path));

				}

			} else {
				attachmentLayout.setVisibility(View.VISIBLE);
				videoLayout.setVisibility(View.GONE);
				bindFilterGrid(context, headPhotoGrid, attachmentList);
			}
		} else {
			attachmentLayout.setVisibility(View.GONE);
			videoLayout.setVisibility(View.GONE);
		}
		// Location parts are split on a literal "||" and only the first part is shown; for "Park
		// Road||x" it shows "Park Road", while an empty first part or "无" hides the row.
		if (!TextUtils.isEmpty(((PostData) postList.get(0)).getLocation())) {
			String[] strs = ((PostData) postList.get(0)).getLocation().split(
					"\\|\\|");
			if (TextUtils.isEmpty(strs[0]) || strs[0].equals("无")) {
				locationLayout.setVisibility(View.GONE);
			} else {
				locationLayout.setVisibility(View.VISIBLE);
				locationText.setText(strs[0]);
			}
		} else {
			locationLayout.setVisibility(View.GONE);
		}
		// 设置内容，巡检动态格式为 ASSET_PATROL_手机号||杆体||箱体||摄像头
		String mbStringContent = ((PostData) postList.get(0)).getPostContent();
		// The prefix uses the post author's mobile, so patrol formatting only applies to the
		// author's own patrol text.
		String assetPatrolStart = "ASSET_PATROL_" + ((PostData)postList.get(0)).getMobile();
		String[] assetPatrolContents = mbStringContent.split("\\|\\|");
		// For mobile "123", content "ASSET_PATROL_123||yes||no||yes" splits into four parts and
		// renders rod normal, box abnormal, camera normal; any value other than "yes" counts as
		// abnormal, and other shapes fall back to plain text.
		if(mbStringContent.startsWith(assetPatrolStart)&&mbStringContent.contains("||")&&assetPatrolContents.length == 4){
			StringBuilder assetPatrolTxt = new StringBuilder();
			assetPatrolTxt.append("巡检项：<br>");
			assetPatrolTxt.append("1、杆体：" + (assetPatrolContents[1].equals("yes") ? "正常" : "不正常") + "<br>");
			assetPatrolTxt.append("2、箱体：" + (assetPatrolContents[2].equals("yes") ? "正常" : "不正常") + "<br>");
			assetPatrolTxt.append("3、摄像头：" + (assetPatrolContents[3].equals("yes") ? "正常" : "不正常") + "<br>");
			// Html.fromHtml turns the <br> tags into line breaks.
			contentText.setText(Html.fromHtml(assetPatrolTxt.toString()));
			contentLayout.setVisibility(View.VISIBLE);
		}else{
			if (TextUtils.isEmpty(mbStringContent)) {
				contentLayout.setVisibility(View.GONE);
			} else {
				contentLayout.setVisibility(View.VISIBLE);
				contentText.setText(mbStringContent);
			}
		}
		
		// 显示点赞
		if (((PostData) postList.get(0)).isLiked()) {
			likeImage.setImageResource(R.drawable.n_dynamic_like);
		} else {
			likeImage.setImageResource(R.drawable.n_dynamic_nolike);
		}
		// 显示点赞的人数
		if (praiseList.size() > 0) {
			likeNameContainer.setVisibility(View.VISIBLE);
			likeNameLayout.setVisibility(View.VISIBLE);
			String likeStr = "";
			// At most four names are listed; with six praises the text becomes four joined names
			// followed by "等6人觉得很赞".
			count = praiseList.size() > 4 ? 4 : praiseList.size();
			for (int i = 0; i < count; i++) {
				String praiseName = getDepartmentName(
						((Praise) praiseList.get(i)).getMobile(),
						((Praise) praiseList.get(i)).getName(), false);
				if (i == 0) {
					likeStr += praiseName;
				} else {
					likeStr += "、" + praiseName;
				}
			}
			if (praiseList.size() > 4)
				likeStr += "等" + praiseList.size() + "人觉得很赞";
			likeNameText.setText(likeStr);

		} else {
			likeNameContainer.setVisibility(View.GONE);
			likeNameLayout.setVisibility(View.GONE);
		}
		String userMobile = AppConfig.getMobile(context);
		// Delete is offered when the current user is the post author or matches the "gCreator"
		// extra.
		if (userMobile.equals(mobile) || userMobile.equals(groupCreator)) {
			deleteImage.setVisibility(View.VISIBLE);
			// The listener gets the post id and the list position it came from.
			deleteImage.setOnClickListener(new DeleteDynamicClickListener(this,
					((PostData) postList.get(0)).getPostId(), position));
		} else {
			deleteImage.setVisibility(View.GONE);
		}

	}

	// 显示加载中的对话框，并加载更新数据
	final void showPopupDialog() {
		// Runs a CommentRefreshTask2 with the loading indicator shown.
		LoadingTask task = new CommentRefreshTask2(this, context);
		task.setShowLoading(true);
		task.execute();
	}

	@Override
	public BaseApi getApi() {
		return WorkbenchApi.getInstance();
	}

	public void showTipDialog(Activity activity, String content) {
		// Despite the method name, no dialog is built here; it runs a CommentSubmitTask2 with the
		// given text and shows the loading indicator.
		LoadingTask task = new CommentSubmitTask2(this, activity, activity, content);
		task.setShowLoading(true);
		task.execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_detail);
		setStatusBarTint(this);
		context = this;
		TelephonyManager telephoneManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		token = AppConfig.getToken(context);
		mobile = AppConfig.getMobile(context);
		imsi = AppConfig.getIMSI(context);
		imei = AppConfig.getIMEI(context);
		// When no IMSI is stored, the subscriber id from TelephonyManager is used instead.
		if (TextUtils.isEmpty(imsi)) {
			imsi = telephoneManager.getSubscriberId();
		}
		Intent intent = getIntent();
		postId = intent.getStringExtra("postId");
		assetId = intent.getStringExtra("assetId");
		groupCreator = intent.getStringExtra("gCreator");
		// Defaults to -1 when the caller gave no position; the value is handed back unchanged in
		// the result.
		position = intent.getIntExtra("position", -1);

		if ("2".equals(intent.getStringExtra("dy_type"))) {
			isDyTypeTwo = true;
		}
		userName = AppConfig.getUserName(context);
		initTitleBar();
		// initViews must run before loadData because it creates the lists, the list view and the
		// header views that loadData fills.
		initViews();

		loadData();

	}

	/**
	 * 控件的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			// The result intent is the launching intent with position and action added.
			if (dataChanged) {
				getIntent().putExtra("position", position);
				getIntent().putExtra("action", actionType);
				setResult(Activity.RESULT_OK, getIntent());
			}
			finish();
			break;
		// 选择图片
		case R.id.iv_add_pics:
			picSelectController.showOrHidePicLayout();
			break;

		case R.id.iv_sure:
			// Sending needs non-blank text or at least one chosen picture; the upload goes to
			// AssetApi.baseUrl, and its outcome reaches the handler tagged with requestCode 1000.
			if (!TextUtils.isEmpty(commentEdit.getText().toString().trim())
					|| picSelectController.getChooseAttchCount() != 0) {
				hideKeyboard(commentEdit);

				ProgressExecutor.DefaultProgressDialog pager = DialogFactory
						.showProgressDialog(context);
				picSelectController.upLoadPics(AssetApi.baseUrl, handler,
						requestCode, pager);
			} else {
				Toast.makeText(AssetDynamicDetailCommentAty.this, "评论内容不能为空",
						Toast.LENGTH_SHORT).show();
			}
			break;
		// 点赞或取消点赞
		case R.id.task_like:
			// An already liked post is handled through startQuery with DynamicOperationCallback;
			// an unliked one goes through startSend with the user's display name and
			// DynamicCancelCallback2.
			if (((PostData) postList.get(0)).isLiked()) {
				likeApi.startQuery(context,
						((PostData) postList.get(0)).getPostId(),
						new DynamicOperationCallback(this));
			} else {
				String praiseName = getDepartmentName(AppConfig.getMobile(context),
						AppConfig.getUserName(context), false);
				likeApi.startSend(context,
						((PostData) postList.get(0)).getPostId(), praiseName,
						new DynamicCancelCallback2(this));
			}
			break;
		// 查看点赞列表
		case R.id.rl_like_name:
			Intent intent = new Intent(context, PraiseListActivity.class);
			// Passing the list as a parcelable extra requires each Praise to be Parcelable.
			intent.putParcelableArrayListExtra("praiseData", praiseList);
			intent.putExtra("groupId", getDeptKey());
			intent.putExtra("isCompany", isUseNameMap());
			startActivity(intent);
			break;
		}
	}

	protected void hideKeyboard(View v) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * The same code is passed to upLoadPics, so the handler can recognise the upload outcome.
	 */
	protected final int requestCode = 1000;
	/**
	 * Created during construction, so it exists before any click can start an upload.
	 */
	private Handler handler = new AssetDynamicDetailCommentHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back key does the same as the back control, but without hiding the keyboard, and returns
		// true so the default back handling does not run again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (dataChanged) {
				getIntent().putExtra("position", position);
				getIntent().putExtra("action", actionType);
				setResult(Activity.RESULT_OK, getIntent());
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with request 1 is handled, passing the "pic_list" paths to the picture
		// controller; any other result is ignored.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 1:
				ArrayList<String> pic_list = data
						.getStringArrayListExtra("pic_list");
				picSelectController.onSelectPicResult(pic_list);
				break;
			}
			break;
		}
	}

	/**
	 * Field initializers run before onCreate, so this listener is already set when initViews
	 * registers it on the list.
	 */
	XListView.IXListViewListener loadMoreListener = new AssetCommentListViewListener(
			this);

}
