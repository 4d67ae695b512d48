package com.b.a.a.cache;

/**
 * Receives the Result of a contact or group operation.
 */
public interface ResultCallback {

	void onResult(Result result);
}
