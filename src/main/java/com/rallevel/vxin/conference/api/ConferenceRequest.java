/*
 * Sends one conference call as a POST of a UTF-8 form body and reads the whole reply into a
 * string. A non-200 status, a timeout and an I/O error all yield the same "error exception" text.
 */
package com.rallevel.vxin.conference.api;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs the form parameters of a conference call and gives the reply text, or
 * "error exception" when the server can't be reached or answers with an error.
 */
class ConferenceRequest {
	private static final String logTag = ConferenceRequest.class.getCanonicalName();

	static String send(String url, String params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			byte[] body = params.getBytes("UTF-8");
			// Declares the exact byte count up front, so the body is streamed with that
			// Content-Length instead of being buffered.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Only 200 counts as success; other 2xx codes also return the error text.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(logTag, url + " -> HTTP " + conn.getResponseCode());
				return "error exception";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads in 4 KB chunks until end of stream, then decodes all bytes at once, so
			// multibyte characters split across chunks stay intact.
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			Log.e(logTag, url + " failed: " + e);
			return "error exception";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
