/*
 * Reads one group from the local GroupDao store by id and posts it to the given Handler as the
 * message object under the caller's what code. The lookup happens on whichever thread runs this
 * task, and the result arrives on the handler's thread.
 */
package com.b.group.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.cache.model.Group;
import com.app.cache.store.GroupDao;

public class GroupInfoLoadTask implements Runnable {
    private Handler mHandler ;
    private int handlerWhat ;
    private Context mContext ;
    private String mGroupId ;
    public GroupInfoLoadTask(Handler handler, int what, Context context, String groupid)
    {
        this.mHandler = handler ;
        this.handlerWhat = what ;
        mContext = context ;
        mGroupId = groupid ;
    }

    @Override
    public void run() {
        GroupDao mGroupDao = GroupDao.getInstance(mContext);
        Group grouup = mGroupDao.getGroup(mGroupId);
        Message msg = mHandler.obtainMessage(handlerWhat, grouup);
        msg.sendToTarget();
    }
}
