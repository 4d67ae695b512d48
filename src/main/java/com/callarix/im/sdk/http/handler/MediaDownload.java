/*
 * Fetches one medium by HTTP GET and writes it to a file in a local folder, answering with a JSON
 * text. The constructor builds the whole request URL once, URL-encoding the signature, mediaId and
 * sessionId. downloadMedia opens that URL, requires status 200, picks a file name, and streams the
 * body to disk while reporting progress to the optional callback. Its finally block closes the
 * streams and disconnects.
 */
package com.callarix.im.sdk.http.handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads one medium of the messaging server (HTTP GET) into a local folder; the mirror of
 * MediaUploadStorage. downloadMedia() answers {"retcode":-200,"filePath":dir,"fileName":name}
 * when the file is saved, else {"retcode":-1,"ret":reason}.
 */
public class MediaDownload {

	/**
	 * Used for both connecting and each read, in milliseconds.
	 */
	private static final int TIMEOUT = 10 * 1000;

	private final String downloadUrl;

	private final String mediaId;

	private final String saveDir;

	private final int type;

	private TransferCallBack callBack;

	/**
	 * @param domain 下载地址
	 * @param mediaId 文件id
	 * @param fromId 用户id
	 * @param token 认证token
	 * @param saveDir 保存目录
	 * @param imsi imsi
	 * @param imei imei
	 * @param type 文件类型
	 * @param sessionId 会话id
	 */
	public MediaDownload(String domain, String mediaId, String fromId, String token, String saveDir, String imsi,
			String imei, int type, String sessionId) {
		this.mediaId = mediaId;
		this.saveDir = saveDir;
		this.type = type;
		// The timestamp is fixed when the object is built, so every call of downloadMedia on one
		// instance sends the same URL.
		this.downloadUrl = String.format("%1$s?signature=%2$s&mediaId=%3$s&type=%4$s&sessionId=%5$s&timestamp=%6$s",
				domain, encode("fromid:" + fromId + ",imsi:" + imsi + ",imei:" + imei + ",token:" + token),
				encode(mediaId), type, encode(sessionId), System.currentTimeMillis());
	}

	private static String encode(String value) {
		try {
			// A null value is sent as an empty parameter.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * Must be set before downloadMedia for progress to be reported.
	 */
	public void setCallBack(TransferCallBack callBack) {
		this.callBack = callBack;
	}

	public String downloadMedia() {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				return error("http " + code);
			}
			String dir = saveDir == null ? "" : saveDir;
			// A trailing slash is added so that filePath in the answer joins directly with
			// fileName; for example, "media" becomes "media/".
			if (dir.length() > 0 && !dir.endsWith("/")) {
				dir = dir + "/";
			}
			File folder = new File(dir);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			String fileName = fileName(conn.getHeaderField("Content-Disposition"));
			// getContentLength returns -1 when the server sends no length. The callback then gets
			// the bytes written so far as the total too.
			long total = conn.getContentLength();
			File file = new File(folder, fileName);
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long done = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				done += n;
				if (callBack != null) {
					// Called after every chunk of up to 8192 bytes, with the bytes written so far
					// and the total.
					callBack.callBack(done, total > 0 ? total : done);
				}
			}
			out.flush();
			JSONObject result = new JSONObject();
			// -200 is this class's success code, not an HTTP status.
			result.put("retcode", -200);
			result.put("filePath", dir);
			result.put("fileName", fileName);
			return result.toString();
		} catch (IOException e) {
			return error(e.toString());
		} catch (JSONException e) {
			return error(e.toString());
		} finally {
			try {
				// The file stream is closed before the response stream, and an error while closing
				// is ignored.
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** The name the server gives (Content-Disposition filename=...), else the media id with the extension of its type. */
	private String fileName(String disposition) throws IOException {
		if (disposition != null) {
			// For a header such as attachment; filename="a%20b.jpg", this takes everything after
			// "filename=", strips the quotes and URL-decodes it to "a b.jpg".
			int i = disposition.indexOf("filename=");
			if (i >= 0) {
				String name = disposition.substring(i + 9).trim();
				if (name.startsWith("\"") && name.endsWith("\"") && name.length() > 1) {
					name = name.substring(1, name.length() - 1);
				}
				// getName keeps only the last path segment, so a name such as "x/../y.jpg" is
				// saved as "y.jpg" inside the folder.
				name = new File(URLDecoder.decode(name, "UTF-8")).getName();
				if (name.length() > 0) {
					return name;
				}
			}
		}
		// Without a usable server name, the media id is used with each character outside letters,
		// digits, '_', '.' and '-' replaced by '_'. For example, id "a/b" with type 3 gives
		// "a_b.amr", and a null id becomes "null".
		String base = String.valueOf(mediaId).replaceAll("[^A-Za-z0-9_.-]", "_");
		switch (type) {
		case 1:
		case 6:
			return base + ".jpg";
		case 3:
			return base + ".amr";
		case 4:
			return base + ".mp4";
		default:
			return base;
		}
	}

	private static String error(String reason) {
		try {
			JSONObject result = new JSONObject();
			result.put("retcode", -1);
			result.put("ret", reason);
			return result.toString();
		} catch (JSONException e) {
			// Reached only if put fails; the fixed text keeps the answer parseable.
			return "{\"retcode\":-1}";
		}
	}
}
