/*
 * Lets the user rename a group and send the change to the server. getLayoutId picks the team or
 * default layout from the "type" extra and sets the label that the title and toasts use. initView
 * fills the editor from the "groupName" extra and prepares a Group request with id, name and
 * remark. The confirm button calls saveName, which submits through GroupContactManager.editGroup
 * with a GroupNameSaveCallback only when the name is non-empty, changed, and the device is
 * connected.
 */
package com.rallevel.vxin.group.ui;

import android.content.Intent;
import android.os.Message;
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

public class EditGroupNameActivity extends BaseActivity {

	@Override
	public int getLayoutId() {
		groupType = getIntent().getStringExtra("type");
		if ("1".equals(groupType)) {
			// Runs before initView reads groupTypeName in initTitleBar, so team screens get the
			// team label in their title.
			groupTypeName = "\u56e2\u961f";
			return  R.layout.edit_team_name;
		} else {
			return  R.layout.edit_group_name;
		}
	}

	String groupTypeName = "\u9879\u76ee\u7ec4";
	
	private String groupType;
	private String groupId;
	private String groupName;
	
	Group groupInfoRequest;
	private GroupDialogHelper groupHelper;

	EditText nameEdit;
	TextView countText;
	@Override
	public void initView() {
		initTitleBar();

		Intent intent = getIntent();
		
		groupId = intent.getStringExtra("groupId");
		groupName = intent.getStringExtra("groupName");

		nameEdit = (EditText) findViewById(R.id.et_group_name);
		countText = (TextView) findViewById(R.id.tv_name_count);
		
		nameEdit.setText(groupName);
		// The counter uses a limit of 10, e.g. a four-character name shows "4/10". This reads
		// groupName directly, so initView needs the "groupName" extra.
		countText.setText(groupName.length()+"/10");
		nameEdit.setSelection(groupName.length());
		nameEdit.addTextChangedListener(new GroupNameTextWatcher(this));
		
		groupHelper = new GroupDialogHelper(mContext);
		
		// The request is built once here and reused; saveName only overwrites its name field.
		groupInfoRequest = new Group();
		groupInfoRequest.setGroupId(groupId);
		groupInfoRequest.setGroupName(groupName);
		// The save sends the remark too; without it the introduction would be cleared.
		groupInfoRequest.setGroupRemark(getIntent().getStringExtra("groupRemark"));
		
		if(StringUtil.isEmpty(groupId)) {
			showToast("\u53c2\u6570\u9519\u8bef");
		}
		
	}

	private void saveName(final EditText experienceEdit) {

		String name = experienceEdit.getText().toString();
		// The new text is compared with the name received in the intent, not with the request, so
		// an unchanged name closes the screen without a network call.
		if (StringUtil.isEmpty(name)) {
			showToast("\u8bf7\u8f93\u5165" + groupTypeName + "\u540d\u79f0");
		} else if (groupName.equals(name)) {
			this.finish();
		} else if(!NetWorkUtil.isConnected(mContext)){
			ToastUtils.toastShort(mContext, mContext.getString(R.string.no_network));
		} else {
			// The name is set on the request before editGroup is called, and the same string goes
			// to the callback.
			groupInfoRequest.setGroupName(name);
			hideKeyboard(experienceEdit);
			DialogFactory.showLoadingDialog(mContext, "\u6b63\u5728\u5904\u7406\uff0c\u8bf7\u7a0d\u7b49...");
			GroupContactManager.getInstance().editGroup(mContext, groupInfoRequest, new GroupNameSaveCallback(this, name));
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
			saveName(nameEdit);
		} 
	}

	private void initTitleBar() {
		setTitle("\u7f16\u8f91"+groupTypeName+"\u540d\u79f0");
		rightIcon.setVisibility(View.GONE);
		confirmButton.setVisibility(View.VISIBLE);
		confirmText.setText("\u5b8c\u6210");
	}

}
