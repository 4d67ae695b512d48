package com.rallevel.vxin.group.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.b.a.a.cache.ApiUrls;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * On a connectivity change, starts the worker with the personal-group zip URL once either Wi-Fi or
 * mobile data is connected.
 */
class AddGroupNetworkReceiver extends BroadcastReceiver {
    final AddGroupActivity activity;

    AddGroupNetworkReceiver(AddGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                boolean isConnected = false;
                ConnectivityManager connMgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // Either network being connected is enough, and the mobile check can only turn the
                // flag on. getNetworkInfo returns null for a network type the device lacks; a
                // missing mobile network is skipped, and the outer catch absorbs any other exception.
                isConnected = (NetworkInfo.State.CONNECTED == connMgr
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                        .getState());
                NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                isConnected = (mobileInfo != null
                        && NetworkInfo.State.CONNECTED == mobileInfo.getState()) ? true : isConnected;
                if (isConnected) {
                    try {
                        // IO errors from building the URL or starting the worker are only logged.
                        // The next connectivity change tries again.
                        String url = ApiUrls.createPersonalGroupZipUrl();
                        activity.startWorker(url);
                    } catch (SocketTimeoutException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (final Throwable t) {
            t.printStackTrace();
        }
    }
}
