package com.rallevel.vxin.login.sms;

import android.database.Cursor;
import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the newest message of the SMS inbox and, when it holds a six-digit code, hands the code
 * to the login screen (what 32).
 */
class ContentChangeTask implements Runnable {
	final SmsObserver observer;

	ContentChangeTask(SmsObserver observer) {
		this.observer = observer;
	}

	@Override
	public void run() {
		Cursor cursor = null;
		try {
			cursor = observer.context.getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[] { "body" }, null, null, "date desc");
			if (cursor == null || !cursor.moveToFirst()) {
				return;
			}
			String body = cursor.getString(0);
			if (body == null) {
				return;
			}
			Matcher matcher = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)").matcher(body);
			if (matcher.find()) {
				String code = observer.extractDigits(matcher.group());
				observer.handler.obtainMessage(32, code).sendToTarget();
			}
		} catch (SecurityException e) {
			// No permission to read SMS: the code is typed by hand.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
