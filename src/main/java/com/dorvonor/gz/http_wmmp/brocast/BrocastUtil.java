/*
 * Holds the broadcast action names and sends the in-app broadcast that announces a new token.
 */
package com.dorvonor.gz.http_wmmp.brocast;

import android.content.Context;
import android.content.Intent;

public class BrocastUtil {
	
	public static final String ACTION_APPLY_TOKEN  = "com.rallevel.vxin.applytoken";
	public static String ACTION_TOKEN_CHANAGE = "com.rallevel.vxin.tokenchanage";
	private static final String Extra_isFromLogin = "Extra_isFromLogin";
	private static final String Extra_Token= "token";
	
	
	/**
	 * Receivers read the login flag under Extra_isFromLogin and the token under the "token" key.
	 */
	public static void sendNewTokenBrocast(Context context,boolean isFromLogin,String token) {
		Intent mIntent = new Intent();
		mIntent.setAction(ACTION_TOKEN_CHANAGE);
		// Setting the package restricts delivery to receivers inside this app.
		mIntent.setPackage(context.getPackageName());
		mIntent.putExtra(Extra_isFromLogin, isFromLogin);
		mIntent.putExtra(Extra_Token, token);
		context.sendBroadcast(mIntent);
	}

}
