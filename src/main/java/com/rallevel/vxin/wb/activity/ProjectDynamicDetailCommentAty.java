/*
 * Shows one dynamic post with its comments, likes and attachments, loaded from ProjectDynamicDao
 * by the postId passed in the intent. onCreate reads the intent extras and account values, builds
 * the title bar and views, then calls loadDynamicDetail, which copies the post's praise, comment
 * and media lists into this activity's lists, fills the list header and binds the comment adapter.
 * onClick handles sending a comment through the picture upload controller, toggling the like
 * through DynamicLoader, opening the full praise list and leaving the screen. postList is shared
 * state: fillHeaderView and the like branch of onClick read postList.get(0), so they expect
 * loadDynamicDetail to have found the post. When dataChanged is set, both back paths return the
 * position and action extras to the caller with RESULT_OK.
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
import com.rallevel.vxin.contacts.store.DepartmentNameFormatter;
import com.rallevel.vxin.dynamic.activity.PraiseListActivity;
import com.rallevel.vxin.dynamic.adapter.CommentAdapter2;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.dynamic.bean.Praise;
import com.rallevel.vxin.dynamic.bean.PostMedia;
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
import com.rallevel.vxin.wb.api.AltWorkbenchApi;
import com.rallevel.vxin.wb.api.AssetApi;
import com.rallevel.vxin.wb.api.BaseApi;
import com.rallevel.vxin.wb.db.DynamicDao;
import com.rallevel.vxin.wb.db.ProjectDynamicDao;
import com.rallevel.vxin.wb.dynamic.DynamicLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ProjectDynamicDetailCommentAty extends BaseActivity implements
		View.OnClickListener {

	Context context;

	private TextView tvTitle;

	private LinearLayout llRightMenu, llBack;

	private TextView tvBack;

	private ImageView ivLike, ivAddPics,ivHeadSculpture;

	private LinearLayout llAttachment,llVideoAttachment, llContent, llLikeName, llLocation;

	private RelativeLayout rlLikeName;

	private TextView tvPersonName, tvPersonTime, tvContent, tvLikeName,
			tvLocation;

	private Button btnSend;

	private MyGridView gvSharePhoto;

	XListView commentListView;

	EditText etComment;

	private View headerView = null;

	private ImageView ivDelete;

	private List postList, commentList, attachmentList, mediaList;

	private ArrayList<Praise> praiseList;

	private CommentAdapter2 commentAdapter;


	/**
	 * postId selects the post to load; assetId and creator come from the intent; creator also
	 * controls whether the delete icon is shown.
	 */
	String postId, token, mobile, assetId, projectId;

	private boolean isDynamicType2 = false;

	public boolean dataChanged = false;

	private int pageSize = 10;

	int pageIndex = 1;

	boolean isLoading = false;

	private int headerTop = 0, position;

	Dialog progressDialog = null;

	/**
	 * action is returned to the caller in the "action" extra together with position when the
	 * screen closes with dataChanged set.
	 */
	String imei, imsi, action = "mod";

	private String creator;

	private String userName;
	/**
	 * Request code handed to the picture upload, together with the handler, when a comment is
	 * sent.
	 */
	protected final int REQUEST_CODE_COMMENT = 1000;

	MultiImageSelectController picSelectController;

	ImageView ivVideoCover;

	/**
	 * Root for downloaded video attachments; isInsideVideoDir only allows download paths strictly
	 * below it.
	 */
	public static String videoDir = AppConfig.DIRECTORY	+ "/appcenterfiles/video/";

	/**
	 * Built when the activity object is constructed, so it exists before onCreate runs.
	 */
	DynamicLoader dynamicLoader = new DynamicLoader(this);

	/**
	 * Turns only the translucent-status bit on or off and leaves every other window flag as it
	 * was.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentFlag(Activity act, boolean on) {
		Window win = act.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR sets the bit; the AND with the inverted mask below clears only that bit, and the
			// attributes must be written back for the change to apply.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_detail);
		initStatusBar(ProjectDynamicDetailCommentAty.this);
		context = this;

		// Extras are read before initViews and loadDynamicDetail because fillHeaderView uses
		// isDynamicType2, creator and position.
		projectId = getIntent().getStringExtra("projectId");
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		token = AppConfig.getToken(context);
		mobile = AppConfig.getMobile(context);
		imsi = AppConfig.getIMSI(context);
		imei = AppConfig.getIMEI(context);
		// The IMSI stored in AppConfig wins; the subscriber ID from the telephony service is read
		// only when the stored value is empty.
		if (TextUtils.isEmpty(imsi)) {
			imsi = telephonyManager.getSubscriberId();
		}
		Intent intent = getIntent();
		postId = intent.getStringExtra("postId");
		assetId = intent.getStringExtra("assetId");
		creator = intent.getStringExtra("gCreator");
		// Defaults to -1 when the caller passes no position; the value is handed back unchanged in
		// the result.
		position = intent.getIntExtra("position", -1);
		// Only a dy_type of exactly "2" turns on department-formatted names for the author and the
		// people who liked the post.
		if ("2".equals(intent.getStringExtra("dy_type"))) {
			isDynamicType2 = true;
		}
		userName = AppConfig.getUserName(context);
		// Views must exist before loadDynamicDetail, since filling the header writes into them.
		initTitleBar();
		initViews();

		loadDynamicDetail();
	}

	@Override
	public BaseApi getApi() {
		return AltWorkbenchApi.getInstance();
	}

	/**
	 * The translucent flag is applied only on KitKat and later, while the status bar tint is set
	 * on every version.
	 */
	public void initStatusBar(Activity act) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentFlag(act, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(act);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.titlebar_bg);
	}

	/**
	 * Runs a CommentSubmitTask with its loading indicator shown.
	 */
	public void showProgress(Activity act, String info) {
		LoadingTask task = new CommentSubmitTask(this, act, act, info);
		task.setShowLoading(true);
		task.execute();
	}

	protected void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/** 处理消息 */
	private Handler handler = new CommentHandler(this);

	/** 从数据库获取数据 */
	public DynamicDao getPostService() {
		// The post, with its praise, comment and media lists, is read from this DAO by postId in
		// loadDynamicDetail.
		return ProjectDynamicDao.getInstance(context);
	} 

	/** 获取数据的接口 */
	public String getProjectId() {
		// Returns AssetApi.baseUrl; onClick passes it as the upload address when a comment is
		// sent.
		return AssetApi.baseUrl;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result of -1 (RESULT_OK) with request code 1 hands the chosen picture paths in
		// "pic_list" to the picture controller; every other combination is ignored.
		switch (resultCode) {
		case -1:
			switch (requestCode) {
			case 1:
				ArrayList<String> list = data
						.getStringArrayListExtra("pic_list");
				picSelectController.onSelectPicResult(list);
				break;
			}
			break;
		default:
			break;
		}
	}

	private void initTitleBar() {
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		llRightMenu = (LinearLayout) findViewById(R.id.ll_right_image_menu);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvBack = (TextView) findViewById(R.id.tv_back);
		llBack.setOnClickListener(this);
        llRightMenu.setVisibility(View.GONE);
        tvTitle.setText("动态详情");
        tvBack.setText("返回");
    }

	private void initViews() {
		btnSend = (Button) findViewById(R.id.iv_sure);
		etComment = (EditText) findViewById(R.id.et_text);
        ivAddPics = (ImageView) findViewById(R.id.iv_add_pics);
        btnSend.setOnClickListener(this);
        ivAddPics.setOnClickListener(this);
		GridView gvPhotoChoose;
		gvPhotoChoose = (GridView) findViewById(R.id.gv_attchment);

		picSelectController = new MultiImageSelectController(context, gvPhotoChoose);


        // The post details sit in a header view inside the comment list, so they scroll with the
        // comments.
        headerView = getLayoutInflater().inflate(R.layout.dynamic_detail_head, null);

        llLocation = (LinearLayout) headerView.findViewById(R.id.ll_location);
        tvLocation = (TextView) headerView.findViewById(R.id.tv_location);
        tvPersonName = (TextView) headerView.findViewById(R.id.task_person_name);
        tvPersonTime = (TextView) headerView.findViewById(R.id.task_person_time);
        llAttachment = (LinearLayout) headerView.findViewById(R.id.ll_detail_attachment);
        llVideoAttachment = (LinearLayout)headerView.findViewById(R.id.ll_attchment_video);
        ivVideoCover = (ImageView)headerView.findViewById(R.id.iv_video_cover);
        llContent = (LinearLayout) headerView.findViewById(R.id.ll_content);
        tvContent = (TextView) headerView.findViewById(R.id.task_content);
        ivLike = (ImageView) headerView.findViewById(R.id.task_like);
        ivHeadSculpture = (ImageView) headerView.findViewById(R.id.task_head_sculpture);
        gvSharePhoto = (MyGridView) headerView.findViewById(R.id.gv_share_photo_head);

        ivLike.setOnClickListener(this);
		rlLikeName = (RelativeLayout) headerView.findViewById(R.id.rl_like_name);
		rlLikeName.setOnClickListener(this);
		tvLikeName = (TextView) headerView.findViewById(R.id.task_like_name);
        llLikeName = (LinearLayout) headerView.findViewById(R.id.ll_like_name);
        ivDelete = (ImageView) headerView.findViewById(R.id.iv_dynamic_del);

        commentListView = (XListView) findViewById(R.id.comment_list);
        // Passing false makes the header not selectable, so taps on it don't count as list item
        // clicks.
        commentListView.addHeaderView(headerView, null, false);

        // The lists start empty and are refilled by loadDynamicDetail; clicks that read
        // postList.get(0) expect it to hold the post.
        postList = new LinkedList();
        commentList = new LinkedList();
        attachmentList = new LinkedList();
        mediaList = new LinkedList();
        praiseList = new ArrayList();

		commentListView.setXListViewListener(listViewListener);
		commentListView.setPullLoadEnable(true);

        etComment.addTextChangedListener(new CommentTextWatcher(this));

	}


	   final void loadDynamicDetail()
	   {	   PostData post = getPostService().getByPostId(postId);  
	   // If no post is stored under postId, nothing is cleared or filled and the header keeps the
	   // layout's defaults.
	   if (post != null)
	   {postList.clear();
       praiseList.clear();
       commentList.clear();
       mediaList.clear();
       
   postList.add(post);
   praiseList.addAll(post.getPraiseList());
   commentList.addAll(post.getCommentList());
   mediaList.addAll(post.getMediaList());


   
   fillHeaderView();
   // A new adapter is set on every load over the freshly filled commentList.
   commentAdapter = new CommentAdapter2(this, commentList);
   commentListView.setAdapter(commentAdapter);
   if (commentAdapter == null) {
   	commentAdapter = new CommentAdapter2(this,
   			commentList);
   	commentListView.setAdapter(commentAdapter);
   } else {
   	commentAdapter.setItems(commentList);
   }
   // Paging is turned off after a successful load; all comments come from the stored post.
   commentListView.setPullLoadEnable(false);}
	   }

	private void fillHeaderView() {
        String name = ((PostData) postList.get(0)).getName();
        String mobile = ((PostData)postList.get(0)).getMobile();
        // Here mobile is a local holding the post author's number; it hides the field of the same
        // name for the rest of this method.
        if (isDynamicType2) {
	        name = DepartmentNameFormatter.formatNameWithDepartment(nameFormatMap, mobile, name, true);
        }
        tvPersonName.setText(name);
        tvPersonTime.setText(((PostData) postList.get(0)).getCreateAt());
        // The avatar is fetched only when the author has a mobile number; the number is set as the
        // view's tag first.
        if (!StringUtils.isEmpty(mobile)) {
        	ivHeadSculpture.setTag(mobile);
        	new HeadPortrait(context, ivHeadSculpture, null, mobile).synchroPersonalCard();
        }

        // Only the first media entry decides between the video block and the picture grid.
        if ((mediaList != null) && (mediaList.size() != 0)) {
			String type, mediaName;
			type = ((PostMedia)mediaList.get(0)).getType();
			// 类型 3、4 按视频附件显示，其余按图片显示
			if ((3 == Integer.parseInt(type))
					|| (4 == Integer.parseInt(type))) {
				llAttachment.setVisibility(View.GONE);
				llVideoAttachment.setVisibility(View.VISIBLE);
				mediaName = ((PostMedia)mediaList.get(0)).getMediaName();
				String mediaId="";
				mediaId = ((PostMedia)mediaList.get(0)).getMediaId();
				// A media id of "-1" skips the download, leaving only the video block visible.
				if(!mediaId.equals("-1"))
				{
					String path=videoDir + mediaName;
					// The download runs only when the path built from the media name resolves
					// inside videoDir; when it does, the thumbnail callback gets the same path.
					if (isInsideVideoDir(path)) {
						MediaUtils.getInstance().downloadFile(mediaId, path, null ,new VideoThumbnailCallback(this,path)) ;
					}
				}

			} else{
				llAttachment.setVisibility(View.VISIBLE);
				llVideoAttachment.setVisibility(View.GONE);
				// All media entries are bound to the picture grid, not only the first.
				bindFilterGrid(context,
						gvSharePhoto, mediaList);
				}
		} else {
			llAttachment.setVisibility(View.GONE);
			llVideoAttachment.setVisibility(View.GONE);
		}

        String[] location;
        if (!TextUtils.isEmpty(((PostData) postList.get(0)).getLocation())) {
            // The location is split on "||" and only the first part is shown, e.g. "Park
            // Road||121.4,31.2" shows "Park Road"; an empty first part or "无" hides the row.
            location = ((PostData) postList.get(0)).getLocation().split("\\|\\|");
            if ((!TextUtils.isEmpty(location[0])) && (!location[0].equals("无"))) {
              llLocation.setVisibility(View.VISIBLE);
              tvLocation.setText(location[0]);
            } else {
              llLocation.setVisibility(View.GONE);
            }
          } else {
            llLocation.setVisibility(View.GONE);
          }

          String content, expectPostContents;
          String[] message;
          StringBuilder builderPatrol;
          content = ((PostData) postList.get(0)).getPostContent();
          // Patrol posts begin with "ASSET_PATROL_" plus the author's mobile and split into
          // exactly four "||" parts, e.g. "ASSET_PATROL_<mobile>||yes||no||yes".
          expectPostContents = "ASSET_PATROL_" + ((PostData) postList.get(0)).getMobile();
          message = content.split("\\|\\|");
          if ((content.startsWith(expectPostContents)) && (content.contains("||")) && (message.length == 4)) {
            builderPatrol = new StringBuilder();
            // Each of parts 1 to 3 shows as normal only when it is exactly "yes"; any other value
            // shows as not normal, so the example above reads normal, not normal, normal.
            builderPatrol.append("巡检项：<br>")
                    .append("1、杆体：" + (message[1].equals("yes") ? "正常" : "不正常") + "<br>")
                    .append("2、箱体：" + (message[2].equals("yes") ? "正常" : "不正常") + "<br>")
                    .append("3、摄像头：" + (message[3].equals("yes") ? "正常" : "不正常") + "<br>");
            tvContent.setText(Html.fromHtml(builderPatrol.toString()));
            llContent.setVisibility(View.VISIBLE);
          } else {
            // Content that isn't a patrol post is shown as plain text, and the content row is
            // hidden when it is empty.
            if (TextUtils.isEmpty(content)) {
              llContent.setVisibility(View.GONE);
            } else {
              llContent.setVisibility(View.VISIBLE);
              tvContent.setText(content);
            }
          }

        if (((PostData) postList.get(0)).isLiked()) {
            ivLike.setImageResource(R.drawable.n_dynamic_like);
          } else {
            ivLike.setImageResource(R.drawable.n_dynamic_nolike);
          }

          if (praiseList.size() > 0) {
        	llLikeName.setVisibility(View.VISIBLE);
            rlLikeName.setVisibility(View.VISIBLE);
            int size = 0;
              // At most four names are joined with "、".
              if (praiseList.size() > 4) {
            	size = 4;
              }else {
            	size = praiseList.size();
              }
            String likename = "";
            String praiserMobile = "";
            for (int i = 0; i < size; ++i) {
              praiserMobile = praiseList.get(i).getMobile();
              String praiseName = praiseList.get(i).getName();
              if (isDynamicType2)
                praiseName = DepartmentNameFormatter.formatNameWithDepartment(nameFormatMap, praiserMobile, praiseName, false);

              // Each later name is added after the names so far, so three likes give "A、B、C".
              if (i != 0)
                praiseName = likename + "、" + praiseName;

              likename = praiseName;
            }

            // The count suffix is added only above four likes; six likes give "A、B、C、D等6人觉得很赞",
            // while exactly four show just the names.
            if (praiseList.size() > 4) {
              likename = likename + "等" + praiseList.size() + "人觉得很赞";
            }
            tvLikeName.setText(likename);
          } else {
            llLikeName.setVisibility(View.GONE);
            rlLikeName.setVisibility(View.GONE);
          }

          String in = AppConfig.getMobile(context);

          // The delete icon is shown when the current user's mobile equals the post author's
          // mobile or the gCreator extra; the listener gets the post id and the list position.
          if ((in.equals(mobile)) || (in.equals(creator))) {
            ivDelete.setVisibility(View.VISIBLE);
            this.ivDelete.setOnClickListener(new DeleteClickListener(this, ((PostData) postList.get(0)).getPostId(), position));
          } else {
        	  ivDelete.setVisibility(View.GONE);
          }
      }

	/**
	 * Both paths are made canonical, so "." and ".." parts and links are resolved before the
	 * prefix check.
	 */
	private static boolean isInsideVideoDir(String path) {
		try {
			String base = new File(videoDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// Adding the separator requires the target to lie below the directory itself, so a
			// sibling such as "video2/x" or the directory itself gives false.
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			// A path that can't be resolved counts as outside, and the video is not downloaded.
			return false;
		}
	}

	/**
	 * Runs a CommentRefreshTask with its loading indicator shown.
	 */
	final void showDeleteDialog() {
		LoadingTask task = new CommentRefreshTask(this,context);
		task.setShowLoading(true);
		task.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			// The result is set only when dataChanged is true; otherwise the caller gets the
			// default result.
			if (dataChanged) {
				getIntent().putExtra("position", position);
				getIntent().putExtra("action", action);
				setResult(RESULT_OK, getIntent());
			}
			finish();
			break;
        case R.id.iv_sure:
            String etCommentStr = etComment.getText().toString().trim();
            // A comment needs trimmed text or at least one chosen attachment; whitespace only with
            // no pictures is rejected with a toast.
            if (TextUtils.isEmpty(etCommentStr) && picSelectController.getChooseAttchCount() == 0) {
                Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
			hideKeyboard(etComment);
			DefaultProgressDialog dialog = DialogFactory.showProgressDialog(context);
			 // The upload goes to the address from getProjectId and is handed the handler, the
			 // code 1000 and the progress dialog shown just before.
			 picSelectController.upLoadPics(getProjectId(),handler, REQUEST_CODE_COMMENT,dialog);
			 break;
        case R.id.iv_add_pics:
            picSelectController.showOrHidePicLayout();
        	break;
		// The current liked state of the post chooses the call: startQuery with a cancel callback
		// when it is already liked, startSend with the formatted user name otherwise.
		case R.id.task_like:
			if (((PostData) postList.get(0)).isLiked())
			{
				dynamicLoader.startQuery(context,
						((PostData) postList.get(0)).getPostId(), new DynamicCancelCallback(this));
			}
			else {
				String name = AppConfig.getMobile(context);
				name = getDepartmentName(name, AppConfig.getUserName(context),
						false);
				dynamicLoader.startSend(context,
						((PostData) postList.get(0)).getPostId(), name, new DynamicCancelCallbackAlt(this));}
			break;
		case R.id.rl_like_name:
			Intent intent = new Intent(context, PraiseListActivity.class);
			// The whole praise list goes to the praise screen, while the header shows at most four
			// names.
			intent.putParcelableArrayListExtra("praiseData", praiseList);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Field initializer, so the listener exists before initViews registers it.
	 */
	IXListViewListener listViewListener = new CommentListViewListener(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen the same way as the title bar's back button; other keys go to the
		// default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (dataChanged) {
				getIntent().putExtra("position", position);
				getIntent().putExtra("action", action);
				setResult(RESULT_OK, getIntent());
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
