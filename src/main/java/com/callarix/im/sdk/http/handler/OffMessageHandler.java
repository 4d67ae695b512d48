/*
 * Downloads offline-message status from a server over HTTP and reduces the reply to a small
 * JSON-style string. downloadMsg wraps the caller's identifiers in an OffMsgRequestMsg and turns
 * it into XML with getOMRequestXml. It posts that XML with sendPostRequest and passes the reply
 * text to parseResult. The XML sent, the URL and the raw reply are kept in static fields, so each
 * call overwrites the last and the getters show only the most recent values.
 */
package com.callarix.im.sdk.http.handler;

import com.callarix.im.sdk.http.bean.MyException;
import com.callarix.im.sdk.http.codec.UtilBasic;
import com.callarix.im.sdk.http.util.HtmlUtils;
import com.callarix.im.sdk.http.util.HttpLogUtil;
import com.callarix.im.sdk.http.util.XmlHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class OffMessageHandler extends UtilBasic{

	/**
	 * Static state written by downloadMsg and shared by every caller of the class, whatever thread
	 * it runs on.
	 */
	private static String smsxml;
	private static String requestString;
	private static String responseString;
	public static void main(String[] args) {
	}
	
	public static String downloadMsg(String ip, String appId, String imsi, String imei, String token, long timestamp){
		// Constructor arguments are positional: appId goes to appCode, imsi to sequence, imei to
		// userCode, token to userToken and timestamp to appTimestamp.
		OffMsgRequestMsg requestMsg = new OffMsgRequestMsg(appId, imsi, imei, token, timestamp);
		String smsXml = getOMRequestXml(requestMsg);
		setSmsxml(smsXml);
		Map<String,String> param = new HashMap<String,String>();
		param.put("xml", HtmlUtils.htmlUnescape(smsXml));
		
		String strUrl = String.format("http://%1$s/imp/downloadMsg/down.htm", ip);
        setRequestString(strUrl);
        // The XML text itself is the POST body; a null reply makes parseResult return null.
        String resBuffer = sendPostRequest(strUrl, smsXml, "UTF-8", "UTF-8");
        setResponseString(resBuffer);
            
        String result = parseResult(resBuffer);
		return result;
	}
	
	 /**
     * 请求参数
     * @param requestMsg
     */
    private static String getOMRequestXml(OffMsgRequestMsg requestMsg) {
        // Stays empty if building or serialising the document throws, so downloadMsg then posts an
        // empty body.
        String buffer = "";
        try {
            Document document = DocumentHelper.createDocument();
            Element requestElement = document.addElement("request");
            Element bodyElement = requestElement.addElement("body");
            
            Element requestHeaderElement = bodyElement.addElement("requestHeader");
            // requestHeader is filled from requestMsg by the inherited helpers getFiledMap and
            // setXmlElementByFieldV.
            Map<String, String> reqMap = getFiledMap(OffMsgRequestMsg.class, false);
            
            setXmlElementByFieldV(reqMap, requestHeaderElement, requestMsg);
            
            buffer = XmlHelper.outputXml(document);
            buffer = HtmlUtils.htmlUnescape(buffer);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (MyException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    
    /**
     * 解析返回参数
     * @param content
     */
    private static String getOMResponseContent(String content) {
    	// Expects the root to contain response, then body, then messageBody holding message and
    	// complete. A missing element throws NullPointerException, which the catch turns into a
    	// null result, as it does for unparseable text.
    	String result = null;
        if (null != content) {
        	System.out.println("------------" + content);
            try {
                Document document = DocumentHelper.parseText(content);
                Element rootElement = document.getRootElement();

                Element responseEle = rootElement.element("response");
                Element bodyEle = responseEle.element("body");
                Element messageBodyEle = bodyEle.element("messageBody");		//通知响应消息体
                
                Element message = messageBodyEle.element("message");
                String messageCount = message.getStringValue();

                Element complete = messageBodyEle.element("complete");
                String completeCount = complete.getStringValue();

                 // Values are inserted unquoted, e.g. message 3 and complete 1 give
                 // {"complete":1,"message":3}.
                 result = "{\"complete\":"+completeCount+",\"message\":"+messageCount+"}";
                 
            } catch (Exception e) {
                e.printStackTrace();
            }   
        }
        return result;
    }
    
    /**
     * Ignores where the tags sit: it streams through every start tag and takes the text of any
     * element named complete or message, so a later match replaces an earlier one.
     */
    public static String parseResult(String s){
    	String result = null;
    	if (s == null || "".equals(s)) {
			return null;
		}
    	byte[] xmlbytes = s.getBytes(); 
    	String complete = null;
    	String message = null;
    	try {
    		ByteArrayInputStream  instream = new ByteArrayInputStream(xmlbytes);
    		
    		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
    		// With namespace processing on, getName returns the local name, so a prefixed tag
    		// still matches.
    		factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(instream, "utf-8");
			
			for(int eventType=parser.getEventType();eventType!=XmlPullParser.END_DOCUMENT;eventType=parser.next()){
				switch(eventType){
				case XmlPullParser.START_TAG:
					if ("complete".equals(parser.getName())) {
						// nextText needs the element to hold only text; a nested child makes it
						// throw XmlPullParserException, and the method then returns null.
						complete = parser.nextText();
					}else if("message".equals(parser.getName())){
						message = parser.nextText();
					}
					break;
				}
			}
			// A tag that never appears leaves its variable null, which is written as the text
			// null, e.g. {"complete":null,"message":5}.
			result = "{\"complete\":"+complete+",\"message\":"+message+"}";
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
    }

	public static String getSmsxml() {
		return smsxml;
	}

	public static void setSmsxml(String smsxml) {
		OffMessageHandler.smsxml = smsxml;
	}

	public static String getRequestString() {
		return requestString;
	}

	public static void setRequestString(String requestString) {
		OffMessageHandler.requestString = requestString;
	}

	public static String getResponseString() {
		return responseString;
	}

	public static void setResponseString(String responseString) {
		OffMessageHandler.responseString = responseString;
	}
	

	/**
	 * Creates a fresh client for each call, with 10-second connect and read timeouts, and shuts it
	 * down afterwards, so no connection is reused. The body is always encoded as UTF-8, and the
	 * reply is decoded with resCharset, or UTF-8 when that is null. Returns the reply text, or
	 * null when there is no entity or the request fails.
	 */
	public static String sendPostRequest(String strUrl, String content, String reqCharset, String resCharset) {
    	long requestTime = System.currentTimeMillis();
        String resposeStr = null;
        
    	BasicHttpParams httpParams = new BasicHttpParams(); 
    	HttpConnectionParams.setConnectionTimeout(httpParams, 10000); 
    	HttpConnectionParams.setSoTimeout(httpParams, 10000); 
    	
        HttpClient httpClient = new DefaultHttpClient(httpParams);
        HttpPost httpPost = new HttpPost(strUrl);
        String result = null;

        try {
            httpPost.setEntity(new StringEntity(content, "UTF-8"));

            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            System.out.println("HttpClient发送POST请求(多个参数存在map中)：响应状态: " + response.getStatusLine());
            if (entity == null) {
            	// The finally block still runs on this early return, so the exchange is logged
            	// with a null reply.
            	return null;
            }
            resposeStr = EntityUtils.toString(entity, resCharset == null ? "UTF-8" : resCharset);
            System.out.println("请求地址: " + httpPost.getURI() + "，响应长度: " + entity.getContentLength());
            result = resposeStr;
            
        } catch (Exception e) {
        	e.printStackTrace();
        	// result keeps whatever reply was read before the failure, usually null, while the log
        	// gets the exception text.
        	result = resposeStr;
        	//日志中记录异常信息
        	resposeStr = e.toString();
        }finally{
        	long responseTime = System.currentTimeMillis();
            HttpLogUtil.writeLog(strUrl, content, resposeStr, requestTime, responseTime);
            
            httpPost.abort();
            httpClient.getConnectionManager().shutdown();
        }
        
        return result;
    }

	/**
	 * 离线消息下载请求报文对象
	 */
	public static class OffMsgRequestMsg {
		private String appCode;				//应用标识
		private String sequence;			//序列ID
		private String userCode;			//用户唯一标识
		private String userToken;			//用户凭证
		private long appTimestamp;			//请求时间距1970.1.1以来的毫秒数
		
		
		public OffMsgRequestMsg(String appCode, String sequence, String userCode, String userToken, long appTimestamp){
			this.appCode = appCode;
			this.sequence = sequence;
			this.userCode = userCode;
			this.userToken = userToken;
			this.appTimestamp = appTimestamp;
		}


		public String getAppCode() {
			return appCode;
		}

		public long getAppTimestamp() {
			return appTimestamp;
		}

		public String getSequence() {
			return sequence;
		}

		public String getUserCode() {
			return userCode;
		}

		public String getUserToken() {
			return userToken;
		}

		public void setAppCode(String appCode) {
			this.appCode = appCode;
		}

		public void setAppTimestamp(long appTimestamp) {
			this.appTimestamp = appTimestamp;
		}

		public void setSequence(String sequence) {
			this.sequence = sequence;
		}

		public void setUserCode(String userCode) {
			this.userCode = userCode;
		}

		public void setUserToken(String userToken) {
			this.userToken = userToken;
		}
	}
}
