/*
 * In doInBackground, posts the given request body to the activity's requestUrl. onSuccess logs the
 * response under the activity's tag and hands it to the activity's handleResult. Unlike the album
 * variant, it does not close a progress dialog here.
 */
package com.rallevel.vxin.filephoto.activity;

import android.content.Context;

import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.log.LogManager;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class CreateFolderRequestTask extends LoadingTask {
    private final String params;
    final CreateFolderActivity activity;

    CreateFolderRequestTask(CreateFolderActivity createfolderactivity, Context context, String s) {
        super(context);
        activity = createfolderactivity;
        params = s;
    }

    @Override
    public void onSuccess(Object obj) {
        handleResult((String) obj);
    }

    public void handleResult(String s) {
        LogManager.logWithErrorFlag(CreateFolderActivity.TAG, "http/default", (new StringBuilder()).append("\u521B\u5EFA\u6587\u4EF6\u5939\u7ED3\u679C\uFF1A").append("onSuccess\uFF1A").append(s).toString(), false);
        // Logging runs first, so the response is recorded even if handleResult fails.
        activity.handleResult(s);
    }

    @Override
    public Object doInBackground() {
        return executeAndNotify();
    }

    public String executeAndNotify() {
        return PersonPostsHandle.sendPostRequest(activity.requestUrl, params);
    }
}
