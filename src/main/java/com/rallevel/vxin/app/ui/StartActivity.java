/*
 * Launch screen that routes on every onResume. It reads sp_isFirstKey (true when unset), resets
 * SP_GOBack_HomePage and initialises the http config and module priority. It then opens
 * GuideActivity on first launch, InitDataActivity when an account is logged in, or LoginActivity
 * otherwise, finishing itself in each case.
 */
package com.rallevel.vxin.app.ui;

import android.os.Message;
import android.view.View;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.login.account.AccountManager;
import com.rallevel.vxin.login.ui.LoginActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.data.SharedPreferencesUtil;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;

/**
 * 启动
 */
public class StartActivity extends BaseActivity {

	private AccountManager loginManager;

	/**
	 * The BaseActivity hooks are left empty; all work happens in onResume.
	 */
	@Override
	public int getLayoutId() {
		return R.layout.activity_first;
	}

	@Override
	public void initView() {

	}

	@Override
	public void initListeners() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void onResumeHook() {

	}

	@Override
	public void onPauseHook() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		/** 首次启动 */
		boolean isFirst = SharedPreferencesUtil.getBoolean(this,
				"sp_isFirstKey", true);
		SharedPreferencesUtil.putBoolean(this,
				"SP_GOBack_HomePage", false);
		loginManager = AccountManager.getInstance(this);
		// 加载配置文件
		ConfigManager_httpwmmp.init(this, "YOUR_APP_NAME", "YOUR_APP_ID", getString(R.string.app_name));
		AppConfig.initModulePriority();
		if (!isFirst) {
			/** 检查用户是否登录 */
			if (loginManager.isLogined()) {
				this.startActivity(InitDataActivity.class);
			} else {
				// sp_firstinit is marked true before login; InitFinishRunnable clears the same key
				// in its guide branch.
				SharedPreferencesUtil.putBoolean(this,
						"sp_firstinit", true);
				this.startActivity(LoginActivity.class);
			}
			finish();
		} else {
			this.startActivity(GuideActivity.class);
			finish();
		}
	}
}
