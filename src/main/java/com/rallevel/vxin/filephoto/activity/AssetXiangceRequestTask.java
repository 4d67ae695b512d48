/*
 * Posts requestXml to the activity's folderUrl, keeps the raw response in netAddressParam, and
 * passes a non-empty response to onFoldersLoaded. Unlike the file-folder variant, it logs the URL
 * and response even when the response is empty or null. With requestType 0 the response is also
 * cached first.
 */
package com.rallevel.vxin.filephoto.activity;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.utils.ProgressExecutor;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class AssetXiangceRequestTask extends ProgressExecutor {
    private final int requestType;
    final AssetXiangceActivity activity;

    AssetXiangceRequestTask(AssetXiangceActivity assetxiangceactivity, Context context, int i) {
        super(context);
        activity = assetxiangceactivity;
        requestType = i;
    }

    public String sendRequest() {
        activity.netAddressParam = PersonPostsHandle.sendPostRequest(activity.folderUrl, activity.requestXml);
        return activity.netAddressParam;
    }

    public void handleResponse(String s) {
        String logText = "\u8BF7\u6C42\u7684url:" + activity.folderUrl + "/n\u8BF7\u6C42\u7684\u7ED3\u679C:" + s;
        LogManager.logWithErrorFlag(AssetXiangceActivity.TAG, "http/default", logText, false);
        if (!TextUtils.isEmpty(s)) {
            // Caching runs before onFoldersLoaded, so the cache already holds this response when
            // loading starts.
            if (requestType == 0) {
                activity.cacheResponse(s);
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
