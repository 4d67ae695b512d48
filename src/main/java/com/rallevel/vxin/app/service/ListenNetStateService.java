/*
 * Keeps SIP registration in step with connectivity. Each onStartCommand registers a connectivity
 * receiver and starts a NetChangeThread for an immediate check, while later CONNECTIVITY_ACTION
 * broadcasts reach onNetworkChanged. Both paths share firstRun and lastLocalIp. A blank IP or
 * missing network tears down registration and clears lastLocalIp. An unchanged IP only logs in
 * again when not registered. A new IP replaces the old registration with a fresh login. On the
 * first check, firstRun picks a login-failed hint, or skips the login in the receiver path.
 */
package com.rallevel.vxin.app.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import com.rallevel.vxin.app.sync.SipLoginUtil;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.sipcall.util.SipHelper;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DateFormatUtil;
import com.rallevel.vxin.utils.StringUtils;
import com.callarix.im.sdk.http.config.PropertiesConfig;

import org.quasatro.ngn.NgnEngine;
import org.quasatro.ngn.services.INgnSipService;
import org.quasatro.ngn.sip.NgnSipSession;

public class ListenNetStateService extends Service {
    /**
     * True until the first check finishes; package-visible so NetChangeThread can read and clear
     * it.
     */
    boolean firstRun = true;
    private String TAG = "ListenNetStateService";
    /**
     * Last non-blank local IP a check acted on, shared with NetChangeThread.
     */
    String lastLocalIp;
    private BroadcastReceiver netChangeReceiver = new NetChangeReceiver(this);

    public ListenNetStateService() {
        super();
    }

    /**
     * 刷新Sip注册
     */
    final void refreshSipRegistration() {
        // A session still connecting or terminating has its whole stack stopped; otherwise an
        // existing registration is unregistered, and nothing happens when there is none.
        INgnSipService sipService = NgnEngine.getInstance().getSipService();
        if (sipService.getRegistrationState() == NgnSipSession.ConnectionState.CONNECTING
                ||
                sipService.getRegistrationState() == NgnSipSession.ConnectionState.TERMINATING) {
            sipService.stopStack();
        } else {
            if (sipService.isRegistered()) {
                sipService.unRegister();
            }
        }

    }

    /**
     * 网络变化时的回调
     */
    final void onNetworkChanged(Context context, Intent intent) {
        try {
            // Other actions are ignored, and any exception in the body is caught and printed.
            if (StringUtils.isEquals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                Log.i("", "NgnSipService-sipNetworkChange");
                String localIp = NgnEngine.getInstance().getNetworkService().getLocalIP(false);
                NetworkInfo netInfo = getActiveNetwork(context);
                boolean sipIsRegister = NgnEngine.getInstance().getSipService().isRegistered();
                // 断网处理
                if (StringUtils.isBlank(localIp) || netInfo == null) {
                    if (sipIsRegister || firstRun) {
                        String str = "SIP已断开，请检查网络";
                        // On the first check the hint says login failed rather than disconnected,
                        // and firstRun is cleared so later disconnects use the disconnected text.
                        if (firstRun) {
                            str = "SIP登录失败，请检查网络";
                            firstRun = false;
                        }
                        SipHelper.init(this, str);
                    }

                    LogManager.logWithErrorFlag(TAG, "core/netchange", "sip_state\n" + DateFormatUtil.gethTime() + ": netInfo == " + netInfo, true);
                    refreshSipRegistration();
                    // Clearing lastLocalIp makes the next connection count as an IP change and
                    // start a fresh login.
                    lastLocalIp = null;
                } else {
                    // Same IP as before, e.g. reconnecting to the same network: only a lost
                    // registration is redone, by tearing down, blocking the calling thread for 2
                    // s, then logging in.
                    if (StringUtils.isBlank(localIp) || localIp.equals(lastLocalIp)) {// 兼容切换、联网操作逻辑
                        if (!sipIsRegister) {
                            refreshSipRegistration();
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            if (netInfo != null) {
                                SipLoginUtil.startLogin(this);
                            }
                        }
                        return;
                    } else {
                        lastLocalIp = localIp;
                        // A new IP on the very first check is only recorded, and no login starts.
                        if (firstRun) {// 首次进入时跳过登录
                            firstRun = false;
                            return;
                        }
                    }

                    LogManager.logWithErrorFlag(TAG, "core/netchange", "网络切换，开始登录", true);
                    // Any old registration is torn down first, and the 2 s pause before login is
                    // only taken when one existed.
                    if (sipIsRegister) {
                        refreshSipRegistration();
                    }
                    // 需要延迟一段时间再登录
                    if (netInfo != null) {
                        if (sipIsRegister) {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        SipLoginUtil.startLogin(this);
                    }
                    return;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void registerNetReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netChangeReceiver, filter);
    }

    private void startNetCheckThread(Context context) {
        NetChangeThread thread = new NetChangeThread(this);
        thread.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so the service can be started but not bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the receiver registration made in onStartCommand.
        unregisterReceiver(netChangeReceiver);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogManager.logWithErrorFlag(TAG, "core/netchange", "onLowMemory()", false);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        LogManager.logWithErrorFlag(TAG, "core/netchange", "Service启动 onStart()", false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogManager.logWithErrorFlag(TAG, "core/netchange", "onStartCommand()", false);
        registerNetReceiver();
        boolean isRegister = NgnEngine.getInstance().getSipService().isRegistered();
        LogManager.logWithErrorFlag(TAG, "core/netchange", "sip register=" + isRegister, false);
        LogManager.logWithErrorFlag(TAG, "core/netchange", "isfirstIn=" + firstRun, false);
        // Properties are loaded from the configured host before the check thread runs.
        PropertiesConfig.loadProp(AppConfig.getImpHost());
        startNetCheckThread(this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogManager.logWithErrorFlag(TAG, "core/netchange", "onTrimMemory()", false);
    }

    /**
     * 获取网络状态
     */
    public static NetworkInfo getActiveNetwork(Context context) {
        // Returns null for a null context, a missing connectivity service or no active network;
        // callers treat null as offline.
        if (context == null)
            return null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return null;
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni;
    }

}
