/*
 * In doInBackground, posts the given request body to the activity's createUrl. onSuccess then logs
 * the response, closes the progress dialog and passes the response to onCreateResponse.
 */
package com.rallevel.vxin.filephoto.activity;

import android.content.Context;

import com.rallevel.vxin.common.view.LoadingTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class CreateAlbumRequestTask extends LoadingTask {
    private final String params;
    final CreateAlbumActivity activity;

    CreateAlbumRequestTask(CreateAlbumActivity createalbumactivity, Context context, String s) {
        super(context);
        activity = createalbumactivity;
        params = s;
    }

    @Override
    public void onSuccess(Object obj) {
        handleResult((String) obj);
    }

    public void handleResult(String s) {
        activity.logDebug((new StringBuilder()).append("onSuccess").append(s).toString());
        // The progress dialog is closed before onCreateResponse runs, so that handler sees it
        // already gone.
        activity.dismissProgressDialog();
        activity.onCreateResponse(s);
    }

    @Override
    public Object doInBackground() {
        return executeAndNotify();
    }

    public String executeAndNotify() {
        return PersonPostsHandle.sendPostRequest(activity.createUrl, params);
    }
}
