/*
 * Reacts to message 0 from the network probe by asking TokenUtil to check whether the token has
 * expired and logging the network change. It acts only if the owning receiver has already stored a
 * context.
 */
package com.rallevel.vxin.app.broadcast;

import android.os.Handler;
import android.os.Message;

import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.utils.bizapi.TokenUtil;

class NetworkHandler extends Handler {
    final NetworkReciver receiver;

    NetworkHandler(NetworkReciver reciver) {
        this.receiver = reciver;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                if (receiver.context != null) {
                    TokenUtil.getInstance(receiver.context).checkTokenExpired();
                    LogManager.logWithErrorFlag("NetworkReciver",
                            "core/netchange", "网络变化,检测token", true);
                }
                break;
        }
    }
}
