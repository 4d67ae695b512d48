/*
 * Builds the signature, target, URL and XML strings that message requests use, and parses response
 * XML back into beans. Requests go out through simpleobject2xml, which serializes with XStream
 * under short class-name aliases and then rewrites tags. Replies come back through
 * simplexml2Response, which undoes that rewrite and limits XStream to the response bean package
 * plus any extra classes given. It falls back to a Response whose retcode is "-1" on empty or
 * failing input.
 */
package com.rallevel.vxin.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.rallevel.vxin.common.bean.Body;
import com.rallevel.vxin.common.bean.Response;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

public class XmlUtil {

	/**
	 * Same "fromid:...,imsi:...,imei:...,token:..." layout as the four-argument overload, with
	 * each value read from AppConfig.
	 */
	public static String getSignatureValue(Context context) {
		String signatureValue = "fromid:" + AppConfig.getMobile(context) + ",imsi:" + AppConfig.getIMSI(context)
				+ ",imei:" + AppConfig.getIMEI(context) + ",token:"
				+ AppConfig.getToken(context);
		return signatureValue;
	}

	/**
	 * 拼装消息发送命令中的<Signature>标签中的value值
	 * 
	 * @param mobile
	 * @param imsi
	 * @param imei
	 * @param token
	 * @return
	 */
	public static String getSignatureValue(String mobile, String imsi, String imei, String token) {

		String signatureValue = "fromid:" + mobile + ",imsi:" + imsi + ",imei:" + imei + ",token:" + token;
		return signatureValue;
	}

	/**
	 * 拼装消息发送命令中的发送对象的值
	 * 
	 * @param toid
	 * @param chatType
	 * @return
	 */
	public static String getToStr(String toid, int chatType) {
		String toStr = "type:" + chatType + "," + "id:" + toid;
		return toStr;
	}

	/**
	 * 采用IP 拼装消息URL
	 * 
	 * @param serverBaseURL
	 * @param relativeURL
	 * @return
	 */
	public static String getUrlStr(String serverBaseURL, String relativeURL) {
		return String.format("http://%1$s/portal/api/%2$s", serverBaseURL, relativeURL);
	}

	/**
	 * 采用网元方式 拼装消息URL
	 * 
	 * @param baseUrlByNetAddress
	 * @param relativeURL
	 * @return
	 */
	public static String getUrlStrByNetAddress(String baseUrlByNetAddress, String relativeURL) {
		// Plain concatenation with no separator, so any slash between the parts must already be on
		// one of them.
		String urlByNetAddress = String.format("%1$s%2$s", baseUrlByNetAddress, relativeURL);
		Log.i("", "xmlUtil-getUrlStrByNetAddress：" + urlByNetAddress);
		return urlByNetAddress;
	}

	/**
	 * 用户信息对象请求JavaBean转为XML
	 * 
	 * @param obj
	 * @return
	 */
	public static String simpleobject2xml(Object obj, Object... object) {
		String str = null;
		try {
			XStream xstream = new XStream(new DomDriver());
			// Aliasing to the simple name makes XStream write elements like <Request> instead of
			// the fully qualified class name; the extra objects register aliases for nested bean
			// types.
			xstream.alias(obj.getClass().getSimpleName(), obj.getClass());
			for (int i = 0; i < object.length; i++) {
				xstream.alias(object[i].getClass().getSimpleName(), object[i].getClass());
			}
			str = xstream.toXML(obj);
			// The first replace lowercases only Request open and close tags, and the lookahead
			// spares names like RequestBody. The second undoes XStream's escaping of "_" as "__"
			// inside tags, so <user__id> becomes <user_id>.
			str = str.replaceAll("<(/?)Request(?=[\\s/>])", "<$1request").replaceAll("__(?=[^<>]*>)", "_");
			str = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + str;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 简单XML转JavaBean回应1
	 * 
	 * @param xml
	 * @param obj
	 * @return
	 */
	public static Response simplexml2Response(String xml, Object... obj) {
		if (TextUtils.isEmpty(xml)) {
			Response res = new Response();
			Body body = new Body();
			body.setRetcode("-1");
			res.setBody(body);
			return res;
		}
		try {
			XStream xstream = new XStream(new DomDriver());
			XStream.setupDefaultSecurity(xstream);
			// Only Response, Body, types in Response's package or its subpackages, and the extra
			// objects' classes may be created; unknown elements are skipped instead of failing the
			// parse.
			xstream.allowTypes(new Class[] { Response.class, Body.class });
			xstream.allowTypesByWildcard(new String[] { getPackageName(Response.class) + ".**" });
			xstream.ignoreUnknownElements();
			for (int i = 0; i < obj.length; i++) {
				xstream.alias(obj[i].getClass().getSimpleName(), obj[i].getClass());
				xstream.allowTypes(new Class[] { obj[i].getClass() });
			}
			// Renames lowercase response tags to Response, the reverse of the Request rewrite on
			// the way out.
			xml = xml.replaceAll("<(/?)response(?=[\\s/>])", "<$1Response");
			Response res = (Response) xstream.fromXML(xml);
			return res;
		} catch (Exception e) {
			// Any exception, including a root that is not a Response, gives the same retcode "-1"
			// result as empty input.
			e.printStackTrace();
			Response res = new Response();
			Body body = new Body();
			body.setRetcode("-1");
			res.setBody(body);
			return res;
		}
	}

	private static String getPackageName(Class<?> type) {
		String name = type.getName();
		int index = name.lastIndexOf('.');
		// "com.rallevel.vxin.common.bean.Response" gives "com.rallevel.vxin.common.bean"; a name
		// with no dot is returned whole.
		return index > 0 ? name.substring(0, index) : name;
	}
}
