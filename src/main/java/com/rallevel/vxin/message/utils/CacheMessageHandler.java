/*
 * Processes cached SIP message records on the handler's thread: the one exact force-offline
 * payload logs the account out, and any other message text goes to
 * SipMsgParseUtils.handleSipMessage along with the record's id.
 */
package com.rallevel.vxin.message.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.login.account.AccountManager;
import com.callarix.message.bean.SipMsgCache;

class CacheMessageHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		SipMsgCache sipMsgCache = (SipMsgCache)msg.obj;
		GlobalContext context = GlobalContext.getInstance();
		// A Message that carries no record is ignored.
		if(sipMsgCache == null){
			return;
		}
		// The match is exact and case-sensitive, including the content: prefix and the quotes.
		if(sipMsgCache.getMsg().equals("content:\"@scf:force_offline@\"")){
			Log.i(null, "sipmsgcache,sipMsgCacheId=" + sipMsgCache.getId() + ",强制下线");
			AccountManager.getInstance(context).logout(context);
		}else{
			SipMsgParseUtils.handleSipMessage(context, sipMsgCache.getMsg(), sipMsgCache.getId());
		}
	}
}
