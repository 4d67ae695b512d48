/*
 * Result contract for VolleyHttp POSTs: onSuccess gets the decoded response text, and onError gets
 * the Volley failure.
 */
package com.rallevel.vxin.callback;

import com.android.volley.VolleyError;

public interface HttpCallback {

	public void onError(VolleyError error);

	public void onSuccess(String result);

}
