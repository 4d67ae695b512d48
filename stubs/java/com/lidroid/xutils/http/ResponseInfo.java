// Stand-in for xUtils 2.x com.lidroid.xutils.http.ResponseInfo: the answer handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

import org.apache.http.HttpResponse;

/**
 * Unlike xUtils, keeps no headers, locale or protocol version of the answer.
 */
public final class ResponseInfo<T> {

	public final T result;
	public final boolean resultFormCache;
	public final int statusCode;
	public final String reasonPhrase;
	public final long contentLength;

	public ResponseInfo(HttpResponse response, T result, boolean resultFormCache) {
		this.result = result;
		this.resultFormCache = resultFormCache;
		if (response != null && response.getStatusLine() != null) {
			statusCode = response.getStatusLine().getStatusCode();
			reasonPhrase = response.getStatusLine().getReasonPhrase();
		} else {
			statusCode = 0;
			reasonPhrase = null;
		}
		contentLength = response != null && response.getEntity() != null ? response.getEntity().getContentLength() : 0;
	}
}
