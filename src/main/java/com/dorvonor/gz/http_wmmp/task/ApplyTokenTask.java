/*
 * Requests a new token from the server for this terminal, stores it and schedules its own renewal.
 * run() starts a request only when the shared ConfigManager_httpwmmp.isaplayTokening flag is
 * false. doApplyTask sets that flag and sends a TokenApplyBean, built from the stored terminal id
 * and signature, through HttpWMMPBizAccess. The success callback saves the token, broadcasts it
 * and starts a renewal timer, while failures set rspCode. On every path, including the no-network
 * return, the finally block clears the flag and posts the task to the handler with what 80001.
 */
package com.dorvonor.gz.http_wmmp.task;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.dorvonor.gz.http_wmmp.Interface.HttpWmmpRequestCallback;
import com.dorvonor.gz.http_wmmp.bean.ResultInfo;
import com.dorvonor.gz.http_wmmp.bean.TokenApplyBean;
import com.dorvonor.gz.http_wmmp.bean.TokenApplyBeanRep;
import com.dorvonor.gz.http_wmmp.brocast.ApplyTokenReceiver;
import com.dorvonor.gz.http_wmmp.brocast.BrocastUtil;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.httpBiz.HttpWMMPBizAccess;
import com.dorvonor.gz.http_wmmp.logger.WriteLogUtil_httpwmmp;
import com.dorvonor.gz.http_wmmp.utils.SharedPreferencesUtil_httpwmmp;

public class ApplyTokenTask extends BaseTask {

	Context mCtx;
	public ApplyTokenTask(Context context,Handler handler) {
		this.mCtx = context;
		type = 80001;
		this.mhandler = handler;
	}

	private void doApplyTask() {
		try {
			WriteLogUtil_httpwmmp.writeBizLog("ApplyToken 申请token", mCtx);
			// checkNet has already set isSuccess false and rspCode -1. Returning here still runs
			// the finally block, so the handler is notified.
			if(checkNet(mCtx) == false) {
				WriteLogUtil_httpwmmp.writeBizLog("申请token，没有网络", mCtx);
				return;
			}

			ConfigManager_httpwmmp.isaplayTokening = true;

			String terminalid = ConfigManager_httpwmmp.getTerminalid(mCtx);
			String signature = ConfigManager_httpwmmp.getSignature(mCtx);

			TokenApplyBean bean = new TokenApplyBean(mCtx, signature, terminalid);
			HttpWMMPBizAccess access = HttpWMMPBizAccess.getInstance(mCtx);

			access.doTokenApply(bean, new HttpWmmpRequestCallback() {

				@Override
				public void doRequestFail(ResultInfo resInfo) {
					doRespFailure();

				}

				@Override
				public void doRequestSuccess(ResultInfo resInfo) {
					if (resInfo != null) {
						TokenApplyBeanRep rep = (TokenApplyBeanRep) resInfo.getResponseBean();
						if (rep != null && rep.getRetcode() == 0) {
							isSuccess = true;
							resData = rep;
							xmlResData = resInfo.getResultStr();

							saveResultToConfigFile(rep);
							//发送获取token广播
							BrocastUtil.sendNewTokenBrocast(mCtx, false, rep.getToken());
							WriteLogUtil_httpwmmp.writeBizLog("TokenApply token间隔="+(Integer.parseInt(rep.getValidtime())-1800), mCtx);
							Log.d("Token", "token=***  有效期："+rep.getValidtime());
							Log.v("Token", "TokenApply token间隔="+(Integer.parseInt(rep.getValidtime())-1800));
							// 定时reapply token
			                if(Integer.parseInt(rep.getValidtime()) - 1800 >0){
			                	ApplyTokenReceiver.startTimingToken(mCtx, (Integer.parseInt(rep.getValidtime()) - 1800)*1000);
			                }
							
						}
						else {
							isSuccess = false;
							// 将返回码映射为错误码
							int errorCode = -1;

							if(rep != null) {
								switch (rep.getRetcode()) {
								case 1:
									errorCode = -4001;
									break;
								case 2:
									errorCode = -4002;
									break;
								}
							}

							rspCode = errorCode;
							WriteLogUtil_httpwmmp.writeBizLog("申请token失败，errorCode="+errorCode, mCtx);
						}
					}
				}});
		}
		catch (Exception e) {
			doRespFailure();
		}
		finally {
			ConfigManager_httpwmmp.isaplayTokening = false;
			sendHandleMsg(this, 80001);
		}
	}

	final void saveResultToConfigFile(TokenApplyBeanRep rep) {

//		保存token，validtime
		ConfigManager_httpwmmp.saveToken(mCtx, rep.getToken());
		// Stores, as a decimal string, the wall-clock time in ms when renewal is due, e.g. now +
		// (7200 - 1800) * 1000. A non-numeric validtime makes parseInt throw here, after the token
		// has already been saved.
		SharedPreferencesUtil_httpwmmp.putString(mCtx, "sp_validtime", System.currentTimeMillis()+(Integer.parseInt(rep.getValidtime()) - 1800)*1000+"");
	}

	@Override
	public void run() {
		if (ConfigManager_httpwmmp.isaplayTokening == false)
			doApplyTask();
	}
}
