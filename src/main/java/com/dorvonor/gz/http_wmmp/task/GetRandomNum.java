/*
 * Requests a random number from the server. The RandomNum bean is signed with the given mobile
 * number plus the terminal IMSI and IMEI. On retcode 0 the callback keeps the parsed response in
 * resData and the raw string in xmlResData; any other retcode becomes -6001. The finally block
 * posts the task on every path with what 80009, while the type field holds 80006, so receivers
 * match on 80009.
 */
package com.dorvonor.gz.http_wmmp.task;

import android.content.Context;
import android.os.Handler;

import com.dorvonor.gz.http_wmmp.Interface.HttpWmmpRequestCallback;
import com.dorvonor.gz.http_wmmp.bean.RandomNum;
import com.dorvonor.gz.http_wmmp.bean.RandomNumRep;
import com.dorvonor.gz.http_wmmp.bean.ResultInfo;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.httpBiz.HttpWMMPBizAccess;

/**
 * 获取随机数
 * 
 */

public class GetRandomNum extends BaseTask {

	private Context context;

	private String mMobile = "";

	public GetRandomNum(Context context, String mobile, Handler handler) {
		this.context = context;
		this.type = 80006;
		this.mMobile = mobile;
		this.mhandler = handler;
	}

	@Override
	public void run() {
		try {
			// Without network, rspCode is -1, and the finally block still sends the message.
			if (checkNet(context) == false) {
				return;
			}

			HttpWMMPBizAccess access = HttpWMMPBizAccess.getInstance(context);
			RandomNum rn = new RandomNum(context);

			String terminalIMSI = ConfigManager_httpwmmp.getTerminalIMSI(context);
			String terminalIMEI = ConfigManager_httpwmmp.getTerminalIMEI(context);
			String signature = ConfigManager_httpwmmp.getSignature(mMobile,
					terminalIMSI, terminalIMEI);
			rn.setSignature(signature);

			access.doGetRandomNum(rn, new HttpWmmpRequestCallback() {

				@Override
				public void doRequestFail(ResultInfo resInfo) {
					doRespFailure();
				}

				@Override
				public void doRequestSuccess(ResultInfo resInfo) {
					if (resInfo != null) {
						RandomNumRep rep = (RandomNumRep) resInfo
								.getResponseBean();
						if (rep != null) {
							if (rep.getRetcode() == 0) {
								isSuccess = true;
								resData = rep;
								xmlResData = resInfo.getResultStr();
							} else {
								isSuccess = false;
								// Every non-zero retcode becomes -6001, so the server's own code
								// is not kept.
								rspCode = -6001;
							}
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			doRespFailure();
		} finally {
			sendHandleMsg(GetRandomNum.this, 80009);
		}
	}
}
