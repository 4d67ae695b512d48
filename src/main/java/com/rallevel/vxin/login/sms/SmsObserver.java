/*
 * Watches a content provider and, on each change notification, runs a ContentChangeTask on a new
 * thread unless the previous one is still alive. extractDigits filters a string down to its
 * numeric characters.
 */
package com.rallevel.vxin.login.sms;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.rallevel.vxin.utils.StringUtil;

public class SmsObserver extends ContentObserver {

	Handler handler;
	Context context;
	private Thread thread;

	public SmsObserver(Handler handler, Context context) {
		super(handler);
		this.handler = handler;
		this.context = context;
	}

	/**
	 * Keeps, in order, each character that StringUtil.isNumeric accepts; an empty input gives an
	 * empty string.
	 */
	final String extractDigits(String src) {
		String regEx = "";
		for (int i = 0; i < src.length(); i++) {
			if (StringUtil.isNumeric(String.valueOf(src.charAt(i)))) {
				regEx += src.charAt(i);
			}
		}
		return regEx;
	}

	@Override
	public void onChange(boolean selfChange) {
		// 仅在上一个处理线程结束后才启动新线程
		if (thread == null || !thread.isAlive()) {
			thread = new Thread(new ContentChangeTask(this));
			thread.start();
		}
	}

}
