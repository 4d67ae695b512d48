/*
 * Shares the app's description text through the system share chooser or an SMS intent. The two SMS
 * methods first ask for permission in a confirm dialog held in one static field. Each button
 * closes that dialog and clears the field, and only the confirm button starts the SMS activity
 * with the given URI.
 */
package com.rallevel.vxin.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.clock.dudu.zsyw.R;

public class ShareUtils {

	/**
	 * Holds the latest confirm dialog so the button listeners can reach it; a second call before a
	 * button press replaces the reference.
	 */
	static Dialog alertDialog;

	static String getShareDesc(Context context) {
		// The text is the app name in quotes, a fixed description, and a download line appended
		// after a newline.
		String shareDesc = "'"
				+ context.getString(R.string.app_name)
				+ "'是一款基于企业内部通信的手机应用。"
				+ "该应用重点实现企业内部的通信录管理，集团内部即时消息，voip等通信功能。下载地址：\n";
		shareDesc += "Android:http://portal.example/portal/app?appCode=APP_CODE";

		return shareDesc;
	}

	/**
	 * 分享App
	 * 
	 * @param context
	 */
	public static void shareApp(final Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, getShareDesc(context));
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// The chooser wraps the send intent so the user picks the receiving app each time.
		context.startActivity(Intent.createChooser(intent, "分享掌中运维"));
	}

	/**
	 * 通过调用系统短信应用，短信分享app
	 * 
	 * @param uri
	 * @param context
	 */
	public static void shareAppBySMS(final Uri uri, final Context context) {
		alertDialog = DialogFactory.createConfirmDialog(context, "温馨提示",
				context.getString(R.string.app_name) + "调用系统短信", "允许", "拒绝",
				new DialogFactory.OnBtnOKListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						alertDialog = null;
						Intent sameBuilder = new Intent(Intent.ACTION_SENDTO,
								uri);
						// sms_body pre-fills the message with the share text; sendSMS leaves it
						// out and opens an empty message to the same URI.
						sameBuilder.putExtra("sms_body", getShareDesc(context));
						context.startActivity(sameBuilder);
					}
				}, new DialogFactory.OnBtnCancleListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						alertDialog = null;
					}
				});
	}
	
	
	/**
	 * 通过调用系统短信应用，直接发送短信
	 * 
	 * @param uri
	 * @param context
	 */
	public static void sendSMS(final Uri uri, final Context context) {
		alertDialog = DialogFactory.createConfirmDialog(context, "温馨提示",
				context.getString(R.string.app_name) + "调用系统短信", "允许", "拒绝",
				new DialogFactory.OnBtnOKListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						alertDialog = null;
						Intent sameBuilder = new Intent(Intent.ACTION_SENDTO,
								uri);
						context.startActivity(sameBuilder);
					}
				}, new DialogFactory.OnBtnCancleListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						alertDialog = null;
					}
				});
	}
}
