/*
 * Composes a photo post from text and up to 9 pictures. initAll reads the intent extras, then sets
 * up the title and views. Tapping the "发表" menu checks the network, shows progress, and uploads
 * the pictures to netAddress through imageSelector. handleMessage then starts ReleaseTask on code
 * 1000, or clears the sending flag and the dialog on -1. The sending flag blocks a second submit
 * while an upload is running.
 */
package com.rallevel.vxin.dynamic.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.common.view.MyGridView;
import com.rallevel.vxin.dynamic.bean.DynamicTypeBean;
import com.rallevel.vxin.pic.MultiImageSelectController;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.network.NetWorkUtil;

import java.util.ArrayList;

/**
 * 晒照片
 */
public class DynamicReleasePhoto extends BaseActivity {
	private final String TAG = DynamicReleasePhoto.class.getCanonicalName();
	
	private TextView assetTitleText;
	EditText contentEdit;

	private MyGridView imageGrid;
	boolean sending;
	TextView countText;

	MultiImageSelectController imageSelector;

	private final int submitCode = 1000;

	String extraText = "";
	String extraText2 = "";

	String defaultType = "无";
	/**
	 * Stays -1 unless the intent supplies a "type" extra.
	 */
	int contentType = -1;
	int toType;
	int sort = -1;
	String postId = "";
	String netAddress;
	private String assetTitle;

	private final int pickCode = 1;

	private ArrayList selectedTypes = new ArrayList();

	/**
	 * Static, so it is shared by every instance. It is set from the intent and filled from
	 * AppConfig in onResume when empty.
	 */
	public static String userName = "";

	private boolean showTitle = true;

	@Override
	public void onFinish() {
		
	}

	private void initTitle() {
		setTitleText("晒照片");
		rightImageMenu.setVisibility(View.GONE);
		rightTextMenu.setVisibility(View.VISIBLE);

		rightMenuText.setText("发表");

	}
	/**
	 * A missing netAddress extra falls back to the portal address, so the upload always has a
	 * target.
	 */
	private void readIntentExtras(){
		showTitle = getIntent().getBooleanExtra("SHOW_TITLE", true);
		postId = getIntent().getStringExtra("postId");
		contentType = getIntent().getIntExtra("contentType", -1);
		toType = getIntent().getIntExtra("toType", -1);
		sort = getIntent().getIntExtra("sort", -1);
		netAddress = getIntent().getStringExtra("netAddress");
		if (netAddress == null)
			netAddress = AppConfig.getPortalNetAddress();
		assetTitle = getIntent().getStringExtra("assetTitle");
		userName = getIntent().getStringExtra("userName");
	}
	private void initViews() {
		contentEdit = (EditText) findViewById(R.id.task_conternt);
		imageGrid = (MyGridView) findViewById(R.id.gv_attchment);
		countText = (TextView) findViewById(R.id.tv_content_count);
		assetTitleText = (TextView) findViewById(R.id.tv_asset_title);

		if (StringUtil.isNotNullOrEmpty(assetTitle)) {
			assetTitleText.setVisibility(View.VISIBLE);
			assetTitleText.setText(assetTitle);
		}

		// 获取类型
		if (getIntent().getIntExtra("type", -1) != -1) {
			int type = getIntent().getIntExtra("type", -1);
			String typename = getIntent().getStringExtra("typeName");
			DynamicTypeBean selected = new DynamicTypeBean();
			selected.setTypeId(String.valueOf(type));
			selected.setTypeName(typename);
			selectedTypes.add(selected);
			contentType = Integer.valueOf(type);
		}

		imageSelector = new MultiImageSelectController(mContext, imageGrid);
		imageSelector.maxCount = 9;

		contentEdit.addTextChangedListener(new ContentLengthWatcher(this));
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picks from code 1 set the original-image flag before the paths are handed over. super is
		// called only for RESULT_OK results.
		if (resultCode == RESULT_OK) {
			switch (requestCode)// 得到从哪个Activity返回的数据
			{
			case pickCode:
				ArrayList<String> picList = data.getStringArrayListExtra("pic_list");
				boolean isYuantu = data.getBooleanExtra("isYuantu", false);
				imageSelector.setYuantu(isYuantu);
				imageSelector.onSelectPicResult(picList);
				break;

			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	private void showExitDialog(){
		LoadingTask task = new ReleaseTask(this,this);
		task.setShowLoading(false);
		task.execute();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (StringUtil.isEmpty(userName))
			userName = AppConfig.getUserName(this);
		
		// Shows the keyboard on the content field 500 ms after each resume.
		showKeyboardDelayed(contentEdit, 500L);
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();

	}

	@Override
	public int getLayoutId() {
		return R.layout.n_dynamic_release_photo;
	}

	@Override
	public void onPreInit() {
		
	}

	@Override
	public void onPostInit() {

	}

	@Override
	public void initAll() {
		
		readIntentExtras();
		initTitle();
		initViews();
	}

	@Override
	public void onDataReady() {
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Code -1 ends a failed send: it allows a new submit and closes the progress dialog.
		case -1:
			sending = false;

			DialogFactory.dismissProgressDialog(mContext);
			break;
		// Code 1000 comes after the pictures are uploaded and goes on to ReleaseTask.
		case submitCode:
			
			showExitDialog();

			break;
		}
	}

	@Override
	public void onClickEvent(View v) {
		if (v == this.rightTextMenu) {
			if (!NetWorkUtil.isConnected(mContext))
				Toast.makeText(mContext, "请检查网络连接", Toast.LENGTH_LONG).show();
			else {
				// Ignores taps while a send is running. handleMessage resets the flag on code -1.
				if (!sending) {
					sending = true;
					DialogFactory.showProgressDialog(mContext);
					imageSelector.upLoadPics(netAddress, handler, submitCode,null);
					hideKeyboard();
				}
			}
		}
	}
}
