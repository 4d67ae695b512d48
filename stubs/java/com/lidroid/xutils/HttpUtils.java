// Stand-in for xUtils 2.x com.lidroid.xutils.HttpUtils: requests over HttpURLConnection on a background thread, callbacks on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final int RETRY_TIMES = 3;
	private static final long PROGRESS_INTERVAL = 300;
	private static final int TIMEOUT = 15000;

	/** Sends the request; the answer body reaches callback.onSuccess as a String. */
	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callback) {
		// This stub makes one try here, while xUtils HttpUtils retries a failed request by
		// default, up to three times.
		return send(method, url, params, callback, false);
	}

	/** As send, and when retry is set a request that got no answer is tried again, up to three times in all. */
	public <T> HttpHandler<T> send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callback, final boolean retry) {
		start(callback, new Job() {
			public Object[] run() throws Exception {
				IOException last = null;
				for (int i = 0; i < (retry ? RETRY_TIMES : 1); i++) {
					try {
						return request(method, url, params, callback, null, false, false);
					} catch (IOException e) {
						last = e;
					}
				}
				throw last;
			}
		});
		return new HttpHandler<T>();
	}

	/**
	 * Saves the answer to target; autoResume asks only for the bytes after an existing partial file, autoRename
	 * keeps the file name that the answer gives.
	 */
	public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
			final boolean autoRename, final RequestCallBack<? super File> callback) {
		start(callback, new Job() {
			public Object[] run() throws Exception {
				return request(HttpMethod.GET, url, null, callback, new File(target), autoResume, autoRename);
			}
		});
		return new HttpHandler<File>();
	}

	private interface Job {
		/** Returns { HttpResponse, result }. */
		Object[] run() throws Exception;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void start(final RequestCallBack callback, final Job job) {
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			public void run() {
				callback.onStart();
			}
		});
		EXECUTOR.execute(new Runnable() {
			public void run() {
				Object[] answer = null;
				HttpException error = null;
				String message = null;
				try {
					answer = job.run();
				} catch (HttpException e) {
					error = e;
					message = e.getMessage();
				} catch (Exception e) {
					error = new HttpException(e);
					message = e.getMessage() != null ? e.getMessage() : e.toString();
				}
				final Object[] result = answer;
				final HttpException failure = error;
				final String failureMessage = message;
				main.post(new Runnable() {
					public void run() {
						if (failure != null) {
							callback.onFailure(failure, failureMessage);
						} else {
							callback.onSuccess(new ResponseInfo((HttpResponse) result[0], result[1], false));
						}
					}
				});
			}
		});
	}

	private Object[] request(HttpMethod method, String url, RequestParams params,
			final RequestCallBack<?> callback, File target, boolean autoResume, boolean autoRename) throws IOException, HttpException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method.name());
			long resumeFrom = 0;
			if (target != null && autoResume && target.isFile()) {
				resumeFrom = target.length();
				conn.setRequestProperty("Range", "bytes=" + resumeFrom + "-");
			}
			if (params != null && params.hasBody() && method != HttpMethod.GET) {
				conn.setDoOutput(true);
				String contentType = params.getContentType();
				if (contentType != null) {
					conn.setRequestProperty("Content-Type", contentType);
				}
				final long total = params.getContentLength();
				if (total >= 0) {
					conn.setFixedLengthStreamingMode(total);
				}
				OutputStream out = conn.getOutputStream();
				try {
					params.writeBody(out, new Progress(callback, total, true));
				} finally {
					out.close();
				}
			}
			int code = conn.getResponseCode();
			BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, conn.getResponseMessage());
			BasicHttpEntity entity = new BasicHttpEntity();
			entity.setContentLength(conn.getContentLengthLong());
			response.setEntity(entity);
			if (code >= 300) {
				InputStream err = conn.getErrorStream();
				String body = err != null ? readString(err, null) : null;
				throw new HttpException(code, body != null && body.length() > 0 ? body : conn.getResponseMessage());
			}
			long total = conn.getContentLengthLong();
			Progress progress = new Progress(callback, total, false);
			InputStream in = conn.getInputStream();
			try {
				if (target == null) {
					return new Object[] { response, readString(in, progress) };
				}
				boolean append = resumeFrom > 0 && code == HttpURLConnection.HTTP_PARTIAL;
				if (append) {
					progress = new Progress(callback, total < 0 ? -1 : total + resumeFrom, false);
				}
				File parent = target.getAbsoluteFile().getParentFile();
				if (parent != null) {
					parent.mkdirs();
				}
				OutputStream out = new FileOutputStream(target, append);
				try {
					copy(in, out, progress, append ? resumeFrom : 0);
				} finally {
					out.close();
				}
				String disposition = conn.getHeaderField("Content-Disposition");
				int name = disposition != null ? disposition.indexOf("filename=") : -1;
				if (autoRename && name >= 0) {
					File renamed = new File(parent, new File(disposition.substring(name + 9).replace("\"", "").trim()).getName());
					if (target.renameTo(renamed)) {
						target = renamed;
					}
				}
				return new Object[] { response, target };
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	private static String readString(InputStream in, Progress progress) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		copy(in, bytes, progress, 0);
		return bytes.toString("UTF-8");
	}

	private static void copy(InputStream in, OutputStream out, Progress progress, long done) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			done += n;
			if (progress != null) {
				progress.onProgress(done);
			}
		}
		if (progress != null) {
			progress.finish(done);
		}
	}

	/** Hands the byte count to RequestCallBack.onLoading on the main thread, a few times a second. */
	private static class Progress implements RequestParams.ProgressListener {
		private final RequestCallBack<?> callback;
		private final long total;
		private final boolean uploading;
		private long lastPost;
		private long lastPosted = -1;

		Progress(RequestCallBack<?> callback, long total, boolean uploading) {
			this.callback = callback;
			this.total = total;
			this.uploading = uploading;
		}

		public void onProgress(long current) {
			long now = System.currentTimeMillis();
			if (now - lastPost >= PROGRESS_INTERVAL) {
				lastPost = now;
				post(current);
			}
		}

		void finish(long current) {
			if (current != lastPosted) {
				post(current);
			}
		}

		private void post(final long current) {
			lastPosted = current;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					callback.onLoading(total, current, uploading);
				}
			});
		}
	}
}
