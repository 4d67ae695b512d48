/*
 * Sends SMS and MMS messages, plus a few status and push-registration requests, to HTTP endpoints
 * whose URLs are read from configuration by key. Each message send passes its header and body to
 * getXml, which builds a messageRequest XML document, writes an MD5 check code into the header and
 * returns the text that is then posted as the xml form field. Most calls overwrite the shared
 * static fields with their URL, their outgoing payload or their response, so the getters report
 * only the most recent call made by any caller.
 */
package com.callarix.im.sdk.http.handler;

import com.callarix.im.sdk.http.bean.Body;
import com.callarix.im.sdk.http.bean.MMSBody;
import com.callarix.im.sdk.http.bean.MediaFile;
import com.callarix.im.sdk.http.bean.MessageRequest;
import com.callarix.im.sdk.http.bean.MyException;
import com.callarix.im.sdk.http.bean.RequestHeader;
import com.callarix.im.sdk.http.bean.SMSBody;
import com.callarix.im.sdk.http.codec.HttpClientUtil;
import com.callarix.im.sdk.http.codec.UtilBasic;
import com.callarix.im.sdk.http.config.PropertiesConfig;
import com.callarix.im.sdk.http.util.DataHelper;
import com.callarix.im.sdk.http.util.HtmlUtils;
import com.callarix.im.sdk.http.util.MD5Helper;
import com.callarix.im.sdk.http.util.XmlHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 消息发送服务
 * 
 */
@SuppressWarnings("unchecked")
public class SendMessageHandler extends UtilBasic {
	/**
	 * URL of the latest call that records one; neither baiDuPushUser overload updates it.
	 */
	private static String requestString;
	/**
	 * Response of the latest call that stores one; a queued MMS send can store null here.
	 */
	private static String responseString;
	/**
	 * Last outgoing payload: the XML built by getXml for message sends, or the form string for
	 * updateMsgState.
	 */
	private static String smsxml;
	public static void setSmsxml(String smsxml) {
		SendMessageHandler.smsxml = smsxml;
	}

	/**
	 * 推送令牌操作接口
	 * @param channelId
	 * @param userId
	 * @param telUnique
	 * @param appId
	 * @return
	 */
	public static String baiDuPushUser(String channelId,String userId,String telUnique,String appId){
		// The body is joined by hand from the arguments as given, so a null argument is sent as
		// the text null; channelId goes out as telnum, userId as userid, telUnique as channelid
		// and appId as userToken.
		String reqURL = PropertiesConfig.getProperty("BaiDuPushUserUrl");
		String postStr="";
		postStr += "telnum="+channelId;
		postStr += "&userid="+userId;
		postStr += "&channelid="+telUnique;
		postStr += "&userToken="+appId;
		String str = HttpClientUtil.sendPostRequest(reqURL,postStr,true);
		return str;
	}
	
	/**
	 * Here endUserID is sent as telnum, userID as userid, channelId as channelid and telUnique as
	 * userToken.
	 */
	public static String baiDuPushUser(String endUserID,String userID,String channelId,String telUnique,String appId) {
		String reqURL = PropertiesConfig.getProperty("BaiDuPushUserUrl");
		String postStr="";
		postStr += "telnum="+endUserID;
		postStr += "&userid="+userID;
		postStr += "&channelid="+channelId;
		postStr += "&userToken="+telUnique;
		String str = HttpClientUtil.sendPostRequest(reqURL,postStr,true);
		return str;
	}

	/**
	 * 获取在线状态
	 * @param userId
	 * @return
	 */
	public static String getOnLineStatus(String userId) {
		// Only the user id is sent, as the telnum form field.
		Map<String,String> map = new HashMap<String,String>();
		map.put("telnum",userId);
		String reqURL = PropertiesConfig.getProperty("getOnLineStatusUrl");
		setRequestString(reqURL);
		String result = HttpClientUtil.sendPostRequest1(reqURL,map,"UTF-8","UTF-8");
		// When the post yields null, a synthetic offline answer is returned instead; for userId
		// "u1" that is {"onLineStatus":false,"telnum":"u1"}.
		return result==null?("{\"onLineStatus\":false,\"telnum\":\""+userId+"\"}"):result;
	}

	/**
	 * Sends the same request as the one-argument form, with userName as telnum; the fallback
	 * echoes userName.
	 */
	public static String getOnLineStatus(String userName,String password) {
		Map<String,String> map = new HashMap<String,String>();
		map.put("telnum",userName);
		String reqURL = PropertiesConfig.getProperty("getOnLineStatusUrl");
		setRequestString(reqURL);
		String result = HttpClientUtil.sendPostRequest1(reqURL,map,"UTF-8","UTF-8");
		return result==null?("{\"onLineStatus\":false,\"telnum\":\""+userName+"\"}"):result;
	}

	public static String getRequestString() {
		return requestString;
	}

	public static String getResponseString() {
		return responseString;
	}

	public static String getSmsxml() {
		return smsxml;
	}

	/**
	 * 组织xml消息
	 * 
	 * @param requestHead
	 * @param messageBody
	 * @return
	 */
	public static String getXml(RequestHeader requestHead, Body messageBody) {
		// Stays empty if any of the caught exceptions occurs, so callers receive "" rather than an
		// exception.
		String xmlnew = "";
		try {
			Document doc = DocumentHelper.createDocument();
			Element messageRequest = doc.addElement("messageRequest");

			Element requestHeader = messageRequest.addElement("requestHeader");
			Element messageBodyE = messageRequest.addElement("messageBody");

			// requestHeader属性值设置
			Map requestHeaderMap = getFiledMap(RequestHeader.class, true);
			// The header element is filled from the field map of RequestHeader itself, while the
			// body below uses the runtime class of messageBody so that SMS and MMS bodies each
			// contribute their own fields.
			setXmlElementByFieldV(requestHeaderMap, requestHeader, requestHead);
			// 消息体处理
			Map messageBodyMap = getFiledMap(messageBody.getClass(), true);
			setXmlElementByFieldV(messageBodyMap, messageBodyE, messageBody);

			// MMS bodies always get a mediaFiles element, which stays empty when the list is null;
			// SMS bodies get none.
			if(messageBody instanceof MMSBody){
				MMSBody mmsBody = (MMSBody)messageBody;
				if(mmsBody!=null){
					List<MediaFile> mediaFiles = mmsBody.getMediaFiles();
					Element mediaFilese = messageBodyE.addElement("mediaFiles");
					if(mediaFiles!=null){
						for(MediaFile media:mediaFiles){
							Element mediaFilee = mediaFilese.addElement("mediaFile");
							mediaFilee.addAttribute("fileName", media.getFileName());
							mediaFilee.addAttribute("fileType", media.getFileType());
							// A null content still yields a mediaFile element with its two
							// attributes and empty text.
							mediaFilee.addText((media.getContent()!=null)?media.getContent():"");	
						}
					}
				}
			}
			
			// The checksum is taken from this serialized, HTML-unescaped text while checkCode is
			// still empty, so the digest covers everything except its own value.
			String xml = XmlHelper.outputXml(doc);
			// html反转义
			xml = HtmlUtils.htmlUnescape(xml);
			// 生成校验码
			String checkCode = MD5Helper.getMD5String(DataHelper
					.getStrNoBlank(xml));

			// Reparses the checksummed text so the check code is inserted into exactly the
			// document that was hashed.
			Document docnew = DocumentHelper.parseText(xml);

			Element rootnew = docnew.getRootElement();
			List listPnew = rootnew.selectNodes("/messageRequest/requestHeader/checkCode");

			// Requires the header fields to have produced a checkCode element; if none exists,
			// get(0) throws an IndexOutOfBoundsException, which the catch blocks below do not
			// handle.
			Element ele = (Element) listPnew.get(0);
			ele.addText(checkCode);
			xmlnew = XmlHelper.outputXml(docnew);
			
		} catch (IOException e) {
			// After a caught failure the method returns "".
			e.printStackTrace();
		} catch (MyException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return xmlnew;
	}
	
	/**
	 * Manual check: queries online status for one number and prints the recorded URL and the
	 * reply.
	 */
	public static void main(String[] args)
	{
		String rev=getOnLineStatus("13800000000");
		System.out.println(getRequestString()+"\n"+rev);
	}

	/**
	 * 发送彩信
	 * @param msgInfo
	 * @return
	 */
	public static String sendMms(MessageRequest msgInfo) {
		// The header must be a RequestHeader and the body an MMSBody, otherwise these casts throw
		// ClassCastException before any request is made.
		RequestHeader requestHead = (RequestHeader) msgInfo.getHeader();
		MMSBody mms = (MMSBody) msgInfo.getBody();
		String reqURL = PropertiesConfig.getProperty("mmsSendUrl");
		System.out.println("reqURL=" + reqURL);
		String postStr = getXml(requestHead, mms);
		setRequestString(reqURL);
		setSmsxml(postStr);
		Map<String,String> map = new HashMap<String,String>();
		// The form field carries the HTML-unescaped XML, while smsxml keeps the text exactly as
		// getXml returned it.
		map.put("xml", HtmlUtils.htmlUnescape(postStr));
		String str = HttpClientUtil.sendPostRequest(reqURL, map, "UTF-8", "UTF-8");
		setResponseString(str);
		return str;
	}
	
	/**
	 * 发送彩信
	 * @param msgInfo
	 * @param appId
	 * @return
	 */
	public static String sendMms(MessageRequest msgInfo,String appId) {
		// Builds and posts the same request as the one-argument sendMms.
		RequestHeader requestHead = (RequestHeader) msgInfo.getHeader();
		MMSBody mms = (MMSBody) msgInfo.getBody();
		String reqURL = PropertiesConfig.getProperty("mmsSendUrl");
		System.out.println("reqURL=" + reqURL);
		String postStr = getXml(requestHead, mms);
		setRequestString(reqURL);
		setSmsxml(postStr);
		Map<String,String> map = new HashMap<String,String>();
		map.put("xml", HtmlUtils.htmlUnescape(postStr));
		String str = HttpClientUtil.sendPostRequest(reqURL, map, "UTF-8", "UTF-8");
		setResponseString(str);
		return str;
	}

	/**
	 * 发送彩信
	 * @param msgInfo
	 * @return
	 */
	public static String sendMmsByQueue(MessageRequest msgInfo) {
		RequestHeader requestHead = (RequestHeader) msgInfo.getHeader();
		MMSBody mms = (MMSBody) msgInfo.getBody();
		// Same XML and form field as sendMms, posted to the separately configured queue endpoint.
		String reqURL = PropertiesConfig.getProperty("mmsSendByQueueUrl");
		setRequestString(reqURL);
		String postStr = getXml(requestHead, mms);
		setSmsxml(postStr);
		Map<String,String> map = new HashMap<String,String>();
		map.put("xml", HtmlUtils.htmlUnescape(postStr));
		String str = HttpClientUtil.sendPostRequest(reqURL, map, "UTF-8", "UTF-8");
		// A reply that begins with an XML declaration is treated as no result: null is stored and
		// returned.
		if(str.startsWith("<?xml")){
			str = null;
		}
		setResponseString(str);
		return str;
	}
	
	/**
	 * Builds and posts the same request as the one-argument sendMmsByQueue.
	 */
	public static String sendMmsByQueue(MessageRequest msgInfo,String appId) {
		RequestHeader requestHead = (RequestHeader) msgInfo.getHeader();
		MMSBody mms = (MMSBody) msgInfo.getBody();
		String reqURL = PropertiesConfig.getProperty("mmsSendByQueueUrl");
		setRequestString(reqURL);
		String postStr = getXml(requestHead, mms);
		setSmsxml(postStr);
		Map<String,String> map = new HashMap<String,String>();
		map.put("xml", HtmlUtils.htmlUnescape(postStr));
		String str = HttpClientUtil.sendPostRequest(reqURL, map, "UTF-8", "UTF-8");
		if(str.startsWith("<?xml")){
			str = null;
		}
		setResponseString(str);
		return str;
	}

	/**
	 * 发送短信
	 * 
	 * @param msgInfo
	 * @return
	 */
	public static String sendSms(MessageRequest msgInfo) {
		// The body must be an SMSBody; the XML is recorded in smsxml before the URL is recorded.
		RequestHeader requestHead = (RequestHeader) msgInfo.getHeader();
		SMSBody sms = (SMSBody) msgInfo.getBody();

		String reqURL = PropertiesConfig.getProperty("smsSendUrl");
		String postStr = getXml(requestHead, sms);
		setSmsxml(postStr);
		setRequestString(reqURL);
		Map<String,String> map = new HashMap<String,String>();
		map.put("xml", HtmlUtils.htmlUnescape(postStr));
		String str = HttpClientUtil.sendPostRequest(reqURL,map,"UTF-8","UTF-8");
		setResponseString(str);
		return str;
	}
	
	/**
	 * Builds and posts the same request as the one-argument sendSms.
	 */
	public static String sendSms(MessageRequest msgInfo,String appId) {
		RequestHeader requestHead = (RequestHeader) msgInfo.getHeader();
		SMSBody sms = (SMSBody) msgInfo.getBody();

		String reqURL = PropertiesConfig.getProperty("smsSendUrl");
		String postStr = getXml(requestHead, sms);
		setSmsxml(postStr);
		setRequestString(reqURL);
		Map<String,String> map = new HashMap<String,String>();
		map.put("xml", HtmlUtils.htmlUnescape(postStr));
		String str = HttpClientUtil.sendPostRequest(reqURL,map,"UTF-8","UTF-8");
		setResponseString(str);
		return str;
	}

	/**
	 * 发送短信
	 * 
	 * @param msgInfo
	 * @return
	 */
	public static String sendSmsByQueue(MessageRequest msgInfo) {
		RequestHeader requestHead = (RequestHeader) msgInfo.getHeader();
		SMSBody sms = (SMSBody) msgInfo.getBody();
		// Unlike sendSms, any exception from the post is caught here, so a failed send leaves the
		// result as "".
		String reqURL = PropertiesConfig.getProperty("smsSendByQueueUrl");

		System.out.println("reqURL=" + reqURL);
		String postStr = getXml(requestHead, sms);
		setSmsxml(postStr);
		Map<String,String> map = new HashMap<String,String>();
		map.put("xml", HtmlUtils.htmlUnescape(postStr));
		setRequestString(reqURL);
		// Default returned and stored when the post throws.
		String str = "";
		try {
			str = HttpClientUtil.sendPostRequest(reqURL, map, "UTF-8", "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		setResponseString(str);
		return str;
	}
	
	/**
	 * Same request and failure handling as the one-argument sendSmsByQueue, without printing the
	 * URL.
	 */
	public static String sendSmsByQueue(MessageRequest msgInfo,String appId) {
		RequestHeader requestHead = (RequestHeader) msgInfo.getHeader();
		SMSBody sms = (SMSBody) msgInfo.getBody();
		String reqURL = PropertiesConfig.getProperty("smsSendByQueueUrl");

		String postStr = getXml(requestHead, sms);
		setSmsxml(postStr);
		Map<String,String> map = new HashMap<String,String>();
		map.put("xml", HtmlUtils.htmlUnescape(postStr));
		setRequestString(reqURL);
		String str = "";
		try {
			str = HttpClientUtil.sendPostRequest(reqURL, map, "UTF-8", "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		setResponseString(str);
		return str;
	}

	public static void setRequestString(String requestString) {
		SendMessageHandler.requestString = requestString;
	}

	public static void setResponseString(String responseString) {
		SendMessageHandler.responseString = responseString;
	}

	/**
	 * 更新应用的状态
	 * @param telephone
	 * @param status
	 * @return
	 */
	public static String updateAppTelStatus(String telephone,String status) {
		// The status value is sent under the messageId form key, alongside the phone number as
		// telnum.
		Map<String,String> map = new HashMap<String,String>();
		map.put("telnum", telephone);
		map.put("messageId", status);
		String reqURL = PropertiesConfig.getProperty("updateAppTelStatusUrl");
		setRequestString(reqURL);
		String result = HttpClientUtil.sendPostRequest1(reqURL,map,"UTF-8","UTF-8");
		setResponseString(result);
		return result;
	}
	
	/**
	 * Here userName is sent as telnum and telephone as messageId.
	 */
	public static String updateAppTelStatus(String userName,String telephone,String status) {
		Map<String,String> map = new HashMap<String,String>();
		map.put("telnum", userName);
		map.put("messageId", telephone);
		String reqURL = PropertiesConfig.getProperty("updateAppTelStatusUrl");
		setRequestString(reqURL);
		String result = HttpClientUtil.sendPostRequest1(reqURL,map,"UTF-8","UTF-8");
		setResponseString(result);
		return result;
	}

	/**
	 * 多媒体更新多媒体状态
	 * @param userId
	 * @param telnum
	 * @param appTimestamp
	 * @return
	 */
	public static String updateMsgState(String userId,String telnum,Long appTimestamp) {
		String reqURL = PropertiesConfig.getProperty("updateMsgStateUrl");
		setRequestString(reqURL);
		String postStr="";
		postStr += "telnum="+userId;
		postStr += "&fromTelnum="+telnum;
		// String concatenation turns a null appTimestamp into the text null rather than throwing.
		postStr += "&appTimestamp="+appTimestamp;
		// The form string, not XML, is what getSmsxml reports after this call.
		setSmsxml(postStr);
		String str = HttpClientUtil.sendPostRequest(reqURL,postStr,true);
		return str;
	}
	
	/**
	 * Builds and posts the same form string as the three-argument updateMsgState.
	 */
	public static String updateMsgState(String userId,String telnum,Long appTimestamp,String appId) {
		String reqURL = PropertiesConfig.getProperty("updateMsgStateUrl");
		setRequestString(reqURL);
		String postStr="";
		postStr += "telnum="+userId;
		postStr += "&fromTelnum="+telnum;
		postStr += "&appTimestamp="+appTimestamp;
		setSmsxml(postStr);
		String str = HttpClientUtil.sendPostRequest(reqURL,postStr,true);
		return str;
	}
}
