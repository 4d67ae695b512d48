/*
 * Task that posts the prepared create-folder data to the activity's createFolderUrl. It logs the
 * reply string and hands it to the activity's handleResponse.
 */
package com.rallevel.vxin.filephoto.activity;

import android.content.Context;

import com.rallevel.vxin.common.view.LoadingTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class CreatePicFolderPostTask extends LoadingTask {
    final CreatePicFolderActivity activity;
    private final String postData;

    CreatePicFolderPostTask(CreatePicFolderActivity activity, Context context, String postData) {
        super(context);
        this.activity = activity;
        this.postData = postData;
    }

    @Override
    public void onSuccess(Object result) {
        // The cast relies on doInBackground returning the String from sendPostRequest, so changing
        // that return type breaks this line.
        handleResult((String) result);
    }

    public void handleResult(String result) {
        this.activity.logDebug("onSuccess" + result);
        this.activity.handleResponse(result);
    }

    @Override
    public Object doInBackground() {
        return executeAndNotify();
    }

    public String executeAndNotify() {
        return PersonPostsHandle.sendPostRequest(this.activity.createFolderUrl, this.postData);
    }
}
