package com.b.a.a.cache;

import com.group.http.GroupHttp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking XML posts of the contact engine to the portal.
 */
public class HttpUtil2 {

	private static final int TIMEOUT = 5000;

	/** Posts the XML as it is; the reply text, or null unless HTTP 200. */
	public static String postXml(String xml, String url) throws IOException {
		return GroupHttp.postToServer(xml, url);
	}

	/** Posts the XML gzip-compressed; the reply text (UTF-8), or null unless HTTP 200. */
	public static String postGzip(String xml, String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT * 6);
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Content-Encoding", "gzip");
			OutputStream out = connection.getOutputStream();
			out.write(GroupHttp.gzipCompress(xml.getBytes("UTF-8")));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] bytes = new byte[4096];
			int n;
			while ((n = in.read(bytes)) != -1) {
				buffer.write(bytes, 0, n);
			}
			in.close();
			return buffer.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
