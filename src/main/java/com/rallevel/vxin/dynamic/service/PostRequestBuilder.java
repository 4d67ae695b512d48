/*
 * Builds XML request envelopes for publishing posts and deleting comments, sends them by HTTP
 * POST, and extracts retcode and retmessage from the replies. publishPost loads device credentials
 * into a signature and packs media items, title and text into a JSON content string. It then fills
 * Header and Body beans, serializes them with buildXml and sends the result to the url stored on
 * the instance. buildPublishXml builds a similar envelope from explicit arguments and sends it to
 * a given url. Instance fields keep the last url, credentials, request XML, response and streams,
 * and create() returns a fresh instance.
 */
package com.rallevel.vxin.dynamic.service;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.vxin.common.bean.Body;
import com.rallevel.vxin.common.bean.Header;
import com.rallevel.vxin.common.bean.Request;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.XmlUtil;
import com.callarix.im.sdk.http.bean.MediaUpDetail;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PostRequestBuilder {
	String mobile;
	String imsi;
	String imei;
	String token;
	String signature;
	String url;
	String to;
	String content;
	/**
	 * Last XML sent and last reply received by buildRequest or buildPublishXml; deleteComment does
	 * not update them.
	 */
	String requestXml;
	String response;
	/**
	 * Reset at the start of each sendRequest and closed in its finally block.
	 */
	DataOutputStream out= null;
	InputStream in = null;
	public static PostRequestBuilder create(){
		return new PostRequestBuilder();
	}
	

	
	/**
	 * Returns only the opening part of an envelope, ending after </header> with <request> still
	 * open, so the caller must append a body and </request>. The messageId is a fixed constant.
	 */
	private static String buildSignatureHeader(Context context){
		StringBuilder xmlStringBuilder = new StringBuilder();
		xmlStringBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xmlStringBuilder.append("<request><header><signature>");

		xmlStringBuilder.append(XmlUtil.getSignatureValue(context));

		xmlStringBuilder.append("</signature><messageId>201510081728888001</messageId></header>");
		return  xmlStringBuilder.toString();
	}
	/**
	 * Serializes the header and body, records the XML, and sends it to this.url, which publishPost
	 * must set first.
	 */
	private  String buildRequest(Context context, Header header, Body body, String workType){

		Request request = new Request(header,body);
		 String bodyXml=buildXml(header,body);
		requestXml=bodyXml;
		response=sendRequest(url,bodyXml);
		return response;
	}
	/**
	 * Body elements are escaped and always written in this fixed order: content, location, name,
	 * sort, type, to.
	 */
	private String buildXml(Header header, Body body) {

		StringBuffer xmlStr1 = new StringBuffer();
		xmlStr1.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xmlStr1.append("<request>");
		xmlStr1.append("<header>");
		xmlStr1.append("<messageId>" + header.getMessageId() + "</messageId>");

		xmlStr1.append("<signature>" + header.getSignature() + "</signature>");
		xmlStr1.append("</header>");
		xmlStr1.append("<body>");
		xmlStr1.append("<content>" + escapeXml(body.getContent()) + "</content>");
		xmlStr1.append("<location>" + escapeXml(body.getLocation()) + "</location>");
		xmlStr1.append("<name>" + escapeXml(body.getName()) + "</name>");
		xmlStr1.append("<sort>" + escapeXml(body.getSort()) + "</sort>");
		xmlStr1.append("<type>" + escapeXml(body.getType()) + "</type>");
		xmlStr1.append("<to>" + escapeXml(body.getTo()) + "</to>");
		xmlStr1.append("</body>");
		xmlStr1.append("</request>");
		return xmlStr1.toString();
	}

	private static String escapeXml(Object value) {
		return value == null ? null : TextUtils.htmlEncode(value.toString());
	}
	/**
	 * Note the field mapping: the media JSON goes into content, the name argument goes into
	 * location, and the content argument goes into name. A type or sort of -1 leaves that element
	 * out.
	 */
	public String publishPost(Context context,String netAddress,int to_type, String to_id, int type, String content, int sort, String name, ArrayList contentArray, String title, String text){
		   this.content=buildMediaJson( contentArray,title,text);
		   this.url=XmlUtil.getUrlStrByNetAddress(netAddress,"publishPost");
		   // buildSignature ignores the credential arguments it receives and reloads all four
		   // values from AppConfig into the fields.
		   signature= buildSignature(context,mobile,imsi,imei,token);
		   this.to=XmlUtil.getToStr(to_id, to_type);
		
		   Header header = new Header();
	       header.setSignature(signature);// 设置报文头的签名信息
	       header.setMessageId(System.currentTimeMillis() + "");
	       Body body = new Body();
	       body.setTo(to);// 设置发布到的区域
	       if (type != -1) {
				body.setType(type + "");// 设置帖子类型
			}

			if (!TextUtils.isEmpty(this.content)) {
				// 内容
				body.setContent(this.content);
			}

			if (!TextUtils.isEmpty(name)) {
				// 地点
				body.setLocation( name);
			}

			body.setName(content);

			if (sort != -1) {
				// 排序
				body.setSort(sort + "");
			}
			
		response =buildRequest(context,header,body,"work");
		
		return response;
	}

	/**
	 * The url is netAddress followed directly by "deleteComment", so netAddress must end with the
	 * path separator.
	 */
	public String deleteComment(Context context, String netAddress, String commentId){
    	   
    	   String url=netAddress+"deleteComment";
    	   String xmlStr= buildSignatureHeader(context);
    	   StringBuilder xmlStringBuilder = new StringBuilder();
    	   xmlStringBuilder.append("<body>");
    	   xmlStringBuilder.append("<commentId>");
    	   xmlStringBuilder.append(escapeXml(commentId));
    	   xmlStringBuilder.append("</commentId>");
    	   xmlStringBuilder.append("</body>");
    	   xmlStringBuilder.append("</request>");
    	   xmlStr=xmlStr+ xmlStringBuilder.toString();
    	   String response=sendRequest(url,xmlStr);
    	   return response;
       }
	/**
	 * Stores the AppConfig values in the instance fields and returns them in the same
	 * "fromid:...,imsi:...,imei:...,token:..." form used elsewhere.
	 */
	public   String  buildSignature(Context context,String mobile,String imsi,String imei,String token){
		// 处理header
		this.mobile = AppConfig.getMobile(context);
		this.imsi = AppConfig.getIMSI(context);
		this.imei = AppConfig.getIMEI(context);
		this.token = AppConfig.getToken(context);
		StringBuffer headerStr = new StringBuffer();
		headerStr.append("fromid:" + this.mobile);
		headerStr.append(",");
		headerStr.append("imsi:" + this.imsi);
		headerStr.append(",");
		headerStr.append("imei:" + this.imei);
		headerStr.append(",");
		headerStr.append("token:" + this.token);
		return headerStr.toString();
	}
	/**
	 * Works like a plain POST with 5-second timeouts. It returns the reply as one line, or null on
	 * any exception or HTTP error status, and disconnects the connection afterwards.
	 */
	public  String  sendRequest(String url,String xmlStr){
		in= null;
		out= null;
		URL postUrl = null;
		try {
			postUrl = new URL(url);
			HttpURLConnection httpConn = (HttpURLConnection) postUrl
					.openConnection();
			try {
				httpConn.setRequestMethod("POST");
				httpConn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
				httpConn.setRequestProperty("Charset", "UTF-8");
				httpConn.setConnectTimeout(5000);
				httpConn.setReadTimeout(5000);
				// 设置连接输出流为true,默认false(post 请求是以流的方式隐式的传递参数)
				httpConn.setDoInput(true);
				httpConn.setDoOutput(true);
				httpConn.setUseCaches(false);
				// 创建输入输出流，用于往连接里面输出携带的参数
				out = new DataOutputStream(httpConn.getOutputStream());
				// 将要上传的内容写入流中
				if(xmlStr!=null&&!"".equals(xmlStr)){
					out.write(xmlStr.getBytes());
				}

                in = httpConn.getInputStream();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(in, "UTF-8"));
                StringBuilder strb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                	strb.append(line);

                }

                return strb.toString();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				httpConn.disconnect();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Sends to the url argument rather than this.url, and keeps the built XML in requestXml.
	 */
	public String buildPublishXml(String url,String mobile,String imsi,String imei,String token,
			String messageId,String postId,String name,String location,String locationFlag,String xin_money,String weibo_money,ArrayList contentArray){
		// 处理header
		
		String requestXml=buildPostXml(mobile,imsi,imei,token, messageId, postId,name,location, locationFlag, xin_money, weibo_money,contentArray);
		this.requestXml=requestXml;
		String response=sendRequest(url,requestXml);
		 return response;
	}
	/**
	 * Here the signature is escaped. Content uses an empty title with weibo_money as its text, and
	 * location packs three values joined by "||". A null messageId or postId becomes an empty
	 * element.
	 */
	public String buildPostXml(String mobile,String imsi,String imei,String token,String messageId,
			String postId,String name,String location,String locationFlag,String xin_money,String weibo_money,ArrayList contentArray) {
		String signature="fromid:" + mobile+",imsi:" + imsi+",imei:" + imei+",token:" + token;

		
		String content =buildMediaJson(contentArray,"",weibo_money);
		location =joinFields(location, locationFlag,xin_money);
		StringBuilder requestXmlBuilder = new StringBuilder();
		requestXmlBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		requestXmlBuilder.append("<request>");
		requestXmlBuilder.append("<header>");
		requestXmlBuilder.append("<signature>");
		requestXmlBuilder.append(escapeXml(signature));
		requestXmlBuilder.append("</signature>");
		requestXmlBuilder.append("<messageId>");
		requestXmlBuilder.append((messageId==null)?"":escapeXml(messageId));
		requestXmlBuilder.append("</messageId>");
		requestXmlBuilder.append("</header>");
		requestXmlBuilder.append("<body>");
		requestXmlBuilder.append("<postId>");
		requestXmlBuilder.append((postId==null)?"":escapeXml(postId));
		requestXmlBuilder.append("</postId>");

		requestXmlBuilder.append("<content>");
		requestXmlBuilder.append(escapeXml(content));
		requestXmlBuilder.append("</content>");
		requestXmlBuilder.append("<location>");
		requestXmlBuilder.append(escapeXml(location));
		requestXmlBuilder.append("</location>");
		// 发表内容
		requestXmlBuilder.append("<name>");
		requestXmlBuilder.append(escapeXml(name));
		requestXmlBuilder.append("</name>");
		requestXmlBuilder.append("</body>");
		requestXmlBuilder.append("</request>");
		
		return requestXmlBuilder.toString();
	}
	/**
	 * For a title "t", a text "x" and one item, the result is
	 * {"title":"t","text":"x","media":[{"mId":..,"mName":..,"mDetail":..,"mType":..}]}. A null
	 * title or text is left out, because org.json drops null values. Every element must be a
	 * MediaUpDetail, since only JSONException is caught.
	 */
	public  String buildMediaJson(ArrayList contentArrayList,String title ,String text){
		int mediaArraySize =contentArrayList.size();
		JSONObject object = new JSONObject();
		JSONArray mediaArray = new JSONArray();
		try {
			object.put("title", title);
			object.put("text", text);
			for (int i = 0; i < mediaArraySize; i++) {
				JSONObject media = new JSONObject();
				media.put("mId", ((MediaUpDetail)contentArrayList.get(i)).getmId());
				media.put("mName", ((MediaUpDetail)contentArrayList.get(i)).getmName());
				media.put("mDetail", ((MediaUpDetail)contentArrayList.get(i)).getmDetail());
				media.put("mType", ((MediaUpDetail)contentArrayList.get(i)).getmType());
				mediaArray.put(media);
			}
			object.put("media", mediaArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
		
	}
	/**
	 * For example, ("Office","1","20") gives "Office||1||20", and a null part appears as the text
	 * "null".
	 */
	public String joinFields(String location,String locationFlag,String xin_money){
		StringBuilder locationBuilder=new StringBuilder();
		locationBuilder.append(location);
		locationBuilder.append("||");
		locationBuilder.append(locationFlag);
		locationBuilder.append("||");
		locationBuilder.append(xin_money);
		return locationBuilder.toString();
	}
	/**
	 * Returns an array of {retcode, retmessage}, where either entry stays null if its tag is
	 * absent. Parse errors are swallowed, keeping what was read, but response itself must not be
	 * null.
	 */
	public String[] parseRetcodeAndMessage(String response){
		String[] result=new String[2];
		try {
			byte[] inputBytes = response.getBytes();
			ByteArrayInputStream inputStream = new ByteArrayInputStream(inputBytes);
			XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
			parserFactory.setNamespaceAware(true);
			XmlPullParser parser = parserFactory.newPullParser();
			InputStream is = inputStream;
			parser.setInput(is, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
					case XmlPullParser.START_TAG:
						if ("retcode".equals(parser.getName())) {
							result[0] = parser.nextText();
						} else if ("retmessage".equals(parser.getName())) {
							result[1] = parser.nextText();
						}
						break;

				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {

		} catch (IOException e) {
		}
		return result;
	}
}
