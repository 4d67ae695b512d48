package com.rallevel.vxin.utils;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * The system DownloadManager with the progress query the update dialog needs.
 */
public class DownloadManagerPro {

	public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

	private final DownloadManager downloadManager;

	public DownloadManagerPro(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	/**
	 * {bytes downloaded so far, total bytes, status}; -1 for what is not known, status 0 when the
	 * download is not found.
	 */
	public int[] getBytesAndStatus(long downloadId) {
		int[] result = new int[] { -1, -1, 0 };
		Cursor c = null;
		try {
			c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
			if (c != null && c.moveToFirst()) {
				result[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				result[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				result[2] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return result;
	}

	/** Stops the download (the cancel button of the update dialog). */
	public void pauseDownload(long downloadId) {
		downloadManager.remove(downloadId);
	}

	public static class RequestPro extends DownloadManager.Request {

		public RequestPro(Uri uri) {
			super(uri);
		}
	}
}
