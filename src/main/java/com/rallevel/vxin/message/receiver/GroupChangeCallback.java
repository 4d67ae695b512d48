/*
 * Callback for the group refresh; it keeps the receiver that created it but ignores every result.
 */
package com.rallevel.vxin.message.receiver;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;

class GroupChangeCallback implements ResultCallback {
    GroupChangeCallback(GroupChanageReceiver receiver) {
        this.receiver = receiver;
    }

    final GroupChanageReceiver receiver;

    @Override
    public void onResult(Result result) {
    }
}
