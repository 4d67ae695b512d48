/*
 * Posts the activity's prepared requestXml to its requestUrl and passes a non-empty response on to
 * the activity. The raw response is also stored in the activity's netAddressUnused field. With
 * requestType 0 the response is first cached with cacheFolders; other types only load it.
 */
package com.rallevel.vxin.filephoto.activity;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.utils.ProgressExecutor;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class AssetWenjianRequestTask extends ProgressExecutor {
    private final int requestType;
    final AssetWenjianActivity activity;

    AssetWenjianRequestTask(AssetWenjianActivity assetwenjianactivity, Context context, int i) {
        super(context);
        activity = assetwenjianactivity;
        requestType = i;
    }

    public String sendRequest() {
        activity.netAddressUnused = PersonPostsHandle.sendPostRequest(activity.requestUrl, activity.requestXml);
        return activity.netAddressUnused;
    }

    public void handleResponse(String s) {
        // A null or empty response is dropped completely: nothing is logged, cached or loaded.
        if (!TextUtils.isEmpty(s)) {
            String logText = "\u8BF7\u6C42\u7684url:" + activity.requestUrl + "/n\u8BF7\u6C42\u7684\u7ED3\u679C:" + s;
            LogManager.logWithErrorFlag(AssetWenjianActivity.TAG, "http/default", logText, false);
            if (requestType == 0 && !TextUtils.isEmpty(s)) {
                // Caching runs before onFoldersLoaded, so the cache already holds this response
                // when loading starts.
                activity.cacheFolders(s);
            }
            activity.onFoldersLoaded(s);
        }
    }

    @Override
    public void doResult(Object obj) {
        handleResponse((String) obj);
    }

    @Override
    public Object execute() {
        return sendRequest();
    }

}
