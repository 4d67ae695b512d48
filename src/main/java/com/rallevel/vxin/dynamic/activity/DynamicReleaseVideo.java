/*
 * Lets the user publish a post with one recorded video and an optional text of up to 200
 * characters. The intent supplies the video path and its length in seconds; bindViews shows the
 * length as mm:ss, plays a 200×150 dp preview and opens the full player on tap. On submit the file
 * list is rebuilt with the video as its one entry, a progress dialog is shown, and the file is
 * posted with xUtils to the upload URL, with VideoUploadCallback told which position it answers
 * for. submitPost hands the post itself to DynamicPublishTask, and the submitting flag blocks
 * further taps until a path clears it.
 */
package com.rallevel.vxin.dynamic.activity;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.utils.DensityUtil;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.common.bean.FileModel;
import com.rallevel.vxin.contacts.ContactUrls;
import com.rallevel.vxin.dynamic.bean.DynamicTypeBean;
import com.rallevel.vxin.message.utils.TextureVideoView;
import com.rallevel.vxin.message.utils.VideoScale;
import com.rallevel.vxin.pic.ProgressExecutor;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.NetUtil;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.network.NetWorkUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DynamicReleaseVideo extends BaseActivity  {

	private final String className = DynamicReleaseVideo.class.getCanonicalName();
	private ArrayList typeList = new ArrayList();
	/**
	 * Its size is the index of the next file to upload: validateAndSubmit starts the upload at
	 * uploadedFiles.size().
	 */
	ArrayList uploadedFiles = new ArrayList();
	/**
	 * Replaced by buildMediaList on each submit tap; uploadMediaAt reads entries from it by
	 * position.
	 */
	List mediaFiles = new ArrayList();
	String tagOne = "";
	String tagTwo = "";
	String tagThree = "无";
	private boolean showTitle = true;
	private TextView assetTitleView;
	int sendMode = 1;
	String postId = "";
	int sort = -1;
	int contentType = -1;
	EditText contentEdit;
	private String assetTitle;
	public static String userName="";
	String netAddress;
	int toType ;
	String videoPath;
	private ProgressExecutor.DefaultProgressDialog progressDialog;
	boolean submitting;
	TextView contentCount;
	private TextView videoTime;
	TextureVideoView videoView;
	private int seconds;
	private String imsi,imei,mobile,token;



	/**
	 * Builds a multipart request for the file at the given position and posts it: the file goes in
	 * as attach[0], with its media type code and mediaDetail alongside.
	 */
	void uploadMediaAt(int position) {
		String uploadHost = ContactUrls.buildUploadUrl(mContext, netAddress);
		int size = mediaFiles.size();
		int fileType = ((FileModel) mediaFiles.get(position)).getFileType();
		// these media file types are all uploaded as type 5
		if ((fileType == 100) || (fileType == 102) || (fileType == 104)) {
			fileType = 5;
		} else if ((fileType == 101) || (fileType == 103)) {
			fileType = 5;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("attach[0]", new File(((FileModel) mediaFiles.get(position)).getFilePath()), "image/jpeg");
		params.addBodyParameter("type", fileType+"");
		params.addBodyParameter("mediaDetail", ((FileModel) mediaFiles.get(position)).getMediaDetail());
		uploadFile(params, uploadHost, position);
	}

	/**
	 * Each call uses a new HttpUtils; the reply goes to a VideoUploadCallback that holds this
	 * activity and the position of the uploaded file.
	 */
	private void uploadFile(RequestParams params, String uploadHost, int position) {
		Log.e("uploadHost", uploadHost);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				uploadHost,
				params,
				new VideoUploadCallback(this,position));
	}
	@Override
	public int getLayoutId() {
		return R.layout.n_dynamic_release_video;
	}

	@Override
	public void handleMessage(Message message) {
	}
	@Override
	public void initData() {
		readIntentParams();
		initTitleBar();
		bindViews();
	}
	@Override
	public void initListeners() {
	}
	@Override
	public void initView() {
	}
	@Override
	public void loadData() {
	}

	@Override
	public void releaseResources() {
	}

	private void initTitleBar() {
		setTitleText("发视频");
		titleLeftView.setVisibility(View.GONE);
		titleRightView.setVisibility(View.VISIBLE);
		titleRightText.setText("发表");
	}
	private void readIntentParams() {
		showTitle = getIntent().getBooleanExtra("SHOW_TITLE",true);
		postId = getIntent().getStringExtra("postId");
		contentType = getIntent().getIntExtra("contentType",-1);
		toType = getIntent().getIntExtra("toType",-1);
		sort = getIntent().getIntExtra("sort",-1);
		videoPath = getIntent().getStringExtra("videoPath");
		// Defaults to 0 when absent, which shows as 00:00.
		seconds = getIntent().getIntExtra("seconds", 0);
		netAddress = getIntent().getStringExtra("netAddress");
		if (netAddress == null) {
			netAddress = AppConfig.getPortalNetAddress();
		}
		assetTitle = getIntent().getStringExtra("assetTitle");
		userName = getIntent().getStringExtra("userName");
	}

	private void bindViews() {
		contentEdit = (EditText) findViewById(R.id.task_conternt);
		videoView = (TextureVideoView) this.findViewById(R.id.tvv_surfaceview);
		videoTime = (TextView)findViewById(R.id.tv_video_time);
		contentCount = (TextView)findViewById(R.id.tv_content_count);
		assetTitleView = (TextView) findViewById(R.id.tv_asset_title);
		if (StringUtil.isNotNullOrEmpty(assetTitle)) {
			assetTitleView.setVisibility(View.VISIBLE);
			assetTitleView.setText(assetTitle);
		}
		int type = getIntent().getIntExtra("type",-1);
		if(type != -1){
			int typeId = getIntent().getIntExtra("type",-1);
			String typeName = getIntent().getStringExtra("typeName");
			DynamicTypeBean dynamicType = new DynamicTypeBean();
			dynamicType.setTypeId(String.valueOf(typeId));
			dynamicType.setTypeName(typeName);
			typeList.add(dynamicType);
			contentType = Integer.valueOf(typeId);
		}
		if(!TextUtils.isEmpty(videoPath)) {
			// UTC keeps the local offset out of the shown time. For example, 75 seconds become
			// 75000 ms and show 01:15; an hour or more shows only minutes and seconds, so 3725
			// shows 02:05.
			SimpleDateFormat durationFormat = new SimpleDateFormat("mm:ss");
			durationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			videoTime.setText(durationFormat.format(new Date(seconds * 1000)));
			// The preview is set to 200 by 150 dp, cropped to fill, and starts playing at once.
			ViewGroup.LayoutParams lp = videoView.getLayoutParams();
			lp.width = DensityUtil.dipToPx(200);
			lp.height = DensityUtil.dipToPx(150);
			videoView.setLayoutParams(lp);
			videoView.setScaleType(VideoScale.CENTER_CROP);
			videoView.setDataSource(videoPath);
			videoView.play();
			videoView.setOnClickListener(new VideoPlayClickListener(this));
		}
		//限定输入的字符数
		contentEdit.addTextChangedListener(new VideoTextWatcher(this));
	}

	/**
	 * Adds the video as one entry of type 4, whether or not videoPath is set.
	 */
	private List buildMediaList(){
		List listPhoto = new ArrayList();
		listPhoto.add(new FileModel(videoPath, 4));
		return listPhoto;
	}
	/**
	 * Builds a new list on each call, so it returns 1.
	 */
	private int getMediaCount(){
		List listPhoto = buildMediaList();
		return listPhoto.size();
	}


	@Override
	public void onClickEvent(View view) {
		if(view == titleRightView){
			if(!NetWorkUtil.isConnected(mContext)){
				Toast.makeText(mContext, "请检查网络连接", Toast.LENGTH_LONG).show();
			}else{
				if(!submitting){
					// Set before the list is rebuilt and validation runs, so a second tap during
					// an upload is ignored.
					submitting = true;
					mediaFiles = buildMediaList();
					validateAndSubmit();
					hideKeyboard();
				}
			}
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}


	private void validateAndSubmit() {
		if(!NetUtil.isNetEnabled(this)){
			Toast.makeText(mContext, "请检查网络连接", Toast.LENGTH_LONG).show();
			submitting = false;
		}else{
			if(sendMode == 1){
				// getMediaCount returns 1, so empty text alone does not block the post here.
				if(TextUtils.isEmpty(contentEdit.getText().toString().trim()) && getMediaCount()==0){
					ToastUtils.show(mContext, "请输入动态内容");
					submitting = false;
				}else{
					// When reached from onClickEvent, mediaFiles holds one entry, so the upload
					// branch runs.
					if(mediaFiles.size() == 0){
						submitPost();
					} else{
						progressDialog = getProgressDialog();
						progressDialog.show();
						// On a first submit the sizes are 1 and 0, so position 0 is uploaded; once
						// every file is counted in uploadedFiles, no upload starts.
						if (mediaFiles.size() > uploadedFiles.size()) {
							uploadMediaAt(uploadedFiles.size());
						}
					}
				}
			}

		}


	}


	final void submitPost(){
		new DynamicPublishTask(this,this).execute();
	}

	/**
	 * Creates the dialog once and reuses it. Outside touches don't cancel it, the back key can,
	 * and VideoKeyListener dismisses it on any key event.
	 */
	public ProgressExecutor.DefaultProgressDialog getProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressExecutor.DefaultProgressDialog(this, R.style.loading_dialog, R.layout.loading_dialog);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(true);
			progressDialog.setOnDismissListener(new VideoDismissListener(this));
			progressDialog.setOnKeyListener(new VideoKeyListener(this));
		}
		return progressDialog;
	}
	/**
	 * Checks existence and visibility first, so onDestroy can call it whether or not an upload
	 * ever showed the dialog.
	 */
	protected void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissProgress();
	}


	@Override
	protected void onResume() {
		super.onResume();
		imsi = AppConfig.getIMSI(this);
		imei = AppConfig.getIMEI(this);
		token = AppConfig.getToken(this);
		mobile = AppConfig.getMobile(this);
		// A name supplied by the intent is kept; only an empty one is replaced by the stored user
		// name.
		userName = StringUtil.isEmpty(userName)?AppConfig.getUserName(this):userName;
		showSoftInputDelayed(contentEdit, 500L);
	}

}
