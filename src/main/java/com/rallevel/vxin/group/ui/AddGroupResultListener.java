/*
 * Receives the outcome of a group-creation request and hands it to
 * AddGroupActivity.handleCreateResult. The result's data must be a CallbackResult, or the cast
 * throws.
 */
package com.rallevel.vxin.group.ui;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.CallbackResult;

class AddGroupResultListener implements ResultCallback {
    final
    AddGroupActivity activity;

    AddGroupResultListener(AddGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Result result) {
        final CallbackResult callbackResult = (CallbackResult) result.getData();
        activity.handleCreateResult(callbackResult);
    }
}
