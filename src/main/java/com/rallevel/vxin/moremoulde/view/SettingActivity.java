/*
 * Settings screen whose rows open the notification, firewall, guide, about and account security
 * screens, or ask for confirmation before logout. Each row is wired in initView. onClickEvent
 * picks an Intent per row id and starts it when one was chosen, while the logout row builds a
 * confirm dialog with its own listeners instead.
 */
package com.rallevel.vxin.moremoulde.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.moremoulde.ManufacturerConfig;
import com.rallevel.vxin.utils.DialogFactory;

public class SettingActivity extends BaseActivity {

	@Override
	public int getLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	public void initView() {
		parentTitleView.setText("更多");
		titleView.setText("设置");
		leftButton.setVisibility(View.GONE);
		rightIcon.setVisibility(View.GONE);
		findViewById(R.id.ll_msg_notification).setOnClickListener(this);
		findViewById(R.id.ll_firewall).setOnClickListener(this);
		findViewById(R.id.ll_about_app).setOnClickListener(this);
		findViewById(R.id.ll_account_security).setOnClickListener(this);
		findViewById(R.id.ll_general).setOnClickListener(this);
		findViewById(R.id.ll_privacy).setOnClickListener(this);
		findViewById(R.id.ll_logout).setOnClickListener(this);
		// The guide row is always hidden. It gets a click listener only when
		// ManufacturerConfig.detectManufacturer returns non-null, and even then it stays hidden
		// here.
		findViewById(R.id.ll_guide).setVisibility(View.GONE);
		if(ManufacturerConfig.detectManufacturer() != null){
			findViewById(R.id.ll_guide).setOnClickListener(this);
		}
		
	}

	@Override
	public void registerListeners() {
	}

	@Override
	public void unregisterListeners() {
	}

	@Override
	public void loadData() {
	}

	@Override
	public void refreshView() {
	}

	@Override
	public void onClickEvent(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ll_msg_notification:
			intent = new Intent(mContext,
					MessageRemindActivity.class);
			break;
		case R.id.ll_firewall:
			intent = new Intent(mContext, FirewallActivity.class);
			break;
		case R.id.ll_guide:
			intent = new Intent(mContext, CfgGuideAty.class);
			// isfirst set to false tells the guide screen it was opened from settings.
			intent.putExtra("isfirst", false);
			break;
		case R.id.ll_about_app:
			intent = new Intent(mContext, AboutAppActivity.class);
			break;
		case R.id.ll_account_security:
			intent = new Intent(mContext,
					AccountSecurityActivity.class);
			break;
		// The general and privacy rows leave intent null, so tapping them does nothing.
		case R.id.ll_general:
			break;
		case R.id.ll_privacy:
			break;
		case R.id.ll_logout:
			// The dialog is kept in logoutDialog, where the confirm and cancel listeners, which
			// receive this activity, can reach it.
			logoutDialog = DialogFactory
					.createConfirmDialog(mContext, "提示", "确定要注销登录吗？",
							"注销", "取消", new LogoutConfirmListener(this),
							new LogoutCancelListener(this));
			break;
		default:
			break;
		}
		// Only the navigation rows set an intent; logout and the empty rows skip this.
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	public void handleMessage(Message msg) {

	}

	AlertDialog logoutDialog;
}
