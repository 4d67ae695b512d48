/*
 * Receives the result of the background contact download. Code 0 sets ContactStatus.loginState to
 * 3. Anything else, including a null result, sets 2 and toasts the message when there is one.
 * ACTION_LOGIN_RESULT is broadcast either way.
 */
package com.rallevel.vxin.app.service;

import android.content.Intent;

import com.b.a.a.cache.Result;
import com.rallevel.vxin.contacts.status.ContactStatus;
import com.rallevel.vxin.utils.ToastUtils;

class ResultCallback implements com.b.a.a.cache.ResultCallback {
    final AppService service;

    ResultCallback(AppService service) {
        this.service = service;
    }

    @Override
    public void onResult(Result result) {
        if (result != null && result.getCode() == 0) {
            ContactStatus.loginState = 3;
        } else {
            if (result != null) {
                ToastUtils.toastLong(service.getApplicationContext(), result.getMessage());
            }
            ContactStatus.loginState = 2;
        }
        Intent intent = new Intent(ContactStatus.ACTION_LOGIN_RESULT);
        service.sendBroadcast(intent);
    }
}
