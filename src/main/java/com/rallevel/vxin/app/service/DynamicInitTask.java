/*
 * Runnable that asks the colleague circle manager to fetch its circle asset id with the
 * application context, printing any exception so it does not end the thread.
 */
package com.rallevel.vxin.app.service;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.dynamic.service.ColleagueCircleManager;

class DynamicInitTask implements Runnable {
    final AppService service;

    DynamicInitTask(AppService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            ColleagueCircleManager colleagueCircleManager = ColleagueCircleManager.getInstance();
            colleagueCircleManager.fetchCircleAssetId(GlobalContext.getInstance().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
