/*
 * Asks the server to release the terminal's token resources. run() checks the network, builds a
 * TokenReleaseBean from the stored terminal id, signs it and sends it through HttpWMMPBizAccess.
 * The callback fills the inherited result fields, and the finally block posts TYPE_TOKEN_RELEASE
 * on every exit path.
 */
package com.dorvonor.gz.http_wmmp.task;

import android.content.Context;
import android.os.Handler;

import com.dorvonor.gz.http_wmmp.Interface.HttpWmmpRequestCallback;
import com.dorvonor.gz.http_wmmp.bean.ResultInfo;
import com.dorvonor.gz.http_wmmp.bean.TokenReleaseBean;
import com.dorvonor.gz.http_wmmp.bean.TokenReleaseBeanRep;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.httpBiz.HttpWMMPBizAccess;

/**
 * 终端侧token资源释放异步任务
 *
 */
public class TokenReleaseTask extends BaseTask {

    private Context context;

    public TokenReleaseTask(Context context,Handler mhandler) {
        this.context = context;
        type = TaskTypeFactory.TYPE_TOKEN_RELEASE;
        this.mhandler=mhandler;
    }

    @Override
    public void run() {
        try {

            // 判断网络情况
            if (!checkNet(context)) {
                return;
            }

            HttpWMMPBizAccess bizAccess = HttpWMMPBizAccess.getInstance(context);

            String terminalid = ConfigManager_httpwmmp.getTerminalid(context);
            TokenReleaseBean bean = new TokenReleaseBean(context, terminalid);

            String signature = ConfigManager_httpwmmp.getSignature(context);
            bean.setSignature(signature);

            // Unlike login and logout, success changes no stored configuration; it only records
            // the response bean and the raw result string.
            bizAccess.doTokenRelease(bean, new HttpWmmpRequestCallback() {
                
                @Override
                public void doRequestSuccess(ResultInfo result) {
                    if (result != null) {
                        TokenReleaseBeanRep bean = (TokenReleaseBeanRep) result.getResponseBean();
                        if (bean != null) {
                            if (bean.getRetcode() == 0) {
                                isSuccess = true;
                                resData = bean;
                                xmlResData = result.getResultStr();
                            } else {
                                isSuccess = false;
                                // The server's nonzero return code is stored as is, with no
                                // mapping to a task code; retcode 255 stays 255 here, while login
                                // and logout turn it into -1002.
                                rspCode = bean.getRetcode();
                            }
                        }
                    }
                }
                
                @Override
                public void doRequestFail(ResultInfo result) {
                    doRespFailure();
                }
            });
        } catch (Exception e) {
            // Exceptions from building or sending the request are reported through doRespFailure,
            // and the message is still sent by the finally block.
            e.printStackTrace();
            doRespFailure();
        }finally{
            sendHandleMsg(this, TaskTypeFactory.TYPE_TOKEN_RELEASE);
        }

    }

}
