/*
 * Asks the server for the home domain of a given mobile number and saves the host it returns. The
 * signature is computed from the mobile passed to the constructor together with the terminal IMSI
 * and IMEI, rather than read from the stored signature. On retcode 0 the response is kept in
 * resData and its host is written through ConfigManager_httpwmmp; other retcodes are mapped to
 * rspCode. The finally block posts the task with what 80006 on every path.
 */
package com.dorvonor.gz.http_wmmp.task;

import android.content.Context;
import android.os.Handler;

import com.dorvonor.gz.http_wmmp.Interface.HttpWmmpRequestCallback;
import com.dorvonor.gz.http_wmmp.bean.HomeDomain;
import com.dorvonor.gz.http_wmmp.bean.HomeDomainRep;
import com.dorvonor.gz.http_wmmp.bean.ResultInfo;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.httpBiz.HttpWMMPBizAccess;

/**
 * 请求家庭域
 * 
 */

public class GetHomeDomainTask extends BaseTask {

    Context context;

    private String mMobile = "";

    public GetHomeDomainTask(Context context,String mobile,Handler handler) {
        this.context = context;
        this.type = 80006;
        this.mMobile = mobile ;
        this.mhandler = handler;
    }

    @Override
    public void run() {
        try {
            // With no network, checkNet sets rspCode -1, and this return still reaches the finally
            // block.
            if (checkNet(context) == false) {
                return;
            }

            HttpWMMPBizAccess access = HttpWMMPBizAccess.getInstance(context);
            HomeDomain homeDomain = new HomeDomain(context);
            
			String terminalIMSI = ConfigManager_httpwmmp.getTerminalIMSI(context);
			String terminalIMEI = ConfigManager_httpwmmp.getTerminalIMEI(context);
			String signature = ConfigManager_httpwmmp.getSignature(mMobile,
					terminalIMSI, terminalIMEI);
			homeDomain.setSignature(signature);

            access.doGetHomeDomain(homeDomain, new HttpWmmpRequestCallback() {

                @Override
                public void doRequestFail(ResultInfo resInfo) {
                    doRespFailure();
                }

                @Override
                public void doRequestSuccess(ResultInfo resInfo) {
                    if (resInfo != null) {
                    	HomeDomainRep rep = (HomeDomainRep) resInfo.getResponseBean();
                        if (rep != null) {
                            if (rep.getRetcode() == 0) {
                                isSuccess = true;
                                resData = rep;
                                xmlResData = resInfo.getResultStr();
                                
								// The host is saved only on retcode 0, so a failed call leaves
								// whatever host was saved before untouched by this task.
								ConfigManager_httpwmmp.saveHomeDomainHost(context,
										rep.getHost());
                            } else {
                                isSuccess = false;

                                // 将返回码映射为错误码
                                int errorCode = -1;

								switch (rep.getRetcode()) {
								case 1:
									errorCode = -6001;
									break;
								}

                                rspCode = errorCode;
                            }
                        }
                    }
                }
            });
        }
        catch (Exception e) {
        	e.printStackTrace();
            doRespFailure();
        }
        finally {
            sendHandleMsg(GetHomeDomainTask.this, 80006);
        }
    }

}
