/*
 * Talks to a feedback service by POSTing XML to the portal address followed by an operation name.
 * Each public request call starts from buildHeader, which adds a signature element with the user's
 * mobile number, IMSI, IMEI and token. It then appends an operation-specific body that closes the
 * request and sends it through postXml, which returns the response text or null on failure. The
 * two fetch calls send the newest update time held by FeedbackDao, and the publish and comment
 * calls embed JSON with Base64 text and optional media entries.
 */
package com.rallevel.vxin.moremoulde.feedbackdb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.rallevel.vxin.utils.AppConfig;
import com.callarix.im.sdk.http.bean.MediaUpDetail;
import com.callarix.im.sdk.http.util.Base64Helper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class FeedbackService {
	/**
	 * Parses the fourteen-digit year-to-second timestamps that convertDate accepts; dateFormat
	 * keeps only year, month and day.
	 */
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Sends, as lastupdatetime, the newest time FeedbackDao holds under the FB key; returns the
	 * raw response or null.
	 */
	public static String getFeedbackList(final Context context) {
		String url = AppConfig.getPortalNetAddress() + "getFeedbackList";
		String lastupdatetime = FeedbackDao.getInstance(context).getLastDateTime("FB");
		String postData = buildHeader(context);
		postData += "<body><lastupdatetime>" + lastupdatetime + "</lastupdatetime></body></request>";
		return postXml(url, postData);
	}

	public static String deleteFeedback(final Context context, String feedbackId) {
		String url = AppConfig.getPortalNetAddress() + "deleteFeedback";
		String postData = buildHeader(context);
		postData += "<body><feedbackId>" + feedbackId + "</feedbackId></body></request>";
		return postXml(url, postData);
	}

	/**
	 * Title and anyContent must be non-null, because getBytes runs on both before any request is
	 * sent, and a null or empty media list becomes an empty JSON array. The package lookup can
	 * throw NameNotFoundException and each put can throw JSONException, and both reach the caller.
	 */
	public static String publishFeedback(Context context, String title, String anyContent,
			ArrayList<MediaUpDetail> mediaUpDetailList) throws PackageManager.NameNotFoundException, JSONException {
		String url = AppConfig.getPortalNetAddress() + "publishFeedback";
		JSONArray media = new JSONArray();
		if (mediaUpDetailList != null && mediaUpDetailList.size() > 0) {
			for (MediaUpDetail mediaUpDetail : mediaUpDetailList) {
				JSONObject mediaItem = new JSONObject();
				mediaItem.put("mId", mediaUpDetail.getmId());
				mediaItem.put("mName", mediaUpDetail.getmName());
				mediaItem.put("mDetail", mediaUpDetail.getmDetail());
				mediaItem.put("mType", mediaUpDetail.getmType());
				media.put(mediaItem);
			}
		}
		JSONObject content = new JSONObject();
		// Text is Base64-encoded from its default-charset bytes, so quotes and markup in it cannot
		// break the JSON or the surrounding XML, which takes the JSON as unescaped element text.
		content.put("title", Base64Helper.encode(title.getBytes()));
		content.put("text", Base64Helper.encode(anyContent.getBytes()));
		content.put("media", media);

		PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		JSONObject terminal = new JSONObject();
		terminal.put("system", "Android");
		terminal.put("version", Build.VERSION.RELEASE);
		terminal.put("manufacturer", Build.MANUFACTURER);
		terminal.put("model", Build.MODEL);
		terminal.put("appversion", packageInfo.versionName);

		String postData = buildHeader(context);
		postData += "<body>";
		postData += "<content>" + content.toString() + "</content>";
		postData += "<terminal>" + terminal.toString() + "</terminal></body></request>";
		return postXml(url, postData);
	}

	/**
	 * Turns a yyyyMMddHHmmss string into yyyy-MM-dd, dropping the time of day. If parsing fails,
	 * the error is only printed, date stays null, and formatting null then throws
	 * NullPointerException to the caller.
	 */
	public static String convertDate(String datetime) {
		Date date = null;
		try {
			date = dateTimeFormat.parse(datetime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateFormat.format(date).toString();
	}

	/**
	 * Posts the body and returns the response lines joined with their line breaks removed. It
	 * returns null on any exception, including connect or read timeouts of 5 seconds each and
	 * error statuses that make getInputStream throw.
	 */
	private static String postXml(String urlString, String xml) {
		InputStream inputStream = null;
		DataOutputStream dos = null;
		HttpURLConnection httpURLConnection = null;
		String result;
		try {
			URL url = new URL(urlString);
			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			httpURLConnection.setRequestProperty("Charset", "UTF-8");
			httpURLConnection.setConnectTimeout(5000);
			httpURLConnection.setReadTimeout(5000);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setUseCaches(false);
			dos = new DataOutputStream(httpURLConnection.getOutputStream());
			// A null or empty body writes nothing, but the POST is still sent.
			if (xml != null && !"".equals(xml)) {
				// getBytes uses the platform default charset, which is UTF-8 on Android, matching
				// the declared Charset.
				byte[] postBytes = xml.getBytes();
				dos.write(postBytes);
			}
			inputStream = httpURLConnection.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			String inputLine = null;
			StringBuilder resultBuffer = new StringBuilder();
			while ((inputLine = in.readLine()) != null) {
				resultBuffer.append(inputLine);
			}
			result = resultBuffer.toString();

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
		return result;
	}

	/**
	 * Returns the XML declaration plus an opened request element and a complete header, so every
	 * caller must append its body and close with </request>.
	 */
	private static String buildHeader(Context context) {
		String signature = "<request><header>";
		signature += "<signature>fromid:" + AppConfig.getMobile(context);
		signature += ",imsi:" + AppConfig.getIMSI(context);
		signature += ",imei:" + AppConfig.getIMEI(context);
		signature += ",token:" + AppConfig.getToken(context);
		signature += "</signature>";
		String header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		header += signature;
		// Every request carries this same fixed messageId.
		header += "<messageId>201510081728888001</messageId></header>";
		return header;
	}

	/**
	 * The FBC timestamp is read without the feedback id, so the same lastupdatetime goes out
	 * whichever feedback's comments are requested.
	 */
	public static String getFeedbackComment(Context context, String feedbackId) {
		String url = AppConfig.getPortalNetAddress() + "getFeedbackComment";
		String lastupdatetime = FeedbackDao.getInstance(context).getLastDateTime("FBC");
		String postData = buildHeader(context);
		postData += "<body><feedbackId>" + feedbackId + "</feedbackId>";
		postData += "<lastupdatetime>" + lastupdatetime + "</lastupdatetime></body></request>";
		return postXml(url, postData);
	}

	/**
	 * Builds the same media and Base64 text JSON as publishFeedback but with no title or terminal
	 * block; anyContent must be non-null.
	 */
	public static String addFeedbackComment(Context context, String feedbackId, String anyContent,
			ArrayList<MediaUpDetail> mediaUpDetailList) throws JSONException {
		String url = AppConfig.getPortalNetAddress() + "addFeedbackComment";
		JSONArray media = new JSONArray();
		if (mediaUpDetailList != null && mediaUpDetailList.size() > 0) {
			for (MediaUpDetail mediaUpDetail : mediaUpDetailList) {
				JSONObject mediaItem = new JSONObject();
				mediaItem.put("mId", mediaUpDetail.getmId());
				mediaItem.put("mName", mediaUpDetail.getmName());
				mediaItem.put("mDetail", mediaUpDetail.getmDetail());
				mediaItem.put("mType", mediaUpDetail.getmType());
				media.put(mediaItem);
			}
		}
		JSONObject content = new JSONObject();
		content.put("media", media);
		content.put("text", Base64Helper.encode(anyContent.getBytes()));

		String postData = buildHeader(context);
		postData += "<body><feedbackId>" + feedbackId;
		postData += "</feedbackId><content>" + content.toString() + "</content></body></request>";
		return postXml(url, postData);
	}

	/**
	 * Sends only the comment id in the body; returns the raw response or null.
	 */
	public static String deleteFeedbackComment(Context context, String commentId) {
		String url = AppConfig.getPortalNetAddress() + "deleteFeedbackComment";
		String postData = buildHeader(context);
		postData += "<body><commentId>" + commentId + "</commentId></body></request>";
		return postXml(url, postData);
	}
}
