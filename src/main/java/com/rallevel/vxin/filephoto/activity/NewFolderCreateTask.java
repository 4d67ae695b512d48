/*
 * Task that posts the new-folder data to the activity's requestUrl. With the reply string, it logs
 * the reply, closes the progress dialog and lets the activity parse the result.
 */
package com.rallevel.vxin.filephoto.activity;

import android.content.Context;

import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.log.LogManager;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class NewFolderCreateTask extends LoadingTask {
    final NewFolderActivity activity;
    private final String postData;

    NewFolderCreateTask(NewFolderActivity activity, Context context, String postData) {
        super(context);
        this.activity = activity;
        this.postData = postData;
    }

    @Override
    public void onSuccess(Object result) {
        // The cast relies on doInBackground returning the String from sendPostRequest.
        handleCreateResult((String) result);
    }

    public void handleCreateResult(String result) {
        LogManager.logWithErrorFlag(NewFolderActivity.TAG, "http/default", "getcreateFolder()--onSuccess" + result, false);
        this.activity.dismissProgressDialog();
        this.activity.parseResponse(result);
    }

    @Override
    public Object doInBackground() {
        return executeAndNotify();
    }

    public String executeAndNotify() {
        return PersonPostsHandle.sendPostRequest(this.activity.requestUrl, this.postData);
    }
}
