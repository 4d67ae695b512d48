/*
 * One-off connectivity check run on its own thread when the service starts, reading and writing
 * the service's firstRun and lastLocalIp directly. Only a blank local IP counts as offline here.
 * An unchanged IP returns at once. A new IP tears down registration, waits 4 s if one existed,
 * makes sure a SIP engine is started and then logs in.
 */
package com.rallevel.vxin.app.service;

import android.net.NetworkInfo;

import com.rallevel.vxin.app.sync.SipLoginUtil;
import com.rallevel.vxin.sipcall.main.SipEngine;
import com.rallevel.vxin.sipcall.util.SipHelper;
import com.rallevel.vxin.utils.StringUtils;

import org.quasatro.ngn.NgnEngine;

class NetChangeThread extends Thread {
    final ListenNetStateService service;

    NetChangeThread(ListenNetStateService service) {
        this.service = service;
    }

    @Override
    public void run() {
        super.run();
        String localIp = NgnEngine.getInstance().getNetworkService().getLocalIP(false);
        NetworkInfo netInfo = ListenNetStateService.getActiveNetwork(service);
        boolean sipIsRegister = NgnEngine.getInstance().getSipService().isRegistered();
        if (StringUtils.isBlank(localIp)) {
            // The hint text follows the same first-run rule as the service's receiver path.
            if (sipIsRegister || service.firstRun) {
                String str = "SIP已断开，请检查网络";
                if (service.firstRun) {
                    service.firstRun = false;
                    str = "SIP登录失败，请检查网络";
                }
                SipHelper.init(service, str);
            }
            service.refreshSipRegistration();
            service.lastLocalIp = null;
        } else {
            if (StringUtils.isBlank(localIp) || localIp.equals(service.lastLocalIp)) {// 兼容切换、联网操作逻辑
                return;
            } else {
                // Unlike the receiver path, a new IP is not skipped on the first run, so login
                // goes ahead.
                service.lastLocalIp = localIp;
            }

            service.refreshSipRegistration();
            // 需要延迟一段时间再登录
            if (netInfo != null) {
                if (sipIsRegister) {
                    try {
                        Thread.sleep(4000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // With no instance yet, ensureEngine is tried and its result kept only if it is a
                // SipEngine; a found engine is started before login.
                SipEngine engine = SipEngine.obtainInstance();
                if (engine == null) {
                    if (SipEngine.ensureEngine() != null) {
                        if (SipEngine.ensureEngine() instanceof SipEngine) {
                            engine = (SipEngine) SipEngine.ensureEngine();
                        }
                    }
                }
                if (engine != null) {
                    engine.start();
                    engine.getSipService();
                }
                SipLoginUtil.startLogin(service);

            }
            return;
        }
    }
}
