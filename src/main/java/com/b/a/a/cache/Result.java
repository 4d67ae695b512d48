package com.b.a.a.cache;

/**
 * Outcome of a contact or group operation handed to a ResultCallback: a code (0 = success), a
 * message for the user and an optional payload that the caller casts to what the producer stored.
 */
public class Result {

	private int code;

	private String message;

	private Object data;

	public Result(int code, String message, Object data) {
		this.code = code;
		this.message = message;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Object getData() {
		return data;
	}
}
