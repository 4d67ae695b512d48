/*
 * Reads every cached SIP message record and sends each one, as the obj of a Message, to
 * CacheMessagePoster.handler, where CacheMessageHandler processes it; postAllMessages runs this
 * loader on that same handler.
 */
package com.rallevel.vxin.message.utils;

import android.os.Message;
import android.util.Log;

import com.rallevel.vxin.GlobalContext;
import com.callarix.message.bean.SipMsgCache;
import com.callarix.message.dao.SipMsgCacheDao;

import java.util.List;

class AllCacheLoader implements Runnable {

  @Override
  public void run() {
    try {
      GlobalContext context = GlobalContext.getInstance();
      List<SipMsgCache> sipMsgCaches = SipMsgCacheDao.getInstance(context).queryAllList();
      SipMsgCacheDao.getInstance(context).updateModifyTime(null);
      Log.i(null, "sipmsgcache,启动应用有" + sipMsgCaches.size() + "条缓存消息");
      for(SipMsgCache m : sipMsgCaches){
        Message msg = Message.obtain();
        msg.obj = m;
        CacheMessagePoster.handler.sendMessage(msg);              
      }
    } catch (Exception e) {
      // A failure in the query or during sending stops the loop, but records already sent stay
      // queued on the handler.
      e.printStackTrace();
    }
  }
}
