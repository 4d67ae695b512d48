/*
 * Logs the terminal in with a verification code and, on success, persists the session returned by
 * the server and schedules token renewal. run() checks the network, signs with the pad or normal
 * signature, and sends the MD5 of the code in a LoginBean through HttpWMMPBizAccess; the callback
 * fills the inherited result fields. On a zero return code, saveConfig stores the terminal id,
 * token, expiry, decrypted keys and proxy URLs. The callback then broadcasts the new token and
 * arms the refresh timer only if saveConfig left isSuccess true. The finally block records
 * isSuccess as the logged-in flag and posts TYPE_LOGIN.
 */
package com.dorvonor.gz.http_wmmp.task;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.dorvonor.gz.http_wmmp.Interface.HttpWmmpRequestCallback;
import com.dorvonor.gz.http_wmmp.bean.LoginBean;
import com.dorvonor.gz.http_wmmp.bean.LoginBeanRep;
import com.dorvonor.gz.http_wmmp.bean.ResultInfo;
import com.dorvonor.gz.http_wmmp.brocast.ApplyTokenReceiver;
import com.dorvonor.gz.http_wmmp.brocast.BrocastUtil;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.httpBiz.HttpWMMPBizAccess;
import com.dorvonor.gz.http_wmmp.logger.WriteLogUtil_httpwmmp;
import com.dorvonor.gz.http_wmmp.utils.DES_httpwmmp;
import com.dorvonor.gz.http_wmmp.utils.MD5Utils_httpwmmp;
import com.dorvonor.gz.http_wmmp.utils.SharedPreferencesUtil_httpwmmp;

import java.io.UnsupportedEncodingException;

/**
 * 登录异步任务
 *
 */
public class LoginTask extends BaseTask {

    /**
     * mVerifyCode is kept in plain form because saveConfig derives the session-key decryption key
     * from its UTF-8 bytes.
     */
    private String mVerifyCode, channel_id, user_id;
    Context mCtx;
    private boolean isPad = false;

    public LoginTask(Context ctx, String verifyCode, String channel_id,
            String user_id, boolean isPad, Handler handler) {
        this.mCtx = ctx;
        this.mVerifyCode = verifyCode;
        this.channel_id = channel_id;
        this.user_id = user_id;
        this.isPad = isPad;
        this.type = TaskTypeFactory.TYPE_LOGIN;
        mhandler = handler;
    }
    

    /**
     * 保存登陆参数
     * @param bean
     */
    final void saveConfig(LoginBeanRep bean){
        
        //保存TERMINALID
        ConfigManager_httpwmmp.saveTerminalid(mCtx, bean.getTerminalid());

        //保存token，到期时间提前1800秒
        ConfigManager_httpwmmp.saveToken(mCtx, bean.getToken());
        // Stores expiry as epoch milliseconds, 1800 seconds early: validtime "7200" gives now +
        // (7200 - 1800) * 1000 = now + 5,400,000 ms. A non-numeric validtime throws
        // NumberFormatException here, out of saveConfig, before any of the remaining values are
        // saved.
        SharedPreferencesUtil_httpwmmp.putString(mCtx, "sp_validtime", String.valueOf(System.currentTimeMillis()+((Integer.parseInt(bean.getValidtime())-1800)*1000)));
        
        
        //保存验证码

        ConfigManager_httpwmmp.saveRegisterCode(mCtx, mVerifyCode);
        
        try {
            //用验证码解密上行、下行及基础密钥
            String upKey, downKey, baseKey;
            Log.d(null, "0000000000000000000");
            // The up, down and base keys each arrive hex-encoded and are 3DES-ECB decrypted with
            // the verification code bytes as the key before being stored.
            upKey = DES_httpwmmp.decryptThreeDESECBToString(mVerifyCode.getBytes("UTF-8"), DES_httpwmmp.hexStr2ByteArr(bean.getUpkey()));
            SharedPreferencesUtil_httpwmmp.putString(mCtx, "SP_upkey", upKey);
            downKey = DES_httpwmmp.decryptThreeDESECBToString(mVerifyCode.getBytes("UTF-8"), DES_httpwmmp.hexStr2ByteArr(bean.getDownkey()));
            SharedPreferencesUtil_httpwmmp.putString(mCtx, "SP_downkey", downKey);
            baseKey = DES_httpwmmp.decryptThreeDESECBToString(mVerifyCode.getBytes("UTF-8"), DES_httpwmmp.hexStr2ByteArr(bean.getBasekey()));
            SharedPreferencesUtil_httpwmmp.putString(mCtx, "SP_basekey", baseKey);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();// 这个发生在用不支持的encoding方式转String对象时
            // Both catches clear isSuccess, which is how saveConfig reports a failed decryption to
            // the callback. Execution continues, so the key validity times, session key and proxy
            // URLs below are still written.
            isSuccess = false;
        } catch (Exception e) {
            e.printStackTrace();// 这个发生在解密时
            isSuccess = false;
        }

        SharedPreferencesUtil_httpwmmp.putString(mCtx,
                "SP_upkeyvalidtime",
                bean.getUpkeyvalidtime());
        SharedPreferencesUtil_httpwmmp.putString(mCtx,
                "SP_downkeyvalidtime",
                bean.getDownkeyvalidtime());
        SharedPreferencesUtil_httpwmmp.putString(mCtx,
                "SP_basekeyvalidtime",
                bean.getBasekeyvalidtime());

        SharedPreferencesUtil_httpwmmp.putString(mCtx,
                "SP_sessionkey",
                bean.getSessionkey());
        SharedPreferencesUtil_httpwmmp.putString(mCtx,
                "SP_srvproxyurl",
                bean.getSrvproxyurl());
        SharedPreferencesUtil_httpwmmp.putString(mCtx,
                "SP_downloadproxyurl",
                bean.getDownloadproxyurl());

        // 保存当前用户当前登录时间戳
        SharedPreferencesUtil_httpwmmp.putString(mCtx,
                "SP_Login_currentTime", bean.getCurtime());
        
		// Writes the login timestamp, stored IMSI and IMEI, terminal id and token lifetime to the
		// business log.
		WriteLogUtil_httpwmmp.writeBizLog("----登陆后" + " SP_Login_currentTime="
				+ bean.getCurtime() + "\n\r" + "imsi="
				+ ConfigManager_httpwmmp.getIMSI(mCtx) + "\n\r" + "imei="
				+ ConfigManager_httpwmmp.getIMEI(mCtx) + "\n\r"
				+ "terminalid=" + bean.getTerminalid() + "\n\r" + "token有效时间="
				+ bean.getValidtime(), mCtx);
    }
    

    @Override
    public void run() {
        try {

            // 判断网络情况
            if (!checkNet(mCtx)) {
                return;
            }

            HttpWMMPBizAccess httpBizAccess = HttpWMMPBizAccess.getInstance(mCtx);

            String terminalinfo = ConfigManager_httpwmmp.getTerminalinfo(mCtx);

			// Pad terminals sign with getPadSignature and others with getSignature, chosen by the
			// isPad flag given to the constructor.
			String sig = isPad ? ConfigManager_httpwmmp.getPadSignature(mCtx)
					: ConfigManager_httpwmmp.getSignature(mCtx);
            // The request carries the MD5 digest of the code, not the code itself.
            String code = MD5Utils_httpwmmp.LongMD5(mVerifyCode);
            LoginBean bean = new LoginBean(mCtx, sig, "00000001", 0, code,
                    terminalinfo, "", "");
            

            httpBizAccess.doLogin(bean, new HttpWmmpRequestCallback() {
                
                @Override
                public void doRequestSuccess(ResultInfo result) {
                    if (result != null) {
                        LoginBeanRep bean = (LoginBeanRep) result.getResponseBean();
                        if (bean != null) {
                            if (bean.getRetcode() == 0) {
                                resData = bean;
                                xmlResData = result.getResultStr();
                                // isSuccess must be set true before saveConfig runs, because
                                // saveConfig can only clear it and the check below relies on that.
                                isSuccess = true;
                                //保存登陆参数
                                saveConfig(bean);
                                // A decryption failure stops here, with no token broadcast and no
                                // refresh timer, and the finally block then records the user as
                                // not logged in.
                                if (!isSuccess) {
                                    return;
                                }
                                
                                //发送新token广播
                                BrocastUtil.sendNewTokenBrocast(mCtx, true, bean.getToken());
                                
                                Log.d("Token",
                                        "token有效期："
                                                + bean.getValidtime());
            					Log.v("Token", "login token间隔="+(Integer.parseInt(bean.getValidtime()) - 1800));
                                // 在token过期前1800秒启动刷新定时
                                if ((Integer.parseInt(bean.getValidtime()) - 1800) > 0) {
                                    ApplyTokenReceiver.startTimingToken(mCtx,
                                            (Integer.parseInt(bean.getValidtime()) - 1800) * 1000);
                                }
                                
                            } else {
                                isSuccess = false;
                                // Known return codes map to task codes: 5 to -2001, 6 to -2002, 10
                                // to -2003, 11 to -2004, 13 to -2005, 15 to -2006 and 255 to
                                // -1002. Any other nonzero code becomes -1; for example 7 gives
                                // -1.
                                int rspCode = -1;
                                if (bean != null) {
                                    switch (bean.getRetcode()) {
                                        case 5:
                                            rspCode = -2001;
                                            break;
                                        case 6:
                                            rspCode = -2002;
                                            break;
                                        case 10:
                                            rspCode = -2003;
                                            break;
                                        case 11:
                                            rspCode = -2004;
                                            break;
                                        case 13:
                                            rspCode = -2005;
                                            break;
                                        case 15:
                                            rspCode = -2006;
                                            break;
                                        case 255:
                                            rspCode = -1002;
                                            break;
                                    }
                                }
                                LoginTask.this.rspCode = rspCode;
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
            doRespFailure();
            e.printStackTrace();
        }finally{
            // This runs on every exit, including the early no-network return, so the logged-in
            // flag mirrors isSuccess as it stands when run ends.
            ConfigManager_httpwmmp.setUserLogined(mCtx, isSuccess);
            sendHandleMsg(this, TaskTypeFactory.TYPE_LOGIN);
        }
    }

}
