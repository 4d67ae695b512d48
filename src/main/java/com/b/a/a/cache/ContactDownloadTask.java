/*
 * The download is written to a temporary file beside files/vcc.db3 and is moved into place only
 * after it opens as a database. The shared ContactDatabase is closed and reset before the file is
 * swapped. Afterwards the database path is refreshed and the company and client department paths
 * are rebuilt on the new file.
 */
package com.b.a.a.cache;

import android.content.Context;
import android.os.AsyncTask;

import com.group.http.GroupHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the whole company address book: the portal answers ApiUrls.downloadContactUrl() with
 * the SQLite file itself, which replaces files/vcc.db3 once it opens. The callback gets code 0
 * on success, else -1 with the reason.
 */
public class ContactDownloadTask extends AsyncTask<Void, Void, Result> {

	/**
	 * The value is in milliseconds: 5 s to connect, and reads are allowed six times that (30 s)
	 * because the reply is a whole file.
	 */
	private static final int TIMEOUT = 5000;

	private final Context context;

	private final ResultCallback callback;

	public ContactDownloadTask(Context context, ResultCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected Result doInBackground(Void... params) {
		File target = context.getFileStreamPath("vcc.db3");
		// The temporary file lies in the same directory as the target, so renameTo moves it within
		// one file system.
		File temp = new File(target.getAbsolutePath() + ".tmp");
		HttpURLConnection connection = null;
		try {
			String request = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request><body>"
					+ GroupHttp.buildMsgHeader() + "</body></request>";
			connection = (HttpURLConnection) new URL(ApiUrls.downloadContactUrl()).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT * 6);
			OutputStream out = connection.getOutputStream();
			out.write(request.getBytes("UTF-8"));
			out.close();
			// A non-200 reply returns before any file is written, so the current address book
			// stays as it is.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return new Result(-1, "下载通讯录失败", null);
			}
			InputStream in = connection.getInputStream();
			try {
				OutputStream file = new FileOutputStream(temp);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						file.write(buffer, 0, n);
					}
				} finally {
					file.close();
				}
			} finally {
				in.close();
			}
			// The file is checked before the live database is touched. An invalid download is
			// deleted and the old file is kept.
			if (!ContactDatabase.canOpenDatabase(temp.getAbsolutePath())) {
				temp.delete();
				return new Result(-1, "通讯录数据无效", null);
			}
			// The open database is closed and its instance reset first, so nothing holds the old
			// file while it is replaced.
			ContactDatabase.getInstance().close2();
			ContactDatabase.getInstance().reset();
			if (!temp.renameTo(target)) {
				return new Result(-1, "保存通讯录失败", null);
			}
			// The path is refreshed before the rebuilds so that they run against the newly renamed
			// file.
			ContactDatabase.refreshDbPath();
			ContactDatabase.getInstance().rebuildCompanyPaths();
			ContactDatabase.getInstance().rebuildClientPaths();
			return new Result(0, "下载成功", null);
		} catch (Exception e) {
			LogUtil.log("ContactDownloadTask: " + e);
			// Any exception from the request or the copy removes the partial temporary file.
			temp.delete();
			return new Result(-1, "网络异常，下载通讯录失败", null);
		} finally {
			// The connection is released on every path: success, early return or exception.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		if (callback != null) {
			callback.onResult(result);
		}
	}
}
