/*
 * Handles the server's reply to AccountManager.requestLogout by doing the local teardown: it
 * clears the login state, closes the main tab, runs cleanupSession and opens LoginActivity as a
 * fresh task. The same steps run whatever the message holds, as long as the global context exists.
 */
package com.rallevel.vxin.login.account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.login.ui.LoginActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.data.SharedPreferencesUtil;
import com.dorvonor.gz.http_wmmp.task.LogoutTask;

class LogoutHandler extends Handler {
	final AccountManager manager;
	private final Context context;

	LogoutHandler(AccountManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		final LogoutTask task = (LogoutTask) msg.obj;
		if (GlobalContext.getInstance() != null) {
			AppConfig.setLogined(context, false);
			AppConfig.saveUserName(context, "");

			Intent it = new Intent("com.rallevel.vxin.CLOSE_MAIN_TAB");
			context.sendBroadcast(it);//发送关闭主标签页的广播
			SharedPreferencesUtil.putBoolean(context, "SP_GOBack_HomePage",false);


			// Teardown goes through the AccountManager that created this handler, so it matches
			// the immediate logout path.
			manager.cleanupSession(context);
			Intent intent = new Intent(context, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(intent);
		}
	}
}
