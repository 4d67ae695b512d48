/*
 * Asks the server for a registration verification code for a mobile number and, on success, stores
 * that number together with the terminal IMSI and IMEI. run() checks the network, builds a
 * RegisterCodeBean signed from the number, IMSI and IMEI, and hands it to HttpWMMPBizAccess with a
 * callback that fills the inherited result fields isSuccess, resData, xmlResData or rspCode. The
 * finally block then posts a TYPE_GET_VERIFY_CODE message to the handler on every exit path,
 * including the early return when there is no network.
 */
package com.dorvonor.gz.http_wmmp.task;

import android.content.Context;
import android.os.Handler;

import com.dorvonor.gz.http_wmmp.Interface.HttpWmmpRequestCallback;
import com.dorvonor.gz.http_wmmp.bean.RegisterCodeBean;
import com.dorvonor.gz.http_wmmp.bean.RegisterCodeBeanRep;
import com.dorvonor.gz.http_wmmp.bean.ResultInfo;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.httpBiz.HttpWMMPBizAccess;

/**
 * 获取验证码异步任务
 *
 */
public class GetVerifyCodeTask extends BaseTask{

    private String randomNum;
    private String appVersion;

    Context mContext;
    String mMobile;
    
    public GetVerifyCodeTask(String mobile, String randomNum,String appVersion, final Context context,Handler mhandler) {
        this.mContext = context;
        this.mMobile = mobile;
        this.randomNum=randomNum;
        this.type = TaskTypeFactory.TYPE_GET_VERIFY_CODE;
        this.mhandler=mhandler;
        this.appVersion = appVersion;
    }

    @Override
    public void run() {
        try {

            //判断网络情况
            if (!checkNet(mContext)) {
                return ;
            }

            RegisterCodeBean bean=new RegisterCodeBean(mContext,mMobile,randomNum,appVersion);
        
            // IMSI and IMEI are read once and kept final so that the callback saves exactly the
            // values the signature was built from.
            final String terminalIMSI = ConfigManager_httpwmmp.getTerminalIMSI(mContext);
            final String terminalIMEI = ConfigManager_httpwmmp.getTerminalIMEI(mContext);
            String signature = ConfigManager_httpwmmp.getSignature(mMobile, terminalIMSI,
                    terminalIMEI);
            bean.setSignature(signature);
            
            HttpWMMPBizAccess bizAccess = HttpWMMPBizAccess.getInstance(mContext);
            bizAccess.doGetRegisterCode(bean, new HttpWmmpRequestCallback() {
                
                @Override
                public void doRequestSuccess(ResultInfo result) {
                    // A null result leaves every result field untouched.
                    if (result != null) {
                        RegisterCodeBeanRep bean = (RegisterCodeBeanRep) result.getResponseBean();
                        if (bean != null && bean.getRetcode() == 0) {
                            isSuccess = true;
                            resData = bean;
                            xmlResData = result.getResultStr();
                            // A number such as "abc_pad" is stored whole as the pad phone, and its
                            // part before the first underscore, "abc", is stored as the phone.
                            if (mMobile.contains("_pad")) {
                                ConfigManager_httpwmmp.savePadPhone(mContext, mMobile);
                                ConfigManager_httpwmmp.savePhone(mContext, mMobile.substring(
                                        0, mMobile.indexOf("_")));
                            } else {
                                ConfigManager_httpwmmp.savePhone(mContext, mMobile);
                            }
                            ConfigManager_httpwmmp.saveIMSI(mContext, terminalIMSI);
                            ConfigManager_httpwmmp.saveIMEI(mContext, terminalIMEI);

                        } else {
                            isSuccess = false;
                            // Nonzero return codes pass through unchanged except 1, which becomes
                            // -1001, and 255, which becomes -1002; for example 7 stays 7. A null
                            // bean keeps the task's current rspCode.
                            int rspCode = bean != null ? bean.getRetcode() : GetVerifyCodeTask.this.rspCode;
                            if (bean != null) {
                                switch (bean.getRetcode()) {
                                    case 1:
                                        rspCode = -1001;
                                        break;
                                    case 255:
                                        rspCode = -1002;
                                        break;
                                }
                            }
                            GetVerifyCodeTask.this.rspCode = rspCode;
                        }
                    }
                }
                
                @Override
                public void doRequestFail(ResultInfo result) {
                    doRespFailure();
                }
            });
            
        } catch (Exception e) {
            doRespFailure();
            e.printStackTrace();
        }finally{
            // The message is sent once doGetRegisterCode returns, so it carries the callback's
            // results only if the callback has already run by then.
            sendHandleMsg(this, TaskTypeFactory.TYPE_GET_VERIFY_CODE);
        }
    }
}
