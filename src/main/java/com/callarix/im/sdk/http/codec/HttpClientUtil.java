/*
 * Sends HTTP GET and POST requests with Apache HttpClient and returns the response body as a
 * string, or null when the response has no entity or an exception is caught. Each call builds its
 * own DefaultHttpClient with connect and socket timeouts (20000 ms for the Map-based
 * sendPostRequest, 10000 ms elsewhere), executes, and decodes the entity with the given charset or
 * UTF-8. In finally it aborts the request and shuts down that client's connection manager, so
 * nothing is shared between calls. Every variant except sendPostRequest1 passes the URL, request
 * text, response or exception text and start/end times to HttpLogUtil.writeLog.
 */
package com.callarix.im.sdk.http.codec;

import com.callarix.im.sdk.http.util.Base64Helper;
import com.callarix.im.sdk.http.util.HttpLogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * HttpClient工具类
 */
public class HttpClientUtil {

	/**
	 * Used wherever a caller passes null for a request or response encoding.
	 */
	private static final String DEFAULT_CHARSET = "UTF-8";// 默认编码
	/**
	 * The "&" and "=" separators split the key-value string in the String-based sendPostRequest.
	 */
	private static final String STRING_AND = "&";
	private static final String STRING_EQUAL = "=";

	public static void main(String[] args) {
		StringBuffer buffer = new StringBuffer(
				"<?xml version='1.0' encoding='UTF-8'?>");
		buffer.append("<messageRequest>").append("  <requestHeader>")
				.append("    <userCode>13000000001</userCode>")
				.append("    <appCode>UUM</appCode>").append(
						"<sendWay>0</sendWay>").append("  </requestHeader>")
				.append("  <messageBody>").append(
						"    <content><![CDATA[测试：]]></content>").append(
						"    <terminal>13000000002</terminal>").append(
						"  </messageBody>").append("</messageRequest>");
		String xml = buffer.toString();
		Map map = new HashMap();
		map.put("xml", xml);
		String string=Base64Helper.getImageStr("D:/1.gif");
		System.out.println(string);
	}

	/**
	 * 发送get请求
	 * 
	 * @param url
	 *            路径
	 * @return
	 */
	public static String sendGetRequest(String url, String responseEncode) {
		// Stays null unless an entity was returned and read without an exception.
		String result = null;
		// 日志记录响应内容或异常信息，出现异常时返回null
		String logContent = null;
		long startTime = System.currentTimeMillis();
		// get请求返回结果
		HttpResponse response=null;
		// Both the connect timeout and the read timeout are 10000 ms. When one expires, execute
		// throws an IOException subclass, which the IOException handler below catches.
		BasicHttpParams  httpParams=new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams,10000);
		HttpConnectionParams.setSoTimeout(httpParams,10000);
		DefaultHttpClient client=new DefaultHttpClient(httpParams);
		HttpGet httpGet=new HttpGet(url);
		
		
		try {
			// 执行get请求，返回一个response
			response=client.execute(httpGet);
			// 获得返回结果中的实体
			HttpEntity entity = response.getEntity();
			System.out.println("HttpClient发送GET请求：" + "响应状态: "
					+ response.getStatusLine());
			// With no entity, both result and logContent stay null, so null is returned and
			// logged.
			if (entity != null) {
				// The charset argument is only a fallback: EntityUtils uses the charset from the
				// response Content-Type when one is declared.
				logContent = EntityUtils.toString(entity, responseEncode == null ? DEFAULT_CHARSET
						: responseEncode);
				result = logContent;
				// getContentLength is -1 when the length is unknown, for example with chunked
				// responses.
				System.out.println("请求地址: " + httpGet.getURI() + "，响应长度: "
						+ entity.getContentLength());
			}
		} catch (ClientProtocolException e1) {
			// In each handler, logContent takes the exception text for the log, while result stays
			// null for the caller.
			logContent = e1.toString();
			System.err
					.println("该异常通常是协议错误导致,比如构造HttpGet对象时传入的协议不对(将'http'写成'htp')或者服务器端返回的内容不符合HTTP协议要求等,堆栈信息如下");
			e1.printStackTrace();
		} catch (ParseException e) {
			logContent = e.toString();
			System.err.println("解析出现异常");
			e.printStackTrace();
		} catch (IOException e) {
			logContent = e.toString();
			System.err
					.println("该异常通常是网络原因引起的,如HTTP服务器未启动等,堆栈信息如下");
			e.printStackTrace();
		} finally {
			// finally runs on success and failure alike, so every GET is logged, with 无 in place
			// of a request body.
			HttpLogUtil.writeLog(url, "无", logContent, startTime, System
					.currentTimeMillis());
			// 最终要关闭请求和关闭客户端
			httpGet.abort();
			// Shutting down is safe here because the client was created for this call only.
			client.getConnectionManager().shutdown();
			
		}

		return result;
	}

	/**
	 * Builds an MMS request XML with an image embedded in mediaFile from Base64Helper.getImageStr.
	 * It sends the XML as the single form field "xml" through the Map-based sendPostRequest, with
	 * UTF-8 for both request and response.
	 */
	private static void sendNoticeMMS() {
		StringBuffer buffer = new StringBuffer(
				"<?xml version='1.0' encoding='UTF-8'?>");
		buffer
				.append("<messageRequest>")
				.append("  <requestHeader>")
				.append("    <appCode>YOUR_APP_CODE</appCode>")
				.append("    <userCode></userCode>")
				.append(
						"    <userToken>YOUR_USER_TOKEN</userToken>")
				.append(
						"    <tokenExpireTime>20140631120000</tokenExpireTime>")
				.append("    <timestamp>20140630174000</timestamp>").append(
						"    <sendWay>0</sendWay>").append(
						"    <busType>MMS</busType>").append("  </requestHeader>").append(
						"  <messageBody>").append(
						"    <subject><![CDATA[测试：标题]]></subject>").append(
						"    <content><![CDATA[测试：彩信ZYY_TEST_LRcontent]]></content>").append(
						"    <terminal>13000000003</terminal>").append(
						"    <mediaFiles><mediaFile fileName='1.gif' fileType='GIF'>"+Base64Helper.getImageStr("D:/1.gif")+"</mediaFile></mediaFiles>").append( 
						"    <canReply>false</canReply>").append(
						"    <sendTime></sendTime>").append("  </messageBody>").append(
						"</messageRequest>");
		String xml = buffer.toString();
		Map map = new HashMap();
		map.put("xml", xml);
		String result = sendPostRequest(
				"http://localhost:8182/imp/noticeMMSCodeController/sendNoticeMMS.htm",
				 map, DEFAULT_CHARSET, DEFAULT_CHARSET);
		System.out.println(result);

	}

	/**
	 * 发送post请求
	 * 
	 * @param url
	 *            路径
	 * @param xml
	 *            xml报文
	 * @param isKeyValue
	 *            是否是key-value键值对形式
	 * @return
	 */
	public static String sendPostRequest(String url, String xml,
			boolean isKeyValue) {

		// Null encodings make the five-argument version fall back to UTF-8 both ways.
		return sendPostRequest(url, xml, isKeyValue, null, null);
	}

	/**
	 * 发送post请求
	 * 
	 * @param url
	 *            路径
	 * @param xml
	 *            xml报文
	 * @param isKeyValue
	 *            是否是key-value键值对形式
	 * @param requestEncode
	 *            请求报文编码
	 * @param responesEncode
	 *            响应报文编码
	 * @return
	 */
	public static String sendPostRequest(String url, String xml,
			boolean isKeyValue, String requestEncode, String responesEncode) {
		long startTime = System.currentTimeMillis();
		String result = null;
		// 日志记录响应内容或异常信息，出现异常时返回null
		String logContent = null;
		HttpResponse response=null;
		BasicHttpParams httpParams=new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams,10000);
		HttpConnectionParams.setSoTimeout(httpParams,10000);
		DefaultHttpClient client=new DefaultHttpClient(httpParams);
		HttpPost httpPost=new HttpPost(url);
		// This header is set on both branches, so a raw XML body is also labelled form-urlencoded.
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		try {
			// Each "&" part is split at its first "=", so "a=1&b=x=y" gives (a,1) and (b,x=y). A
			// part with no "=" makes substring(0,-1) throw, which the catch below turns into a
			// null result. Values are percent-encoded by URLEncodedUtils.format, so they must be
			// passed unencoded.
			if (isKeyValue) {
				List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
				String[] data = xml.split(STRING_AND);
				for (String s : data) {
					parameters
							.add(new BasicNameValuePair(s.substring(0, s
									.indexOf(STRING_EQUAL)), s
									.substring(s.indexOf(STRING_EQUAL) + 1)));
				}
				// 设置post表单参数
				httpPost.setEntity(new StringEntity(URLEncodedUtils.format(
						parameters, requestEncode == null ? DEFAULT_CHARSET
								: requestEncode)));
			} else {
				// The xml string goes out in requestEncode, or UTF-8 when it is null.
				httpPost.setEntity(new StringEntity(xml, requestEncode == null ? DEFAULT_CHARSET
						: requestEncode));
			}
			// A null xml has already thrown inside the try at this point, so it also ends in a
			// null result.
			response = client.execute(httpPost);
			HttpEntity entity = response.getEntity();
			System.out.println("HttpClient发送POST请求(多个参数用&拼接)：" + "响应状态: "
					+ response.getStatusLine());
			if (entity != null) {
				logContent = EntityUtils.toString(entity, responesEncode == null ? DEFAULT_CHARSET
						: responesEncode);
				result = logContent;
				System.out.println("请求地址: " + httpPost.getURI() + "，响应长度: "
						+ entity.getContentLength());
			}
		} catch (Exception e) {
			e.printStackTrace();
			logContent = e.toString();
		} finally {
			// The log gets the raw xml argument, not the encoded body that was sent.
			HttpLogUtil.writeLog(url, xml, logContent, startTime, System
					.currentTimeMillis());
			httpPost.abort();
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * 发送post请求
	 * 
	 * @param url
	 * @param params
	 * @param requestEncode
	 * @param responesEncode
	 * @return
	 */
	public static String sendPostRequest(String url, Map params,
			String requestEncode, String responesEncode) {

		String result = null;
		// 日志记录响应内容或异常信息，出现异常时返回null
		String logContent = null;
		long startTime = System.currentTimeMillis();
		HttpResponse response=null;

		BasicHttpParams  httpParams=new BasicHttpParams();
		// This Map variant waits 20000 ms to connect and to read, twice as long as the other
		// methods.
		HttpConnectionParams.setConnectionTimeout(httpParams,20000);
		HttpConnectionParams.setSoTimeout(httpParams,20000);
		DefaultHttpClient client=new DefaultHttpClient(httpParams);
		HttpPost httpPost=new HttpPost(url);

		// The params entries are copied before the try. A null map, or a non-String key or value,
		// therefore throws out of the method, and finally's logging never runs.
		List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

		Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			bodyParams.add(new BasicNameValuePair(entry.getKey(), entry
					.getValue()));
		}
		try {
			// Encodes the pairs as a form body using requestEncode, or UTF-8 when it is null.
			httpPost.setEntity(new UrlEncodedFormEntity(bodyParams,
					requestEncode == null ? DEFAULT_CHARSET : requestEncode));
			response = client.execute(httpPost);
			HttpEntity entity = response.getEntity();
			System.out.println("HttpClient发送POST请求(多个参数存在map中)：" + "响应状态: "
					+ response.getStatusLine());
			if (entity != null) {
				logContent = EntityUtils.toString(entity, responesEncode == null ? DEFAULT_CHARSET
						: responesEncode);
				result = logContent;
				System.out.println("请求地址: " + httpPost.getURI() + "，响应长度: "
						+ entity.getContentLength());
			}
		} catch (Exception e) {
			e.printStackTrace();
			logContent = e.toString();
		} finally {
			// The request is logged as params.toString(), for example "{xml=...}".
			HttpLogUtil.writeLog(url, params.toString(), logContent, startTime, System
					.currentTimeMillis());
			httpPost.abort();
			
			client.getConnectionManager().shutdown();
		}

		return result;
	}

	/**
	 * Same flow as the Map-based sendPostRequest, but with 10000 ms timeouts and no HttpLogUtil
	 * call. Exceptions are only printed, and null is returned.
	 */
	public static String sendPostRequest1(String url, Map params,
			String requestEncode, String responesEncode) {

		String result = null;
		long startTime = System.currentTimeMillis();
		HttpResponse response=null;

		BasicHttpParams  httpParams=new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams,10000);
		HttpConnectionParams.setSoTimeout(httpParams,10000);
		DefaultHttpClient client=new DefaultHttpClient(httpParams);
		HttpPost httpPost=new HttpPost(url);

		List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

		Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			bodyParams.add(new BasicNameValuePair(entry.getKey(), entry
					.getValue()));
		}
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(bodyParams,
					requestEncode == null ? DEFAULT_CHARSET : requestEncode));
			response = client.execute(httpPost);
			HttpEntity entity = response.getEntity();
			System.out.println("HttpClient发送POST请求(多个参数存在map中)：" + "响应状态: "
					+ response.getStatusLine());
			if (entity != null) {
				result = EntityUtils.toString(entity, responesEncode == null ? DEFAULT_CHARSET
						: responesEncode);
				System.out.println("请求地址: " + httpPost.getURI() + "，响应长度: "
						+ entity.getContentLength());
			}
		} catch (Exception e) {
			// The exception is printed only; no text is recorded, and result stays null.
			e.printStackTrace();
		} finally {	
			httpPost.abort();
			
			client.getConnectionManager().shutdown();
		}

		return result;
	}
}
