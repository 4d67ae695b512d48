/*
 * Binder handed out by SmsChatBinderService.onBind that holds a reference to the service which
 * created it.
 */
package com.rallevel.vxin.systemsms.service;

import android.os.Binder;

public class LocalBinder extends Binder {

    final SmsChatBinderService service;

    public LocalBinder(final SmsChatBinderService service) {
        this.service = service;
    }
}
