/*
 * Lets the user write a short text post and publish it. initData reads the launching intent's
 * extras, sets up the title bar and binds the views, and PhraseTextWatcher keeps the text at 200
 * characters with a live counter. Tapping the title bar's right view checks the network, raises
 * the submitting flag so later taps are ignored, rejects blank text, and then runs
 * PhraseSubmitTask. That task reads this activity's fields to build the request and lowers the
 * flag when the result arrives. onResume reloads the device and account values and opens the
 * keyboard after half a second.
 */
package com.rallevel.vxin.dynamic.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.dynamic.bean.DynamicTypeBean;
import com.rallevel.vxin.pic.ProgressExecutor;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.NetUtil;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.network.NetWorkUtil;

import java.util.ArrayList;

public class DynamicReleasePhrase extends BaseActivity  {

	/**
	 * Filled in bindViews with one DynamicTypeBean when the intent carries a type extra; otherwise
	 * it stays empty.
	 */
	private ArrayList typeList = new ArrayList();
	private boolean showTitle = true;
	private TextView assetTitleView;
	/**
	 * Stays 1 here; validateAndSubmit only goes on to submit when it is 1.
	 */
	private int sendMode = 1;
	String postId = "";
	String tagOne = "";
	String tagTwo = "";
	/**
	 * PhraseSubmitTask joins the tags as tagThree, tagOne, tagTwo, so this value leads the joined
	 * type tag.
	 */
	String tagThree = "无";
	ArrayList mentionList = new ArrayList();
	/**
	 * Starts at -1 and is replaced first by the contentType extra, then by the type extra if that
	 * one is present.
	 */
	int contentType = -1;
	private final int requestCodeOne = 100;
	private final int requestCodeTwo = 101;
	private final int requestCodeThree = 103;
	int sort = -1;
	EditText contentEdit;
	private String assetTitle;
	/**
	 * Static, so every instance and PhraseSubmitTask share one value; readIntentParams overwrites
	 * it from the intent, possibly with null, and onResume falls back to the stored user name when
	 * it is empty.
	 */
	public static String userName="";
	String netAddress;
	int toType ;
	private ProgressExecutor.DefaultProgressDialog progressDialog;
	private Handler handler = new ReleaseHandler(this);
	/**
	 * Set when a submit starts; every rejection path and PhraseSubmitTask clear it so the user can
	 * try again.
	 */
	boolean submitting;
	private String imsi,imei,mobile,token;
	TextView contentCount;


	@Override
	public int getLayoutId() {
		return R.layout.n_dynamic_release_phrase;
	}
	@Override
	public void handleMessage(Message message) {
	}
	@Override
	public void initData() {
		// readIntentParams must run before bindViews, because bindViews reads assetTitle and
		// contentType.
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
		setTitleText("写短话");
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
		netAddress = getIntent().getStringExtra("netAddress");
		// Only a missing extra falls back to the portal address; an empty string is kept as it is.
		if (netAddress == null) {
			netAddress = AppConfig.getPortalNetAddress();
		}
		assetTitle = getIntent().getStringExtra("assetTitle");
		userName = getIntent().getStringExtra("userName");
	}

	private void bindViews() {
		contentEdit = (EditText) findViewById(R.id.task_conternt);
		contentCount = (TextView)findViewById(R.id.tv_content_count);
		assetTitleView = (TextView) findViewById(R.id.tv_asset_title);
		if (StringUtil.isNotNullOrEmpty(assetTitle)) {
			assetTitleView.setVisibility(View.VISIBLE);
			assetTitleView.setText(assetTitle);
		}
		int type = getIntent().getIntExtra("type",-1);
		// The type extra wins over contentType: with contentType 2 and type 7, contentType ends as
		// 7.
		if(type != -1){
			int typeId = getIntent().getIntExtra("type",-1);
			String typeName = getIntent().getStringExtra("typeName");
			DynamicTypeBean dynamicType = new DynamicTypeBean();
			dynamicType.setTypeId(String.valueOf(typeId));
			dynamicType.setTypeName(typeName);
			typeList.add(dynamicType);
			contentType = Integer.valueOf(typeId);
		}
		//限定输入的字符数
		contentEdit.addTextChangedListener(new PhraseTextWatcher(this));
	}


	@Override
	public void onClickEvent(View view) {
		if(view == titleRightView){
			if(!NetWorkUtil.isConnected(mContext)){
				Toast.makeText(mContext, "请检查网络连接", Toast.LENGTH_LONG).show();
			}else{
				// A tap while a submit is running does nothing, so this screen starts at most one
				// PhraseSubmitTask at a time.
				if(!submitting){
					submitting = true;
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
				// Trimming makes a text of only spaces count as empty, so it is rejected with a
				// toast.
				if(TextUtils.isEmpty(contentEdit.getText().toString().trim())){
					ToastUtils.show(mContext, "请输入动态内容");
					submitting = false;
				}else{
					submitPost();
				}
			}

		}


	}


	private void submitPost() {
		// The activity is passed both as the owner whose fields the task reads and as its Context.
		LoadingTask task = new PhraseSubmitTask(this, this);
		task.setShowLoading(true);
		task.execute();
	}


	/**
	 * Checks existence and visibility first, so it can be called when no dialog was ever shown.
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
		// Reloaded on every resume, so values changed while the screen was in the background are
		// picked up.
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
