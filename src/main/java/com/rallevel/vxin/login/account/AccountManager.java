/*
 * Coordinates the account lifecycle. It passes home-domain, random-number, register-code, login
 * and logout requests to SimpleBizAccess_httpwmmp, whose replies arrive on the Handler supplied,
 * and it records login state in shared preferences and AppConfig. On success, onLoginSuccess
 * stores the phone number and clears old data when the number has changed. Logout happens either
 * at once through logout or after the server reply through LogoutHandler; both paths clear the
 * login flags, close the main tab, tear down SIP and services through cleanupSession, and reopen
 * LoginActivity.
 */
package com.rallevel.vxin.login.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.TextView;

import com.b.a.a.util.AppConfig2;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.app.service.AppService;
import com.rallevel.vxin.app.service.ListenNetStateService;
import com.rallevel.vxin.common.service.LogService;
import com.rallevel.vxin.login.ui.LoginActivity;
import com.rallevel.vxin.sipcall.service.NativeService;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.data.SharedPreferencesUtil;
import com.rallevel.vxin.utils.network.NetWorkUtil;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.httpBiz.SimpleBizAccess_httpwmmp;
import com.callarix.message.dao.SipMsgCacheDao;

import java.io.File;

import org.quasatro.ngn.NgnEngine;
import org.quasatro.ngn.services.INgnSipService;
import org.quasatro.ngn.sip.NgnSipSession;
import org.quasatro.ngn.utils.AlarmTools;

/**
 * 账号管理类
 *
 */
public class AccountManager  {
	
	private static AccountManager instance;
	/**
	 * The singleton keeps the context from the first getInstance call, and contexts passed to
	 * later calls are ignored.
	 */
	private Context context;

	public AccountManager(Context context) {
		this.context = context;
	}

    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager(context);
        }
        return instance;
    }


    /**
     * Maps network and server result codes to user-facing text. Code -1 reads the no-network
     * string resource, and unknown codes fall to default with the code appended, so -5 yields the
     * generic message followed by -5.
     */
    public String getErrorMessage(int errorCode) {
        String errorMessage = "";
        switch (errorCode) {
		case -1:
			errorMessage = context.getString(R.string.no_network);
			break;
		case -1001:
			errorMessage = "申请的手机号码不存在或状态非法,请检查";
			break;
		case -1002:
			errorMessage = "其他异常";
			break;
		case -2001:
			errorMessage = "操作失败,通信协议不兼容";
			break;
		case -2002:
			errorMessage = "登录失败，终端没有注册";
			break;
		case -2003:
			errorMessage = "登录失败，用户状态为暂停使用";
			break;
		case -2004:
			errorMessage = "登录失败，用户状态为长期停用";
			break;
		case -2005:
			errorMessage = "登录失败，没有验证码，需要输入验证码";
			break;
		case -2006:
			errorMessage = "登录失败，验证码错误";
			break;
		case -3001:
			errorMessage = "请求失败，摘要错误 ";
			break;
		case -3002:
			errorMessage = "登出失败，请重试";
			break;
		case -4001:
			errorMessage = "申请令牌失败";
			break;
		case -4002:
			errorMessage = "申请令牌失败,密码错误";
			break;
		default:
			errorMessage = "其他异常" + errorCode;
			break;
		}
        return errorMessage;
    }

    public void requestHomeDomain(Context context, String phoneNum, Handler handler) {
        // The home-domain URL is saved to the config before the request is issued.
        ConfigManager_httpwmmp.saveGetDomainHostUrl(context, "http://cloud-push.example/apppush/GetHomeDomain");
        SimpleBizAccess_httpwmmp.getHomeDomain(context, phoneNum, handler);
    }

    public void login(Context context, String userName, String password, String vreifyCode, boolean autoLogin, Handler handler) {
        SimpleBizAccess_httpwmmp.login(context, userName, password, vreifyCode, autoLogin, handler);
    }

    public void setTextIfNotNull(TextView textView, String text) {
        if (textView != null && text != null)
            textView.setText(text);
    }

    public void requestRegisterCode(String phoneNo, String registerCode, String identifyingCode, Context context, Handler handler) {
        SimpleBizAccess_httpwmmp.getRegisterCode(phoneNo, registerCode, identifyingCode, context, handler);
    }

    public void onLoginSuccess(String userName, boolean newPhone) {
        SharedPreferencesUtil.putBoolean(context, "Sp_Logined", true);
        AppConfig.setLogined(context, ConfigManager_httpwmmp.isUserLogined(context));
        // The number must be compared before Sp_OlderPhone is overwritten below; when it differs
        // or newPhone is set, the new number is stored and the previous account's data is cleared.
        boolean isChanged = isOlderPhoneChanged(context, userName);
        if (isChanged || newPhone) {
            SharedPreferencesUtil.putString(context, "Sp_OlderPhone", userName);
            AppConfig.delDataAfterLogined();
        }

        AppConfig.saveGetHostUrl(context, "http://cloud-push.example/apppush/GetHomeDomain");
    }

    /**
     * 是否是不同的手机号
     *
     * @return true表示号码为空或与上一个手机号不同，false表示相同
     */
    public static boolean isOlderPhoneChanged(Context context, String phoneNumber) {
        // With no number stored yet the default is empty and differs from any real number, so the
        // first login counts as a change.
        return StringUtil.isEmpty(phoneNumber)
                || !SharedPreferencesUtil.getString(context, "Sp_OlderPhone", "").equals(phoneNumber);
    }

    public boolean isLogined() {
        return SharedPreferencesUtil.getBoolean(context, "Sp_Logined", false);
    }

    public void logout(Context context) {
        // Nothing at all happens when the global context is not set.
        if (GlobalContext.getInstance() != null) {
            ConfigManager_httpwmmp.setUserLogined(context, false);
            ConfigManager_httpwmmp.clearConfig(context);

            AppConfig.setLogined(context, false);
            AppConfig.saveUserName(context, "");

            Intent it = new Intent("com.rallevel.vxin.CLOSE_MAIN_TAB");
            context.sendBroadcast(it);//发送关闭主标签页的广播
            SharedPreferencesUtil.putBoolean(context, "SP_GOBack_HomePage",false);


            cleanupSession(context);

            // Cached messages whose content matches the forced-offline marker are removed before
            // the login screen opens.
            SipMsgCacheDao.getInstance(GlobalContext.getInstance()).deleteByMsg("content:\"@scf:force_offline@\"");
            Intent intent = new Intent(context, LoginActivity.class);
            // NEW_TASK lets a non-Activity context start the screen, and CLEAR_TASK drops the
            // existing back stack; the force extra is set only on this path, not in LogoutHandler.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("force", "yes");
            context.startActivity(intent);
        }
    }

    public void requestRandomNum(Context context, String phoneNo, Handler handler) {
        SimpleBizAccess_httpwmmp.getRandomNum(context, phoneNo, handler);
    }

    @SuppressLint("HandlerLeak")
    public void requestLogout(Context context) {
        // The handler is created before the network check, and Handler's no-argument constructor
        // binds to the calling thread's Looper, so this must run on a thread that has one. Without
        // a connection only a toast is shown and no request is sent.
        Handler handler = new LogoutHandler(AccountManager.this, context);
        if (!NetWorkUtil.isConnected(context)) {
            ToastUtils.show(context, context.getString(R.string.no_network));
        } else {
            SimpleBizAccess_httpwmmp.logout(context, 0, handler);
        }
    }

    /**
     * 清理会话
     */
    public void cleanupSession(Context context) {
        NgnEngine.getInstance().action = 0;

        System.gc();// 手动垃圾回收
        INgnSipService sipService = NgnEngine.getInstance().getSipService();
        // A session that is still connecting or terminating has its stack stopped, while a
        // registered one is unregistered; in any other state the SIP stack is left as it is.
        if (sipService.getRegistrationState() == NgnSipSession.ConnectionState.CONNECTING
                || sipService.getRegistrationState() == NgnSipSession.ConnectionState.TERMINATING) {
            // 强制停止服务
            sipService.stopStack();
        } else if (sipService.isRegistered()) {
            // 反注册
            sipService.unRegister();
        }
        // Services and the alarm are stopped after the SIP step, and at the end two local database
        // files are deleted if present, so the next account starts without them.
        context.stopService(new Intent(context, ListenNetStateService.class));//停止网络监测服务
        context.stopService(new Intent(context, AppService.class));
        context.stopService(new Intent(context, LogService.class));
        context.stopService(new Intent(context, NativeService.class));// 关闭服务
        AlarmTools alarmTools = new AlarmTools();
        alarmTools.cancleAlarm();

        File dbFile = AppConfig2.getApplication().getFileStreamPath("vcc.db3");
        if (dbFile.exists()) {
            dbFile.delete();
        }
        File mdFile = AppConfig2.getApplication().getDatabasePath("app_db.db");
        if (mdFile.exists()) {
            mdFile.delete();
        }
    }

}
