/*
 * Volley string request that sends a caller-supplied string as the raw request body and decodes
 * every response body as UTF-8. VolleyHttp builds one of these for each POST and wires in this
 * package's success and error handlers.
 */
package com.rallevel.vxin.callback;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class BodyStringRequest extends StringRequest{

	private String body;
	
	public BodyStringRequest(int method, String url, String body,
			Response.Listener listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.body = body;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// getBytes() with no argument encodes with the platform default charset. When body is
		// null, StringRequest's own body, built from getParams, is used instead.
		if(body != null)
			return body.getBytes();
		else
			return super.getBody();
	}

	@Override
	protected Map getParams() throws AuthFailureError {
		return super.getParams();
	}
	
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// If the decoding fails, parsed stays null and the request is still delivered as a
			// success.
			parsed = new String(response.data, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			parsed = null;
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}
}
