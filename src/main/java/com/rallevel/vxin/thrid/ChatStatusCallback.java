/*
 * Receives a chat status result and writes it to two places: a cache entry under "Online" plus the
 * current phone, set to "1" or "0", and the owner's action-bar subtitle.
 */
package com.rallevel.vxin.thrid;

import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;

class ChatStatusCallback implements ChatCallback {

    final ShareByMsg owner;


    ChatStatusCallback(ShareByMsg shareByMsg) {
        this.owner = shareByMsg;
    }


    @Override
    public void Download_cb(long paramLong1, long paramLong2) {

    }


    @Override
    public void onResult(CallbackModel callbackModel) {
        // The result data is cast to Boolean, so the callback must deliver one. The cache entry is
        // written with a third argument of 60 in both branches.
        if ((Boolean) callbackModel.getResultData()) {
            owner.cache.put("Online" + owner.currentPhone, "1", 60);
            owner.actionBar.setSubtitle("在线");
        } else {
            owner.cache.put("Online" + owner.currentPhone, "0", 60);
            owner.actionBar.setSubtitle("离线");
        }
    }
}
