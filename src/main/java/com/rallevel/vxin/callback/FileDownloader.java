/*
 * Starts an xUtils download from url into path that reports to the given callback, using a new
 * HttpUtils for each call.
 */
package com.rallevel.vxin.callback;

import com.lidroid.xutils.HttpUtils;

public class FileDownloader {

	public static void downloadFile(String url, String path,
			final DownloadCallback callback) {
		HttpUtils http = new HttpUtils();
		http.download(url, path, true, false, callback);
	}

}
