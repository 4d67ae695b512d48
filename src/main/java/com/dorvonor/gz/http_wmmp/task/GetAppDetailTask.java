/*
 * Fetches the details of one application id. run() checks the network, builds a GetAppDetailBean
 * signed with the stored signature and passes it to HttpWMMPBizAccess. On retcode 0 the callback
 * keeps the parsed response in resData and the raw string in xmlResData; otherwise it copies the
 * server retcode into rspCode. The finally block posts the task with what 80008 on every path,
 * including the no-network return.
 */
package com.dorvonor.gz.http_wmmp.task;

import android.content.Context;
import android.os.Handler;

import com.dorvonor.gz.http_wmmp.Interface.HttpWmmpRequestCallback;
import com.dorvonor.gz.http_wmmp.bean.GetAppDetailBean;
import com.dorvonor.gz.http_wmmp.bean.GetAppDetailBeanRep;
import com.dorvonor.gz.http_wmmp.bean.ResultInfo;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.httpBiz.HttpWMMPBizAccess;

/**
 * 应用详情
 */

public class GetAppDetailTask extends BaseTask{
 
	private Context context ;  
	private String appID;
	
    public GetAppDetailTask(Context context , String appID ,Handler handler){
        this.context = context ;
        this.type = 80008;
        this.appID = appID ;
        this.mhandler = handler;
    }

    @Override
    public void run() {
        try {
            if(checkNet(context) == false) {
                return;
            }
            
            HttpWMMPBizAccess access = HttpWMMPBizAccess.getInstance(context);
            
            GetAppDetailBean bean = new GetAppDetailBean(context, appID);
           
            String signature = ConfigManager_httpwmmp.getSignature(context);
            bean.setSignature(signature);
            access.doGetAppDetail(bean, new HttpWmmpRequestCallback() {

                @Override
                public void doRequestFail(ResultInfo resInfo) {
                    doRespFailure();
                }

                @Override
                public void doRequestSuccess(ResultInfo resInfo) {
                    // A null ResultInfo or a null response bean changes no field, so the task
                    // keeps its defaults: isSuccess false and rspCode -1.
                    if (resInfo != null) {
                        GetAppDetailBeanRep rep = (GetAppDetailBeanRep) resInfo.getResponseBean();
                        if (rep != null) {
                            if (rep.getRetcode() == 0) {
                                isSuccess = true;
                                resData = rep;
                                xmlResData = resInfo.getResultStr();
                            } else {
                                isSuccess = false;
                                // The server retcode is passed through unmapped, unlike in the
                                // token and home-domain tasks.
                                rspCode = rep.getRetcode();
                            }
                        }
                    }
                }
            });
        }
        catch (Exception e) {e.printStackTrace();
            // Any exception while building, signing or sending the request is reported as rspCode
            // -1.
            doRespFailure();
        }
        finally {
            sendHandleMsg(GetAppDetailTask.this, 80008);
        }
    }

}
