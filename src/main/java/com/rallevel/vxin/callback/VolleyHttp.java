/*
 * Static entry point for POSTing string bodies through one lazily created Volley RequestQueue
 * shared by the whole process. Each post optionally shows a dialog and builds a BodyStringRequest
 * wired to SuccessResponseHandler and ErrorResponseHandler, which dismiss that dialog and call the
 * HttpCallback. The request is then tagged and queued, and cancelRequests later drops queued
 * requests tagged with a given context.
 */
package com.rallevel.vxin.callback;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyHttp {
	/**
	 * Stays null until the first request, so calling cancelRequests before then does nothing.
	 */
	private static RequestQueue requestQueue = null;

	private static Request addRequest(Context context, BodyStringRequest request) {
		initQueue(context);
		return requestQueue.add(request);
	}

	public static void cancelRequests(Context context) {
		if (requestQueue != null)
			requestQueue.cancelAll(context);
	}

	public static void postRequest(Context context, String url, String body,
			final HttpCallback callback) {
		postRequestWithTag(context, url, body, callback, null, null);
	}

	public static void postRequestWithDialog(Context context, String url,
			String body, final HttpCallback callback, final Dialog dialog) {
		postRequestWithTag(context, url, body, callback, dialog, null);
	}

	/**
	 * @param dialog
	 *            ,该dialog会在请求结束后，自动消失
	 * */
	public static void postRequestWithTag(Context context, String url,
			String body, final HttpCallback callback, final Dialog dialog,
			String tag) {
		if (dialog != null)
			if (!dialog.isShowing())
				dialog.show();

		BodyStringRequest request = new BodyStringRequest(
				com.android.volley.Request.Method.POST, url, body,
				new SuccessResponseHandler(callback, url, body, dialog),
				new ErrorResponseHandler(callback, dialog, url));

		// Sets a 10-second timeout, zero retries and a backoff multiplier of 1, so a slow server
		// fails once after ten seconds.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1));

		// When no tag is given, the request is tagged with the context so that
		// cancelRequests(context) can match it. Requests given a custom tag are not matched by
		// that call.
		if (!TextUtils.isEmpty(tag))
			request.setTag(tag);
		else
			request.setTag(context);

		addRequest(context, request);
	}

	/**
	 * Synchronized so that concurrent first calls create only one queue.
	 */
	private synchronized static void initQueue(Context context) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context);
		}
	}
}
