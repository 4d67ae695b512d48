/*
 * Fetches the application list with no per-call parameters; the GetAppListBean carries only the
 * stored signature. run() checks the network and sends the bean through HttpWMMPBizAccess. The
 * callback fills resData and xmlResData on retcode 0, or copies the retcode into rspCode
 * otherwise. Whatever the outcome, the finally block posts this task to the handler with what
 * 80007.
 */
package com.dorvonor.gz.http_wmmp.task;

import android.content.Context;
import android.os.Handler;

import com.dorvonor.gz.http_wmmp.Interface.HttpWmmpRequestCallback;
import com.dorvonor.gz.http_wmmp.bean.GetAppListBean;
import com.dorvonor.gz.http_wmmp.bean.GetAppListBeanRep;
import com.dorvonor.gz.http_wmmp.bean.ResultInfo;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.httpBiz.HttpWMMPBizAccess;

/**
 * 应用列表
 *
 */
public class GetAppListTask extends BaseTask {
    
    private Context context;

    public GetAppListTask(Context context,Handler handler) {
        this.context = context;
        this.type = 80007;
        this.mhandler = handler;
    }

    @Override
    public void run() {
        try {
            if(checkNet(context) == false) {
                return;
            }
            
            HttpWMMPBizAccess access = HttpWMMPBizAccess.getInstance(context);
            
            GetAppListBean bean = new GetAppListBean(context);
            
            String signature = ConfigManager_httpwmmp.getSignature(context);
            bean.setSignature(signature);
            
            access.doGetAppList(bean, new HttpWmmpRequestCallback() {

                @Override
                public void doRequestFail(ResultInfo resInfo) {
                    doRespFailure();
                }

                @Override
                public void doRequestSuccess(ResultInfo resInfo) {
                    // When resInfo or its response bean is null, nothing is written, leaving
                    // isSuccess false and rspCode -1.
                    if (resInfo != null) {
                        GetAppListBeanRep rep = (GetAppListBeanRep) resInfo.getResponseBean();
                        if (rep != null) {
                            if (rep.getRetcode() == 0) {
                                isSuccess = true;
                                resData = rep;
                                xmlResData = resInfo.getResultStr();
                            } else {
                                isSuccess = false;
                                // A non-zero retcode is exposed directly; for example, a retcode
                                // of 3 leaves rspCode 3.
                                rspCode = rep.getRetcode();
                            }
                        }
                    }
                }
            });
        }
        catch (Exception e) {e.printStackTrace();
            // Exceptions from building, signing or sending the request end as rspCode -1, and the
            // finally block still notifies the handler.
            doRespFailure();
        }
        finally {
            sendHandleMsg(GetAppListTask.this, 80007);
        }
    }


}
