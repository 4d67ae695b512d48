/*
 * Shows one notice, passed in as a map under the "adv" extra, in a read layout, and lets permitted
 * users switch to an edit layout to change the title, content, pinned state and up to four
 * pictures, then save. showAdv fills both layouts from the map and keeps recordId, advType and
 * advId for the save request. Saving takes two steps: saveAdv checks the text and starts the
 * picture upload through the MultiImageSelectController, which reports back with handler message
 * 1000. onHandleMessage then reads the edit fields and sends AssetApi.modifyAdv with the
 * selector's media ids. isEditing decides whether the right menu button enters edit mode or saves.
 */
package com.rallevel.vxin.wb.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.common.view.MyGridView;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.pic.MultiImageSelectController;
import com.rallevel.vxin.pic.ProgressExecutor;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DensityUtil;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.Utility;
import com.rallevel.vxin.wb.adapter.ImageAdapter;
import com.rallevel.vxin.wb.api.AssetApi;
import com.rallevel.vxin.wb.form.MediaListJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EditAdvAty extends BaseActivity {

	private TextView advTitleText;
	private TextView advContentText;
	private TextView creatorText;
	private TextView createTimeText;
	private ScrollView readScroll;
	private LinearLayout readLayout;
	private LinearLayout editLayout;
	private MyGridView picGrid;
	private ImageView deleteImage;

	private RadioGroup topGroup;
	private RadioButton topButton;
	private RadioButton notTopButton;
	EditText titleEdit;
	EditText contentEdit;
	AlertDialog alertDialog;
	private HashMap advMap;
	protected ImageAdapter imageAdapter;
	private MultiImageSelectController imageSelector;
	/**
	 * Matches case 1 in onActivityResult, where the picture selection result arrives.
	 */
	private final int requestSelectPic = 1;
	/**
	 * The same value that saveAdv passes to upLoadPics and that onHandleMessage handles as case
	 * 1000.
	 */
	protected final int msgUploadDone = 1000;
	private Dialog progressDialog;
	private String recordId;
	private String advType;
	String advId;
	private List mediaList;
	TextView titleCount;
	TextView contentCount;

	int position;
	private String managerMobile;
	/**
	 * False while the read layout shows; onClickEvent flips it and uses it to decide whether the
	 * right menu button saves.
	 */
	private boolean isEditing = false;
	boolean modified = false;

	HttpCallback editCallback = new EditAdvCallback(this);
	HttpCallback deleteCallback = new DeleteAdvCallback(this);

	@Override
	public int getLayoutResId() {
		return R.layout.aty_edit_adv;
	}

	@Override
	public void onHandleMessage(Message msg) {
		switch (msg.what) {
		// Message -1 only closes the progress dialog.
		case -1:
			DialogFactory.dismissProgressDialog(mContext);
			break;
		case 1000:
			// pictures are uploaded, now save the notice itself
			String title = titleEdit.getText().toString();
			String content = contentEdit.getText().toString();
			int ischeckRadioBtnId = topGroup.getCheckedRadioButtonId();
			// "1" when the top button is checked, otherwise "0".
			String top = "0";
			if (ischeckRadioBtnId == topButton.getId()) {
				top = "1";
			}
			// Media ids are taken from the selector, not from mediaList, and MediaListJson turns
			// them into JSON.
			String media = MediaListJson.toJson(imageSelector.getListMeidaId());
			ProgressExecutor.DefaultProgressDialog dialog = DialogFactory
					.showProgressDialog(mContext);
			// recordId, advType and advId were stored by showAdv; the dialog shown just above is
			// handed to the request together with editCallback.
			AssetApi.modifyAdv(mContext, recordId, advType, advId, title, content, media, top, editCallback, dialog);
			break;
		}
	}

	@Override
	public void initView() {
		setTitleText("公告详情");
		rightImageMenuLayout.setVisibility(View.GONE);
		advMap = (HashMap) getIntent().getSerializableExtra("adv");
		// A missing position extra gives -1.
		position = getIntent().getIntExtra("position", -1);
		managerMobile = getIntent().getStringExtra("manager");

		advTitleText = (TextView) findViewById(R.id.tv_adv_title);
		advContentText = (TextView) findViewById(R.id.tv_adv_content);
		creatorText = (TextView) findViewById(R.id.tv_creator);
		createTimeText = (TextView) findViewById(R.id.tv_createtime);
		picGrid = (MyGridView) findViewById(R.id.gv_pic_view);
		deleteImage = (ImageView) findViewById(R.id.iv_del);

		titleEdit = (EditText) findViewById(R.id.et_adv_title);
		contentEdit = (EditText) findViewById(R.id.et_adv_content);
		titleCount = (TextView) findViewById(R.id.tv_title_count);
		contentCount = (TextView) findViewById(R.id.tv_content_couwnt);
		readScroll = (ScrollView) findViewById(R.id.sv_read);
		readLayout = (LinearLayout) findViewById(R.id.ll_read);
		editLayout = (LinearLayout) findViewById(R.id.ll_edit);
		topGroup = (RadioGroup) findViewById(R.id.rg_top);
		topButton = (RadioButton) findViewById(R.id.rb_top);
		notTopButton = (RadioButton) findViewById(R.id.rb_not_top);

		MyGridView gridView = (MyGridView) findViewById(R.id.gv_attchment);
		imageSelector = new MultiImageSelectController(mContext, gridView
				);
		// Set before showAdv passes the existing media to setDefaultPic.
		imageSelector.maxCount = 4;

		// showAdv fills the edit fields before the text watchers are attached, so those first
		// setText calls do not reach the watchers.
		showAdv(advMap);
		titleEdit.addTextChangedListener(new EditAdvTitleWatcher(this));
		contentEdit.addTextChangedListener(new EditAdvContentWatcher(this));
		// Starts the read view at its top.
		readScroll.smoothScrollTo(0, 0);
	}

	private void showAdv(HashMap map) {
		advId = (String) map.get("adv_id");
		recordId = (String) map.get("_id");
		advType = (String) map.get("type");
		String creatorMobile = (String) map.get("c_mobile");
		String creatorName = (String) map.get("c_name");
		String createTime = (String) map.get("c_time");
		String title = (String) map.get("title");
		String content = (String) map.get("content");
		String top = (String) map.get("top");

		// the creator and the manager may edit the notice
		if (AppConfig.getMobile(mContext).equals(creatorMobile) || creatorMobile.equals(managerMobile)) {
			// Shown when the current user's mobile equals the creator's, or when the creator's
			// mobile equals the "manager" extra.
			rightTextMenuLayout.setVisibility(View.VISIBLE);
			rightTextView.setText("编辑");
			// The delete check further down sets the final visibility of this icon, so it stays
			// visible only for the creator.
			deleteImage.setVisibility(View.VISIBLE);
		}

		try {
			// A value that is not a List throws ClassCastException here; it is caught and
			// mediaList keeps its old value, which is null on the first call.
			mediaList = (List) map.get("media");
		} catch (Exception e) {
			e.printStackTrace();
		}

		advTitleText.setText(title);
		advContentText.setText(content);
		creatorText.setText(creatorName);
		createTimeText.setText(createTime);

		titleEdit.setText(title);
		contentEdit.setText(content);

		// Each counter shows the length over a fixed limit. For example, a 6-character title gives
		// "6/20" and 45 characters of content give "45/120".
		titleCount.setText(String.valueOf(title.length()) + "/" + 20);
		contentCount.setText(String.valueOf(content.length()) + "/" + 120);

		// Any other value leaves the radio group as the layout sets it.
		if ("1".equals(top)) {
			topButton.setChecked(true);
		}

		// only the creator may delete the notice
		if (AppConfig.getMobile(mContext).equals(creatorMobile)) {
			deleteImage.setVisibility(View.VISIBLE);
			deleteImage.setOnClickListener(new DeleteAdvClickListener(EditAdvAty.this));
		} else {
			deleteImage.setVisibility(View.GONE);
		}

		if (mediaList != null && mediaList.size() > 0) {
			picGrid.setVisibility(View.VISIBLE);
			// A transparent drawable removes the grid's pressed highlight.
			picGrid.setSelector(new ColorDrawable(0));
			imageAdapter = new ImageAdapter(mContext);
			// The item width is the screen width less 5dp on each side. On a 1080px screen where
			// 5dp is 15px, that gives 1050px, which is used for the grid height and as the
			// thumbnail size of the single column.
			int width = DensityUtil.getwidth(mContext) - (Utility.dip2px(5) * 2 * 1);
			ViewGroup.LayoutParams params = picGrid.getLayoutParams();
			int itemWidth = width / 1;
			params.height = itemWidth;
			picGrid.setLayoutParams(params);
			picGrid.setNumColumns(1);
			picGrid.setVerticalSpacing(Utility.dip2px(5));
			imageAdapter.setThumbSize(itemWidth);
			picGrid.setAdapter(imageAdapter);

			// Each media map is changed in place, so the same maps, now carrying both download
			// URLs, go to the adapter and to the selector below; they are also the maps held
			// inside advMap.
			for (Iterator iterator = mediaList.iterator(); iterator.hasNext();) {
				Map i = (Map) iterator.next();
				String mid = (String) i.get("media_id");
				String imgUrl = AssetApi.getDownloadUrl(mContext, "2", mid);
				String murl = AssetApi.getDownloadUrl(mContext, "1", mid);
				i.put("imgUrl", imgUrl);
				i.put("m_url", murl);
			}
			imageAdapter.replaceItems(mediaList);
			imageSelector.setDefaultPic(mediaList);
		} else {
			picGrid.setVisibility(View.GONE);
		}

	}

	@Override
	public void initData() {
	}

	@Override
	public void loadData() {
	}

	@Override
	public void releaseListeners() {
	}

	@Override
	public void releaseData() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is picture selection. data is assumed non-null
		// there.
		switch (resultCode) {
		case RESULT_OK:
			// Any other result code or request code is ignored.
			switch (requestCode) {
			case 1:
				ArrayList<String> mList = data.getStringArrayListExtra("pic_list");
				boolean isYuantu = data.getBooleanExtra("isYuantu", false);
				// The flag is set before onSelectPicResult, so the selector already holds it when
				// it takes the new list.
				imageSelector.setYuantu(isYuantu);
				imageSelector.onSelectPicResult(mList);
				break;
			}
			break;
		}
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		// Cancel returns to the read layout. Text typed into the edit fields is kept, so entering
		// edit mode again shows it, while the read views still show the values from showAdv.
		case R.id.ll_left_text_option:
			backLayout.setVisibility(View.VISIBLE);
			leftTextOptionLayout.setVisibility(View.GONE);
			rightTextView.setText("编辑");
			setTitleText("公告详情");

			readScroll.setVisibility(View.VISIBLE);
			readLayout.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.GONE);
			isEditing = false;
			break;

		case R.id.ll_right_text_menu:
			// In edit mode the same button acts as save.
			if (isEditing) {
				saveAdv();
				return;
			}
			// Switches the title bar and the body from read mode to edit mode.
			leftTextView.setText("取消");
			backLayout.setVisibility(View.GONE);
			rightTextView.setText("保存");
			leftTextOptionLayout.setVisibility(View.VISIBLE);
			leftTextView.setText("取消");
			setTitleText("编辑公告");

			readScroll.setVisibility(View.GONE);
			readLayout.setVisibility(View.GONE);
			editLayout.setVisibility(View.VISIBLE);
			isEditing = true;
			break;

		}
	}

	/**
	 * An empty title or content stops the save with a toast and moves focus to that field.
	 * Whitespace-only text passes.
	 */
	private void saveAdv() {
		String title = titleEdit.getText().toString();
		String content = contentEdit.getText().toString();
		if (title.equals("")) {
			Toast.makeText(mContext, "请输入公告标题", Toast.LENGTH_SHORT).show();
			titleEdit.requestFocus();
		} else if (content.equals("")) {
			Toast.makeText(mContext, "请输入公告内容", Toast.LENGTH_SHORT).show();
			contentEdit.requestFocus();
		} else {
			// Kept in progressDialog; the request sent later from onHandleMessage shows a dialog
			// of its own.
			progressDialog = DialogFactory.showProgressDialog(mContext);
			// the handler gets message 1000 once all pictures are uploaded
			imageSelector.upLoadPics(AssetApi.baseUrl, handler, 1000, null);
		}
	}
}
