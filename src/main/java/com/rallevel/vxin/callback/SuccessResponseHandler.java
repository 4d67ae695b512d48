/*
 * Volley success listener that dismisses the request's dialog and logs the URL, the masked request
 * body and the response through LogManager with the error flag off. It then passes the response to
 * HttpCallback.onSuccess.
 */
package com.rallevel.vxin.callback;

import android.app.Dialog;

import com.android.volley.Response;
import com.rallevel.vxin.log.LogManager;

class SuccessResponseHandler implements Response.Listener {

	private HttpCallback callback;
	private Dialog dialog;
	private String requestParams;
	private String url;

	/**
	 * Example: the body {"token":"abc","a":1} is logged as {"token":"***","a":1}. Only the compact
	 * form, with no spaces around the colon, matches the pattern.
	 */
	public SuccessResponseHandler(HttpCallback callback, String url,
			String requestParams, Dialog dialog) {
		this.callback = callback;
		this.url = url;
		// The log keeps the body with its token hidden, as the other request logs do.
		this.requestParams = requestParams == null ? null : requestParams.replaceAll("\"token\":\"[^\"]*\"", "\"token\":\"***\"");
		this.dialog = dialog;
	}

	public void deliverResponse(String response) {
		if (dialog != null)
			dialog.dismiss();

		String nreqStr = requestParams;
		String nresponse = response;
		LogManager.logWithErrorFlag("VolleyHttpUtils", "http/volley", "url:"
				+ url + "/nreqStr:" + nreqStr + "/nresponse:" + nresponse, false);

		callback.onSuccess(response);
	}

	@Override
	public void onResponse(Object arg0) {
		deliverResponse((String) arg0);
	}

}
