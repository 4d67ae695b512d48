/*
 * Starts platform operations from static helpers that keep no state of their own. Each method
 * wraps its arguments and the caller's Handler in a task object and hands it to the shared
 * TaskManager_httpwmmp instance to execute. Nothing is returned to the caller, so the Handler
 * passed into the task is the only link back to it.
 */
package com.dorvonor.gz.http_wmmp.httpBiz;

import android.content.Context;
import android.os.Handler;

import com.dorvonor.gz.http_wmmp.task.ApplyTokenTask;
import com.dorvonor.gz.http_wmmp.task.GetAppDetailTask;
import com.dorvonor.gz.http_wmmp.task.GetAppListTask;
import com.dorvonor.gz.http_wmmp.task.GetHomeDomainTask;
import com.dorvonor.gz.http_wmmp.task.GetOnlineStatusTask;
import com.dorvonor.gz.http_wmmp.task.GetRandomNum;
import com.dorvonor.gz.http_wmmp.task.GetVerifyCodeTask;
import com.dorvonor.gz.http_wmmp.task.LoginTask;
import com.dorvonor.gz.http_wmmp.task.LogoutTask;
import com.dorvonor.gz.http_wmmp.task.TaskManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.task.TokenReleaseTask;

import java.util.List;

/**
 * 业务简单调用类
 *
 */
public class SimpleBizAccess_httpwmmp {

    /**
     * 申请发送通道
     */
    public static void applyToken(Context context, Handler mHandler) {
        // The channel-apply task needs only the context and the Handler.
        ApplyTokenTask applyTokenTask = new ApplyTokenTask(context, mHandler);
        TaskManager_httpwmmp.getInstance().execute(applyTokenTask);
    }

    /**
     * 释放发送通道
     */
    public static void releaseToken(Context context, Handler mHandler) {
        TokenReleaseTask tokenReleaseTask = new TokenReleaseTask(context,
                mHandler);
        TaskManager_httpwmmp.getInstance().execute(tokenReleaseTask);
    }

    public static void getAppDetail(Context context, String appId,
                                    Handler handler) {
        // appId is passed unchanged to GetAppDetailTask.
        GetAppDetailTask task = new GetAppDetailTask(context, appId, handler);
        TaskManager_httpwmmp.getInstance().execute(task);
    }

    public static void getAppList(Context context, Handler handler) {
        GetAppListTask task = new GetAppListTask(context, handler);
        TaskManager_httpwmmp.getInstance().execute(task);
    }

    public static void getHomeDomain(Context context, String msisdn,
                                     Handler handler) {
        // msisdn is forwarded as is; getRandomNum takes the same kind of inputs but builds a
        // different task.
        GetHomeDomainTask getHomeDomainTask = new GetHomeDomainTask(context,
                msisdn, handler);
        TaskManager_httpwmmp.getInstance().execute(getHomeDomainTask);
    }

    /**
     * 获取在线状态
     */
    public static void getOnlineStatus(Context context, List list,
                                       Handler handler) {
        // The list is handed over as is; which entries it must hold is decided by
        // GetOnlineStatusTask.
        GetOnlineStatusTask getOnlineStatusTask = new GetOnlineStatusTask(
                context, list, handler);
        TaskManager_httpwmmp.getInstance().execute(getOnlineStatusTask);
    }

    public static void getRandomNum(Context context, String msisdn,
                                    Handler handler) {
        GetRandomNum randomNum = new GetRandomNum(context, msisdn, handler);
        TaskManager_httpwmmp.getInstance().execute(randomNum);
    }

    public static void getRegisterCode(String random, String operate,
                                       String to, Context context, Handler handler) {
        // Unlike the other helpers, context and handler come after random, operate and to, in the
        // same order as the task constructor.
        GetVerifyCodeTask getVerifyCodeTask = new GetVerifyCodeTask(random,
                operate, to, context, handler);
        TaskManager_httpwmmp.getInstance().execute(getVerifyCodeTask);
    }

    public static void login(Context context, String msisdn, String secretKey,
                             String smsCode, boolean isFirst, Handler handler) {
        LoginTask loginTask = new LoginTask(context, msisdn, "",
                "", isFirst, handler);
        TaskManager_httpwmmp.getInstance().execute(loginTask);
    }

    public static void logout(Context context, int type, Handler handler) {
        // type is passed straight to LogoutTask, which gives it its meaning.
        LogoutTask logoutTask = new LogoutTask(context, type, handler);
        TaskManager_httpwmmp.getInstance().execute(logoutTask);
    }
}
