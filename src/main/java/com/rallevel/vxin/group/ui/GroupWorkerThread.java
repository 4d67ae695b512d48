package com.rallevel.vxin.group.ui;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Prepares, off the main thread, the connection that the next "create group" request is sent
 * through (GroupHttp.postXml writes its gzip body to it); a used or failed one is replaced.
 */
class GroupWorkerThread extends Thread {
	final AddGroupActivity activity;
	private final String url;

	GroupWorkerThread(AddGroupActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setConnectTimeout(5000);
			HttpURLConnection old = activity.connection;
			activity.connection = connection;
			if (old != null) {
				old.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			activity.isLoading = false;
		}
	}
}
