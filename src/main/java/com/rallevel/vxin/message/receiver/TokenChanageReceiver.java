/*
 * Every broadcast is handled alike, with the intent's action and extras ignored.
 */
package com.rallevel.vxin.message.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.utils.AppConfig;

/**
 * 收到token变更的广播后，调用AppConfig.initMessage重新初始化消息模块。
 */
public class TokenChanageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AppConfig.initMessage(context);
	}
}
