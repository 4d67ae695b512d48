/*
 * Shows one dynamic post with its likes and comments, and lets the user comment, like and open the
 * list of likers. onCreate reads the post id and context from the intent, builds the title bar and
 * views, then refreshData loads the post from DynamicDao into the shared lists, and bindPostData
 * renders the list header from them. Sending a comment first uploads the chosen pictures through
 * imageSelector, which reports back through handler with code 1000. When going back, the caller
 * gets position and action only if dataChanged is true.
 */
package com.rallevel.vxin.dynamic.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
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
import com.rallevel.vxin.dynamic.adapter.CommentAdapter2;
import com.rallevel.vxin.dynamic.bean.Praise;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.dynamic.bean.PostMedia;
import com.rallevel.vxin.dynamic.bean.PraiseManager;
import com.rallevel.vxin.dynamic.db.DynamicDao;
import com.rallevel.vxin.pic.MultiImageSelectController;
import com.rallevel.vxin.pic.ProgressExecutor.DefaultProgressDialog;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.MediaUtils;
import com.rallevel.vxin.utils.StringUtils;
import com.rallevel.vxin.utils.SystemBarTintManager;
import com.rallevel.vxin.utils.commview.XListView.XListView;
import com.rallevel.vxin.utils.commview.XListView.XListView.IXListViewListener;
import com.rallevel.vxin.wb.activity.BaseActivity;
import com.rallevel.vxin.wb.api.BaseApi;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * @Description: 动态消息评论
 */
public class DynamicDetailCommentActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Downloaded video attachments are saved here under their media name, and the video thumbnail
	 * is built from that local path.
	 */
	public static String videoDirectory = AppConfig.DIRECTORY + "/appcenterfiles/video/";

	private LinearLayout backLayout;
	private TextView titleText, backText;
	private LinearLayout rightMenuLayout;

	private ImageView headImage, deleteButton, likeButton;
	private TextView personNameText, personTimeText, likeNameText, contentText;
	private RelativeLayout likeNameLayout;

	private MyGridView photoGrid;
	private ImageView addPicsButton;
	private LinearLayout attachmentLayout;
	private LinearLayout videoLayout;
	private LinearLayout contentLayout;
	private LinearLayout likeNameContainer;

	EditText inputEdit;
	private Button sureButton;
	ImageView videoCoverView;

	MultiImageSelectController imageSelector;

	XListView commentListView;
	private View headerView = null;
	private CommentAdapter2 commentAdapter;

	Context context;
	DynamicDetailCommentActivity activity;
	Dialog dialog = null;

	/**
	 * Holds at most the single post found by refreshData. bindPostData and the like click read
	 * index 0, so they need the post to have been loaded.
	 */
	private List postList;// 主信息
	private List commentItems; // 评论信息
	private List likeItems;
	private List attachments; // 附件信息
	private ArrayList praises; // 点赞数据

	/**
	 * When true, both back paths return RESULT_OK with position and action in the intent.
	 * Otherwise no result is set.
	 */
	public boolean dataChanged = false;
	/**
	 * position comes from the intent and defaults to -1. It is echoed back to the caller and
	 * handed to the delete listener.
	 */
	private int pageSize = 10, position;
	int pageIndex = 1;
	boolean loading = false;
	/**
	 * action defaults to "mod" and is returned to the caller together with position.
	 */
	String postId, action = "mod", assetId;
	private String userName, groupCreator;
	String mobile, imsi, imei, token;

	/**
	 * Passed to upLoadPics as the message code handler receives after upload. The requestCode
	 * parameter of onActivityResult hides this field.
	 */
	protected final int requestCode = 1000;

	private int scrollOffset = 0;

	PraiseManager likeManager = new PraiseManager();

	@TargetApi(19)
	private void setTranslucentFlag(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * On KitKat and later the status bar is made translucent first, so the tint view can draw the
	 * titlebar_bg color behind it.
	 */
	public void setupStatusBar(Activity slf) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentFlag(slf, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(slf);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.titlebar_bg);
	}

	private void initTitleBar() {

		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		rightMenuLayout = (LinearLayout) findViewById(R.id.ll_right_image_menu);
		titleText = (TextView) findViewById(R.id.tv_title);
		backText = (TextView) findViewById(R.id.tv_back);

		// 点击返回按钮
		backLayout.setOnClickListener(this);

		rightMenuLayout.setVisibility(View.GONE);

		titleText.setText("动态详情");
		backText.setText("返回");
	}

	// 初始化控件
	private void initViews() {
		// 底部输入框
		sureButton = (Button) findViewById(R.id.iv_sure);
		inputEdit = (EditText) findViewById(R.id.et_text);
		addPicsButton = (ImageView) findViewById(R.id.iv_add_pics);
		sureButton.setOnClickListener(this);
		addPicsButton.setOnClickListener(this);

		GridView gridView = (GridView) findViewById(R.id.gv_attchment);
		
		// A comment can carry at most 4 pictures.
		imageSelector = new MultiImageSelectController(context, gridView);
		imageSelector.maxCount = 4;

		// 列表头部
		headerView = activity.getLayoutInflater().inflate(R.layout.dynamic_detail_head, null);

		personNameText = (TextView) headerView.findViewById(R.id.task_person_name);
		personTimeText = (TextView) headerView.findViewById(R.id.task_person_time);
		attachmentLayout = (LinearLayout) headerView.findViewById(R.id.ll_detail_attachment);
		videoLayout = (LinearLayout) headerView.findViewById(R.id.ll_attchment_video);
		videoCoverView = (ImageView) headerView.findViewById(R.id.iv_video_cover);
		contentLayout = (LinearLayout) headerView.findViewById(R.id.ll_content);
		contentText = (TextView) headerView.findViewById(R.id.task_content);

		likeButton = (ImageView) headerView.findViewById(R.id.task_like);
		headImage = (ImageView) headerView.findViewById(R.id.task_head_sculpture);

		photoGrid = (MyGridView) headerView.findViewById(R.id.gv_share_photo_head);

		likeButton.setOnClickListener(this);
		// 点赞人姓名
		likeNameLayout = (RelativeLayout) headerView.findViewById(R.id.rl_like_name);
		likeNameLayout.setOnClickListener(this);
		likeNameText = (TextView) headerView.findViewById(R.id.task_like_name);
		likeNameContainer = (LinearLayout) headerView.findViewById(R.id.ll_like_name);

		deleteButton = (ImageView) headerView.findViewById(R.id.iv_dynamic_del);

		commentListView = (XListView) findViewById(R.id.comment_list);
		// The header is added before any adapter is set and is not selectable. Comment rows
		// therefore start after it in the list.
		commentListView.addHeaderView(headerView, null, false);

		postList = new LinkedList<>();
		commentItems = new LinkedList<>();
		likeItems = new LinkedList<>();
		attachments = new LinkedList<>();
		praises = new ArrayList<Praise>();

		commentListView.setXListViewListener(listener);
		// Pull-load is enabled at first, and refreshData turns it off once the local post is
		// shown.
		commentListView.setPullLoadEnable(true);

		inputEdit.addTextChangedListener(new CommentLengthWatcher(this));

	}

	// 刷新
	final void refreshData() {
		// 动态数据
		PostData post = DynamicDao.getInstance(context).queryDynamicByPostId(postId);
		if (post != null) {
			postList.clear();
			praises.clear();
			commentItems.clear();
			attachments.clear();
			postList.add(post);
			praises.addAll(post.getPraiseList()); // 点赞
			commentItems.addAll(post.getCommentList()); // 评论
			attachments.addAll(post.getMediaList()); // 图片等
			bindPostData();
			commentAdapter = new CommentAdapter2(DynamicDetailCommentActivity.this, commentItems);
			commentListView.setAdapter(commentAdapter);
			if (commentAdapter == null) {
				commentAdapter = new CommentAdapter2(DynamicDetailCommentActivity.this, commentItems);
				commentListView.setAdapter(commentAdapter);
			} else {
				commentAdapter.setItems(commentItems);
			}
			// All comments come from the stored post record, so there is no next page to pull.
			commentListView.setPullLoadEnable(false);
		}
	}

	private void bindPostData() {
		String username = ((PostData) postList.get(0)).getName();
		String mob = ((PostData) postList.get(0)).getMobile();
		username = getDepartmentName(mob, username, true);
		personNameText.setText(username);
		personTimeText.setText(((PostData) postList.get(0)).getCreateAt());

		if (!StringUtils.isEmpty(mob)) {
			headImage.setTag(mob);
			new HeadPortrait(context, headImage, null, mob).synchroPersonalCard();
		}

		// 显示附件
		if (attachments == null || attachments.size() == 0) {
			attachmentLayout.setVisibility(View.GONE);
			videoLayout.setVisibility(View.GONE);
		} else {
			// The first attachment's type alone picks the layout. Types 3 or 4 show a video cover,
			// and any other type shows every attachment in the photo grid. A non-numeric type
			// makes parseInt throw NumberFormatException.
			String t = ((PostMedia) attachments.get(0)).getType();
			if (3 == Integer.parseInt(t) || 4 == Integer.parseInt(t)) {
				// 显示视频封面
				attachmentLayout.setVisibility(View.GONE);
				videoLayout.setVisibility(View.VISIBLE);
				String fileName = ((PostMedia) attachments.get(0)).getMediaName();
				String vid = ((PostMedia) attachments.get(0)).getMediaId();
				// A media id of "-1" skips the download, so no cover is fetched for it.
				if (!vid.equals("-1")) {
					String localPath = videoDirectory + fileName;
					MediaUtils.getInstance().downloadFile(vid, localPath, null, new VideoThumbnailCallback(this, localPath));
				}

			} else {
				attachmentLayout.setVisibility(View.VISIBLE);
				videoLayout.setVisibility(View.GONE);
				bindFilterGrid(context, photoGrid, attachments);
			}
		}

		if (TextUtils.isEmpty(((PostData) postList.get(0)).getPostContent())) {
			contentLayout.setVisibility(View.GONE);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			contentText.setText(((PostData) postList.get(0)).getPostContent());
		}

		boolean liked = ((PostData) postList.get(0)).isLiked();

		if (liked) {
			likeButton.setImageResource(R.drawable.n_dynamic_like);
		} else {
			likeButton.setImageResource(R.drawable.n_dynamic_nolike);
		}

		if (praises.size() > 0) {
			likeNameContainer.setVisibility(View.VISIBLE);
			likeNameLayout.setVisibility(View.VISIBLE);
			// Names at most the first four likers, joined with "、". For example, 3 likers give
			// "A、B、C", and 6 likers give "A、B、C、D等6人觉得很赞".
			int num = praises.size() > 4 ? 4 : praises.size();
			String str = "";
			for (int i = 0; i < num; i++) {
				String name = ((Praise) praises.get(i)).getMobile();
				name = getDepartmentName(name, ((Praise) praises.get(i)).getName(), false);
				if (i == 0) {
					str = name;
				} else {
					str = str + "、" + name;
				}
			}
			if (praises.size() > 4) {
				str = str + "等" + praises.size() + "人觉得很赞";
				likeNameText.setText(str);
			} else {
				likeNameText.setText(str);
			}
		} else {
			likeNameContainer.setVisibility(View.GONE);
			likeNameLayout.setVisibility(View.GONE);
		}

		// 删除按钮
		String myMobile = AppConfig.getMobile(context);
		// Delete is offered only when the current user's mobile matches the post author's or the
		// group creator's.
		if (myMobile.equals(mob) || myMobile.equals(groupCreator)) {
			deleteButton.setVisibility(View.VISIBLE);
			deleteButton.setOnClickListener(new DeleteClickListener(this, ((PostData) postList.get(0)).getPostId(), position));
		} else {
			deleteButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Gets the upload-finished message, which carries requestCode, from imageSelector.upLoadPics.
	 */
	private Handler handler = new CommentHandler(this);
	IXListViewListener listener = new CommentListViewListener(this);

	/**
	 * Runs ReloadTask with its loading indicator shown.
	 */
	final void showMoreDialog() {
		LoadingTask task = new ReloadTask(this, context);
		task.setShowLoading(true);
		task.execute();
	}

	@Override
	public BaseApi getApi() {
		return null;
	}

	/**
	 * Runs CommentTask for the given text without a loading indicator. The activity is passed for
	 * both of its context arguments.
	 */
	public void showShareDialog(final Activity activity, final String commentContent) {
		LoadingTask task = new CommentTask(this, activity, activity, commentContent);
		task.setShowLoading(false);
		task.execute();
	}

	protected void hideKeyboard(View ed) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results with request 1 are handled: the picked picture paths go to
		// imageSelector. Any other result is ignored.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode)// 得到从哪个Activity返回的数据
			{
			case 1:
				ArrayList<String> picList = data.getStringArrayListExtra("pic_list");
				imageSelector.onSelectPicResult(picList);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			if (dataChanged) {
				getIntent().putExtra("position", position);
				getIntent().putExtra("action", action);
				setResult(RESULT_OK, getIntent());
			}
			finish();
			break;
		case R.id.iv_add_pics:
			imageSelector.showOrHidePicLayout();
			break;
		case R.id.iv_sure:
			String commentContent = inputEdit.getText().toString().trim();
			// The comment goes ahead if the trimmed text is non-empty or at least one picture is
			// chosen. For example, "   " with no pictures only shows the toast.
			if (TextUtils.isEmpty(commentContent) && imageSelector.getChooseAttchCount() == 0) {
				Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				hideKeyboard(inputEdit);
				DefaultProgressDialog progressDialog = DialogFactory.showProgressDialog(context);
				// Sending continues in handler once the pictures are uploaded, and the progress
				// dialog is handed over for that stage.
				imageSelector.upLoadPics(AppConfig.getPortalNetAddress(), handler, requestCode,progressDialog);
			}
			break;
		case R.id.task_like:
			// Toggles the like: an already liked post removes the praise, otherwise a praise is
			// added under the user's own display name.
			if (((PostData) postList.get(0)).isLiked()) {
				likeManager.deletePraise(context, ((PostData) postList.get(0)).getPostId(), new CancelResultCallbackA(this));
			} else {
				String mob = AppConfig.getMobile(context);
				String myselfName = AppConfig.getUserName(context);
				myselfName = getDepartmentName(mob, myselfName, false);
				likeManager.addPraise(context, ((PostData) postList.get(0)).getPostId(), myselfName, new CancelResultCallbackB(this));
			}
			break;
		case R.id.rl_like_name:
			Intent intent = new Intent(activity, PraiseListActivity.class);
			// Passes the current likers together with the group key and company flag, so the list
			// screen can resolve names the same way.
			intent.putParcelableArrayListExtra("praiseData", praises);
			intent.putExtra("groupId", getDeptKey());
			intent.putExtra("isCompany", isUseNameMap());

			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		setContentView(R.layout.activity_dynamic_detail);
		setupStatusBar(this);
		context = this;
		activity = this;
		// Used only as a fallback source of the IMSI when AppConfig has none stored.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		token = AppConfig.getToken(context);
		mobile = AppConfig.getMobile(context);
		imsi = AppConfig.getIMSI(context);
		imei = AppConfig.getIMEI(context);

		if (TextUtils.isEmpty(imsi)) {
			imsi = tm.getSubscriberId();
		}

		Intent intent = getIntent();
		postId = intent.getStringExtra("postId");
		assetId = intent.getStringExtra("assetId");
		groupCreator = intent.getStringExtra("gCreator");
		position = intent.getIntExtra("position", -1);
		// deptKey and useNameMap are inherited fields that getDeptKey and isUseNameMap later read
		// for name lookup and the liker list.
		deptKey = intent.getStringExtra("groupId");
		String t = intent.getStringExtra("dy_type");
		// A dy_type of "2" marks a company dynamic. A missing extra leaves useNameMap unchanged.
		if("2".equals(t)){
			useNameMap = true;
		}
		userName = AppConfig.getUserName(context);

		initTitleBar();
		initViews();

		// Must run after initViews, because it fills the lists and views created there.
		refreshData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Does the same as the title-bar back button except hiding the keyboard. Returning true
		// consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (dataChanged) {
				getIntent().putExtra("position", position);
				getIntent().putExtra("action", action);
				setResult(RESULT_OK, getIntent());
			}
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
