/*
 * Logs the terminal out on the server and, on success, clears the local login state. run() checks
 * the network, builds a LogoutBean from the stored terminal id and the caller's reason code, signs
 * it, and sends it through HttpWMMPBizAccess; the callback fills the inherited result fields. The
 * finally block posts TYPE_LOGOUT whether the request succeeded, failed, threw or was skipped for
 * lack of network.
 */
package com.dorvonor.gz.http_wmmp.task;

import android.content.Context;
import android.os.Handler;

import com.dorvonor.gz.http_wmmp.Interface.HttpWmmpRequestCallback;
import com.dorvonor.gz.http_wmmp.bean.LogoutBean;
import com.dorvonor.gz.http_wmmp.bean.LogoutBeanRep;
import com.dorvonor.gz.http_wmmp.bean.ResultInfo;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.httpBiz.HttpWMMPBizAccess;

/**
 * 登出异步任务
 *
 */
public class LogoutTask extends BaseTask {

    Context context;
    /**
     * reason is passed unchanged into the LogoutBean.
     */
    private int reason;


    public LogoutTask(Context context,int reason,Handler mhandler){
        this.context = context;
        this.reason=reason;
        this.type = TaskTypeFactory.TYPE_LOGOUT;
        this.mhandler=mhandler;
    }


    @Override
    public void run() {
        
        try {

            //判断网络情况
            if (!checkNet(context)) {
                return ;
            }

            HttpWMMPBizAccess bizAccess = HttpWMMPBizAccess.getInstance(context);

            // Uses the terminal id that LoginTask.saveConfig stored to identify the session to
            // end.
            String terminalid = ConfigManager_httpwmmp.getTerminalid(context);
            LogoutBean bean = new LogoutBean(context,terminalid,reason);
            String signature = ConfigManager_httpwmmp.getSignature(context);
            bean.setSignature(signature);

            bizAccess.doLogout(bean, new HttpWmmpRequestCallback() {
                
                @Override
                public void doRequestSuccess(ResultInfo result) {
                    if (result != null) {
                        LogoutBeanRep bean = (LogoutBeanRep) result.getResponseBean();
                        if (bean != null) {
                            if (bean.getRetcode() == 0) {
                                isSuccess = true;
                                resData = bean;
                                xmlResData = result.getResultStr();
                                // Local state is cleared only after the server confirms with
                                // return code 0; a failed or rejected logout leaves the stored
                                // configuration and logged-in flag untouched.
                                ConfigManager_httpwmmp.setUserLogined(context, false);
                                ConfigManager_httpwmmp.clearConfig(context);
                            } else {
                                isSuccess = false;
                                // Return code 1 maps to -3001, 3 to -3002 and 255 to -1002, and
                                // any other nonzero code to -1.
                                int rspCode = -1;
                                switch (bean.getRetcode()) {
                                    case 1:
                                        rspCode = -3001;
                                        break;
                                    case 3:
                                        rspCode = -3002;
                                        break;
                                    case 255:
                                        rspCode = -1002;
                                        break;
                                }
                                LogoutTask.this.rspCode = rspCode;
                            }
                        }
                    }
                }
                
                @Override
                public void doRequestFail(ResultInfo result) {
                    doRespFailure();
                }
            });
        }catch (Exception e) {
            // A thrown exception is reported through doRespFailure, the same way a failed request
            // is.
            e.printStackTrace();
            doRespFailure();
        }finally{
            sendHandleMsg(this, TaskTypeFactory.TYPE_LOGOUT);
        }
    }

    
    

}
