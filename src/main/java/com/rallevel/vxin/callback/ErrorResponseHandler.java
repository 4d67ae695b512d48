/*
 * Volley error listener that dismisses the request's dialog and logs a multi-line report through
 * LogManager. The report holds the URL, the error, its message, the network time and any response
 * body. It then hands the error to the caller's HttpCallback.
 */
package com.rallevel.vxin.callback;

import android.app.Dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rallevel.vxin.log.LogManager;

class ErrorResponseHandler implements Response.ErrorListener {
	private HttpCallback callback;
	private Dialog dialog;
	private String requestUrl;

	public ErrorResponseHandler(HttpCallback callback, Dialog dialog, String url) {
		this.callback = callback;
		this.dialog = dialog;
		this.requestUrl = url;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (dialog != null)
			dialog.dismiss();

		StringBuffer sb = new StringBuffer(requestUrl).append("\n");
		sb.append("error msg:").append(error + "").append("\n");
		// Building the report is guarded, so a failure here still lets the log line and the
		// callback run.
		try {
			if (error.getMessage() != null)
				sb.append(error.getMessage()).append("\n");

			sb.append("networktimeMs:").append(error.getNetworkTimeMs()).append("\n");

			if (error.networkResponse != null
					&& error.networkResponse.data != null) {
				byte[] htmlBodyBytes = error.networkResponse.data;
				// The response body bytes are decoded with the platform default charset.
				sb.append(new String(htmlBodyBytes)).append("\n").append("\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogManager.log("VolleyHttpUtils", "http/volley", sb.toString());
		callback.onError(error);
	}

}
