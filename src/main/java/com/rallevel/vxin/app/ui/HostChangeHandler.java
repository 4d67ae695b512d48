/*
 * Handler that receives a finished GetHomeDomainTask as msg.obj. On success it reloads the sip
 * host and refreshes AppConfig's host domain. If the sip ip or back ip differs from the HostBean
 * given at construction, it sets AlarmReceiver.notReceiveCount to 3. Failed tasks are ignored and
 * exceptions are only logged.
 */
package com.rallevel.vxin.app.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.rallevel.vxin.utils.AppConfig;
import com.dorvonor.gz.http_wmmp.bean.HostBean;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.config.ServerUrl_httpWmmp.HostNetype;
import com.dorvonor.gz.http_wmmp.task.GetHomeDomainTask;

import org.quasatro.ngn.broadcastReceiver.AlarmReceiver;

class HostChangeHandler extends Handler {

	HostChangeHandler(HostMainFragmentActivity hostmainfragmentactivity, HostBean hostBean) {
		super();
		activity = hostmainfragmentactivity;
		bean =hostBean;
	}

	//检查managerserver的变更
	@Override
	public void handleMessage(Message msg) {
		// The cast sits outside the try, so msg.obj must be a GetHomeDomainTask.
		GetHomeDomainTask getHomeDomainTask = (GetHomeDomainTask) msg.obj;
		if (getHomeDomainTask.isSuccess) {
			try {
				// 检查sip
				HostBean hostBean = ConfigManager_httpwmmp.getHostUrl(
						activity.context, HostNetype.sip);
				String sipHost = hostBean.getIp();
				String backHost = hostBean.getBackIp();
				AppConfig.setHostDomain(activity.context);
				if (!sipHost.equals(bean.getIp())
						|| !backHost.equals(bean.getBackIp())) {
					Log.i("HostMainFragmentActivity", "sip配置变更");
					AlarmReceiver.notReceiveCount = 3;
				}
			} catch (Exception e) {
				Log.e("HostMainFragmentActivity", "checkHostChange error:");
				e.printStackTrace();
			}
		}
	}
	final HostMainFragmentActivity activity;
	private final HostBean bean;

}
