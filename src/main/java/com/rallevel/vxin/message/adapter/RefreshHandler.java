/*
 * Refreshes the conversation adapter when a message with what 0 or -200 arrives, and -200 also
 * logs a debug line. Other codes are ignored. The no-argument Handler constructor binds the
 * constructing thread's looper.
 */
package com.rallevel.vxin.message.adapter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class RefreshHandler extends Handler
{
    final ConversationAdapter owner;

    RefreshHandler(ConversationAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                owner.notifyDataSetChanged();
                break;
            case -200:
                Log.d("Tamsin", "成功");
                owner.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
