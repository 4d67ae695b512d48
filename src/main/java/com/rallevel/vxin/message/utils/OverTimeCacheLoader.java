/*
 * Reads only the cached SIP message records that queryOverTimeList returns for a 2000 ms
 * threshold, and calls updateModifyTime with the same threshold. It then sends each record to
 * CacheMessagePoster.handler for CacheMessageHandler; any exception is printed and ends the run.
 */
package com.rallevel.vxin.message.utils;

import android.os.Message;
import android.util.Log;

import com.rallevel.vxin.GlobalContext;
import com.callarix.message.bean.SipMsgCache;
import com.callarix.message.dao.SipMsgCacheDao;

import java.util.List;

class OverTimeCacheLoader implements Runnable{

	@Override
	public void run() {
		try {
			GlobalContext context = GlobalContext.getInstance();
			List<SipMsgCache> sipMsgCaches = SipMsgCacheDao.getInstance(context).queryOverTimeList(2 * 1000); //2s
			SipMsgCacheDao.getInstance(context).updateModifyTime(2 * 1000);
			Log.i(null, "sipmsgcache,超过2s的消息有" + sipMsgCaches.size() + "条");
			for(SipMsgCache m : sipMsgCaches){
				Message msg = Message.obtain();
				msg.obj = m;
				CacheMessagePoster.handler.sendMessage(msg);				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
