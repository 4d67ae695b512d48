/*
 * Refreshes post counts when the network is up, then broadcasts UP_COUNT_ACTION so listeners can
 * update. With no network it does nothing.
 */
package com.rallevel.vxin.dynamic.bean;

import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.dynamic.service.ColleagueCircleManager;
import com.rallevel.vxin.utils.NetUtil;

public class PraiseSyncTask implements Runnable {

    private Context appContext;

    public PraiseSyncTask(Context context) {
        appContext = context;
    }

    @Override
    public void run() {
        try {
            boolean isNetAvailable = NetUtil.isNetEnabled(appContext);
            if (isNetAvailable) {
                ColleagueCircleManager.getInstance().refreshPostsCount(appContext);
                Intent intent = new Intent(DynamicConstants.UP_COUNT_ACTION);
                appContext.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
