package com.callarix.im.sdk.http.bean;

/**
 * Checked exception whose only content is the message text passed to Exception.
 */
public class MyException extends Exception {
	private static final long serialVersionUID = -6557426463863673307L;

	public MyException(String msg) {
		super(msg);
	}
}
