/*
 * Lets the user edit a group's introduction and send it to the server. getLayoutId reads the
 * "type" extra; for "1" it picks the team layout and swaps the label used in the title and in the
 * empty-input toast. initView loads the current remark into the editor and builds a Group request
 * holding id, name and remark. The confirm button runs saveIntroduction, which warns, closes, or
 * passes the updated request to GroupContactManager.editGroup with a GroupIntroSaveCallback.
 */
package com.rallevel.vxin.group.ui;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.cache.model.Group;
import com.clock.dudu.zsyw.R;
import com.zentarel.api.GroupContactManager;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.group.helper.GroupDialogHelper;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.network.NetWorkUtil;

public class EditGroupIntroductionActivity extends BaseActivity{

	/**
	 * Label used in the title and in the empty-input toast. getLayoutId replaces it when type is
	 * "1", so getLayoutId must run before initTitleBar for the title to match.
	 */
	String groupTypeName = "\u9879\u76ee\u7ec4";
	
	private String groupType;
	@Override
	public int getLayoutId() {
		// Besides choosing the layout, this sets groupType and, for type "1", groupTypeName.
		groupType = getIntent().getStringExtra("type");
		if ("1".equals(groupType)) {
			groupTypeName = "\u56e2\u961f";
			return  R.layout.edit_group_introduction_team;
		} else {
			return  R.layout.edit_group_introduction;
		}
	}

	private String groupId;
	private String groupName;
	private String remark;
	
	Group groupInfoRequest;
	private GroupDialogHelper groupHelper;

	EditText introductionEdit;
	TextView countText;
	@Override
	public void initView() {
		initTitleBar();

		Intent intent = getIntent();
		
		groupId = intent.getStringExtra("groupId");
		groupName = intent.getStringExtra("groupName");
		remark = intent.getStringExtra("groupRemark");

		introductionEdit = (EditText) findViewById(R.id.et_group_introduction);
		countText = (TextView) findViewById(R.id.tv_introduction_count);
		
		// A remark that is empty or the literal text "null" is not loaded, so the editor and
		// counter keep their layout defaults.
		if(!TextUtils.isEmpty(remark) && !"null".equals(remark)){
			introductionEdit.setText(remark);
			// The counter shows used length against 100, e.g. a 12-character remark gives
			// "12/100"; the caret is then placed after the last character.
			countText.setText(remark.length()+"/100");
			introductionEdit.setSelection(remark.length());
		}
		introductionEdit.addTextChangedListener(new GroupIntroTextWatcher(this));
		
		groupHelper = new GroupDialogHelper(mContext);
		
		// The request keeps the unchanged id and name so editGroup can send the whole group; only
		// the remark is replaced at save time.
		groupInfoRequest = new Group();
		groupInfoRequest.setGroupId(groupId);
		groupInfoRequest.setGroupName(groupName);
		groupInfoRequest.setGroupRemark(remark);
		
		if(StringUtil.isEmpty(groupId)) {
			showToast("\u53c2\u6570\u9519\u8bef");
		}
		
	}
	
	private void saveIntroduction(final EditText experienceEdit) {

		String introduction = experienceEdit.getText().toString();
		// Checks run in order: empty text warns, text equal to the original remark closes without
		// a request, and no connection shows a toast. Only then does the request go out.
		if (StringUtil.isEmpty(introduction)) {
			showToast("\u8bf7\u8f93\u5165" + groupTypeName + "\u4ecb\u7ecd");
		} else if (introduction.equals(remark)) {
			this.finish();
		} else if(!NetWorkUtil.isConnected(mContext)){
			ToastUtils.toastShort(mContext, mContext.getString(R.string.no_network));
		} else {
			// The new remark goes into the shared request before the call, and the same text is
			// passed to the callback.
			groupInfoRequest.setGroupRemark(introduction);
			hideKeyboard(experienceEdit);
			DialogFactory.showLoadingDialog(mContext, "\u6b63\u5728\u5904\u7406\uff0c\u8bf7\u7a0d\u7b49...");
			GroupContactManager.getInstance().editGroup(mContext, groupInfoRequest, new GroupIntroSaveCallback(this, introduction));
		}
	}

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void onPrepared() {
	}

	@Override
	public void onDestroyed() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
	}

	@Override
	public void onClickEvent(View v) {
		if(v == confirmButton) {
			saveIntroduction(introductionEdit);
		} 
	}

	private void initTitleBar() {
		setTitle("\u7f16\u8f91"+groupTypeName+"\u4ecb\u7ecd");
		rightIcon.setVisibility(View.GONE);
		confirmButton.setVisibility(View.VISIBLE);
		confirmText.setText("\u5b8c\u6210");
	}

}
