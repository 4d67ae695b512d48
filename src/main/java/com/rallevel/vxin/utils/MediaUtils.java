/*
 * Downloads a media file to a local path unless a file is already there, and reports the outcome
 * through a callback. One downloadFile overload runs downloadMedia on an AsyncTask and turns its
 * boolean into a Result with code 1 or -1 on the main thread; the other hands the job to the
 * xUtils HttpUtils downloader. downloadMedia makes a blocking POST and needs a Content-disposition
 * filename before it writes anything. It counts the download as complete only when the bytes read
 * reach the advertised length, logs each attempt, and deletes the target file on any failure.
 */
package com.rallevel.vxin.utils;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.callarix.im.sdk.http.util.HttpLogUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class MediaUtils {
	public static MediaUtils instance = null;

	public static synchronized MediaUtils getInstance() {
		if (instance == null) {
			instance = new MediaUtils();
		}
		return instance;
	}

	/**
	 * 下载
	 * 
	 * @param url
	 *            下载地址
	 * @param filePath
	 *            下载成功后文件路径
	 */
	@SuppressWarnings("rawtypes")
	public void downloadFile(final String url, final String filePath,
			ImageView v, @SuppressWarnings("deprecation") final ResultCallback callBack) {
		// With an empty path the method returns without ever calling the callback.
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		File outFile = new File(filePath);
		if (!outFile.exists()) {
			new AsyncTask() {

				@Override
				protected Object doInBackground(Object... params) {
					Boolean result = false;
					result = downloadMedia(url, filePath);
					Log.i("", "-------------------mediautils result:" + result);
					return result;
				}

				@Override
				protected void onPostExecute(Object result) {
					// Passes the raw Object result on to the typed overload below.
					onPostExecute((Boolean) result);
				}

				protected void onPostExecute(Boolean result) {
					int code = -1;
					String msg = "下载失败";
					if (result) {
						code = 1;
						msg = "下载成功";
					}
					Result fileResult = new Result(code, msg, null);
					callBack.onResult(fileResult);
				};
			}.execute();
		} else {
			// An existing file counts as already downloaded, so the callback fires at once with
			// code 1 and no network request is made.
			Result fileResult = new Result(1, "下载成功", null);
			callBack.onResult(fileResult);
		}
	}

	public void downloadFile(String url, String filePath, ImageView v,
			RequestCallBack callBack) {
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		HttpUtils httpUtils = new HttpUtils();

		File outFile = new File(filePath);
		if (!outFile.exists()) {
			// The flags ask xUtils to resume a partial download and not to rename the target file.
			httpUtils.download(url, filePath, true, false, callBack);
		} else {
			// An existing file is reported as success with a ResponseInfo built from nulls, and no
			// request is made.
			callBack.onSuccess(new ResponseInfo(null, null, true));
		}
	}

	public boolean downloadMedia(String url, String path) {
		long startTime = System.currentTimeMillis();
		String responseLog = null;
		InputStream is = null;
		FileOutputStream fos = null;
		String fullPath = path;
		boolean success = false;
		try {
			URL myFileUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			// 使用POST方法
			conn.setRequestMethod("POST");
			// 设置是否从httpUrlConnection读入，默认情况下是true
			conn.setDoInput(true);
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			// Asking for identity encoding keeps the body uncompressed, so getContentLength
			// matches the bytes read and the percentage check below can reach 100.
			conn.setRequestProperty("Accept-Encoding", "identity");
			conn.connect();
			// 得到服务器传过来的数据
			is = conn.getInputStream();

			int fileSize = conn.getContentLength();
			conn.getHeaderFields();
			conn.getHeaderField("Content-Type");
			String fileNameInServer = null;

			// The header is re-read from ISO-8859-1 bytes as UTF-8, the text after "filename=" is
			// URL-decoded and its quotes are stripped. "filename=" at index 0 is not accepted.
			// Only whether a name results matters, because the data is always written to path.
			if (conn.getHeaderField("Content-disposition") != null) {
				String value = new String(conn.getHeaderField("Content-disposition").getBytes("iso8859-1"), "UTF-8");
				if (value != null && value.indexOf("filename=") > 0) {
					fileNameInServer = value.substring(value.indexOf("filename=") + 9, value.length());
					try {
						fileNameInServer = URLDecoder.decode(fileNameInServer, "UTF-8");
					} catch (UnsupportedEncodingException e) {
					}
					if (fileNameInServer != null) {
						fileNameInServer = fileNameInServer.replaceAll("\"", "");
					}
				}
			}
			// 服务器未返回文件名时，把响应内容记入日志并视为失败
			if (fileNameInServer == null || "".equals(fileNameInServer)) {
				BufferedReader in = new BufferedReader(new InputStreamReader(is));
				StringBuilder LOG = new StringBuilder();
				String line;
				while ((line = in.readLine()) != null) {
					LOG.append(line);
				}
				responseLog = LOG.toString();
				return false;
			}

			fos = new FileOutputStream(fullPath);
			int byteread=0;
			byte[] buffer = new byte[1024];
			int currentSize = 0;
			int currentPercent = 0;

			while ((byteread=is.read(buffer)) != -1) {
				fos.write(buffer,0,byteread);
				currentSize += byteread;
				// Progress comes from the header length: with fileSize 2048, reads of 1024 bytes
				// give 50 and then 100. Without a length, getContentLength returns -1, the
				// percentage goes negative and the download is reported as failed.
				currentPercent = (int) ((currentSize/(float)fileSize)*100);

			}
			BufferedReader in=new BufferedReader(new InputStreamReader(conn.getInputStream()));
			StringBuilder LOG=new StringBuilder();
			String line;
			while((line=in.readLine())!=null){
				LOG.append(line);
			}
			responseLog=LOG.toString();
			// Success needs the last computed percentage to be exactly 100, so a body shorter than
			// the advertised length fails.
			if(currentPercent == 100){
				responseLog="下载成功";
				success = true;
				return true;
			}else{
				responseLog="下载失败";
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			responseLog = e.toString();
			return false;
		}finally{
			// Runs for every outcome, including the early returns. It logs the attempt, closes
			// both streams, and removes the file at path unless success was set.
			HttpLogUtil.writeLog(url, "", "MediaUtils.download log："+responseLog, startTime, System.currentTimeMillis());
			if (is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// 下载失败时删除不完整的文件
			if (!success) {
				File file =  new File(fullPath);
				if (file.exists()){
					file.delete();
				}
			}
		}
	}
}
