/*
 * Brings the SIP stack up once the device finishes booting. It loads the properties for
 * AppConfig's IMP host, then initialises SipHelper and the NgnApplication SIP layer, and then
 * starts the SipEngine along with the network-state, intent and login work. For a logged-in user
 * it then either requests a new token or re-arms the token timer.
 */
package com.rallevel.vxin.sipcall.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.app.service.ListenNetStateService;
import com.rallevel.vxin.app.sync.SipLoginUtil;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.sipcall.main.SipEngine;
import com.rallevel.vxin.sipcall.util.SipHelper;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.bizapi.TokenUtil;
import com.dorvonor.gz.http_wmmp.brocast.ApplyTokenReceiver;
import com.callarix.im.sdk.http.config.PropertiesConfig;

import org.quasatro.ngn.NgnApplication;

public class BootCompletedReceiver extends BroadcastReceiver {
	
	private SipEngine sipManager;
	private Context context;
	
	/**
	 * Starts the engine before the services that rely on it. It then launches SipIntentService,
	 * which posts its registration check only once per process, and starts a login attempt.
	 */
	private void startSip(Context ctx){
	
		sipManager = SipEngine.obtainInstance();
		sipManager.start();
		
		ctx.startService(new Intent(ctx, ListenNetStateService.class));
		SipIntentService.launch(ctx, null, null);
		SipLoginUtil.startLogin(ctx);
	}
	
	@Override
	public void onReceive(final Context ctx, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			this.context = ctx;
			PropertiesConfig.loadProp(AppConfig.getImpHost());
			SipHelper.init(ctx, " SIP已经启动");

			NgnApplication mApp = NgnApplication.getInstance();
			mApp.initSiP(ctx);
			
			startSip(ctx);

			if (AppConfig.isLogined(ctx)) {
				boolean tokenExpired = TokenUtil.getInstance(ctx).isTokenExpired();
				if (tokenExpired) {
					TokenUtil.getInstance(ctx).applayToken();
					LogManager.logWithErrorFlag("", "core/status", "重启手机token过期", true);
				} else {
					// A positive remaining time becomes the delay for the token timer. A value of
					// 0 or less schedules nothing and requests no new token.
					long delayed = TokenUtil.getInstance(ctx).getExpiredTime();
					if (delayed > 0) {
						ApplyTokenReceiver.startTimingToken(ctx, delayed);
						LogManager.logWithErrorFlag("", "core/status", "重启手机token未过期，重设token定时器+delayed=" + delayed, true);
					}
				}
			}
		}
	}
}
