// Stand-in for xUtils 2.x com.lidroid.xutils.exception.HttpException (library not served by any registry).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private int exceptionCode;

	public HttpException(Throwable throwable) {
		super(throwable);
	}

	public HttpException(int exceptionCode, String detailMessage) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}

	/** The HTTP status code of a failed answer, 0 when no answer came. */
	public int getExceptionCode() {
		return exceptionCode;
	}
}
