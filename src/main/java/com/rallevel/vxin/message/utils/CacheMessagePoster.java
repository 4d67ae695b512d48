/*
 * Holds the one handler shared by both cache loaders, so loading and processing run on its thread.
 */
package com.rallevel.vxin.message.utils;

import android.os.Handler;

public class CacheMessagePoster {
	final static Handler handler = new CacheMessageHandler();
	
	public static void postOverTimeMessages(){
		handler.post(new OverTimeCacheLoader());
	}
	
	public static void postAllMessages() {
		handler.post(new AllCacheLoader());
	}
}
