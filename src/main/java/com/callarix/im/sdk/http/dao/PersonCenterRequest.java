/*
 * Builds the XML request texts of the personal-centre calls as plain strings. Every public method
 * opens the text with begin, adds its own body elements with element, and closes it with end.
 * Values are escaped for &, < and >, and a null value gives an empty element. A list is written as
 * JSON array text inside a single element by toJson.
 */
package com.callarix.im.sdk.http.dao;

import com.callarix.im.sdk.http.bean.UserCard;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request texts of the personal centre (cards, covers, relations, media) posted by
 * PersonCenterHandle: &lt;request&gt;&lt;header&gt;signature, timestamp, mediaId&lt;/header&gt;&lt;body&gt;...&lt;/body&gt;&lt;/request&gt;,
 * written like PersonPostsRequest.
 */
public class PersonCenterRequest {
	private static final String BR = "\n";
	private static final String MESSAGE_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	public static String deleteRelationUser(String appCode, String imsi, String imei, String token,
			String timeStamp, String mediaId, int userType, String userId) {
		StringBuilder xml = begin(appCode, imsi, imei, token, timeStamp, mediaId);
		element(xml, "userType", String.valueOf(userType));
		element(xml, "userId", userId);
		return end(xml);
	}

	/**
	 * Requests that need only the header and its mediaId get an empty body, as here and in the two
	 * query builders below.
	 */
	public static String getDeleteMediaRequest(String appCode, String imsi, String imei, String token,
			String timeStamp, String mediaId) {
		return end(begin(appCode, imsi, imei, token, timeStamp, mediaId));
	}

	/**
	 * The body elements are written in parameter order, with the element names spelled exactly as
	 * they appear here.
	 */
	public static String getEditCompanyCardRequest(String companyName, String companyAdress, String companyPhone,
			String companyEmail, String companyWebsite, String appCode, String imsi, String imei, String token,
			String timeStamp, String mediaId) {
		StringBuilder xml = begin(appCode, imsi, imei, token, timeStamp, mediaId);
		element(xml, "companyName", companyName);
		element(xml, "companyAdress", companyAdress);
		element(xml, "companyPhone", companyPhone);
		element(xml, "companyEmail", companyEmail);
		element(xml, "companyWebsite", companyWebsite);
		return end(xml);
	}

	public static String getEditPersonalCardRequest(String timeStamp, String mediaId, String userName,
			String userPhone, String userEmail, String appCode, String imsi, String imei, String token,
			String userAdress) {
		StringBuilder xml = begin(appCode, imsi, imei, token, timeStamp, mediaId);
		element(xml, "userName", userName);
		element(xml, "userPhone", userPhone);
		element(xml, "userEmail", userEmail);
		element(xml, "userAdress", userAdress);
		return end(xml);
	}

	public static String getHeadMediaId(String appCode, String imsi, String imei, String token, String timeStamp,
			String mediaId, int mediaType) {
		StringBuilder xml = begin(appCode, imsi, imei, token, timeStamp, mediaId);
		element(xml, "mediaType", String.valueOf(mediaType));
		return end(xml);
	}

	public static String getQueryInCallCardRequest(String appCode, String imsi, String imei, String token,
			String timeStamp, String mediaId) {
		return end(begin(appCode, imsi, imei, token, timeStamp, mediaId));
	}

	/**
	 * The parameter order differs from most builders: appCode comes last here and in
	 * getSynchroCompanyCardRequest, yet it still fills the fromid part of the signature.
	 */
	public static String getSetCoverRequest(String imsi, String imei, String token, String timeStamp,
			String mediaId, String appCode) {
		return end(begin(appCode, imsi, imei, token, timeStamp, mediaId));
	}

	public static String getSynchroCompanyCardRequest(String imsi, String imei, String token, String timeStamp,
			String mediaId, String appCode) {
		return end(begin(appCode, imsi, imei, token, timeStamp, mediaId));
	}

	/** body: &lt;userList&gt;[{"mobile":..,"version":..}]&lt;/userList&gt; */
	public static String getSynchroPersonalCardRequestNew(String appCode, String imsi, String imei, String token,
			String timeStamp, ArrayList listMap) {
		// No mediaId is passed, so the header carries an empty mediaId element.
		StringBuilder xml = begin(appCode, imsi, imei, token, timeStamp, null);
		element(xml, "userList", toJson(listMap));
		return end(xml);
	}

	public static String getUploadRelation(String appCode, String imsi, String imei, String token,
			String timeStamp, String mediaId, int userType, ArrayList listMap) {
		StringBuilder xml = begin(appCode, imsi, imei, token, timeStamp, mediaId);
		element(xml, "userType", String.valueOf(userType));
		element(xml, "userList", toJson(listMap));
		return end(xml);
	}

	/**
	 * Gives the same text as getUploadRelation for the same arguments.
	 */
	public static String modifyRelationUser(String appCode, String imsi, String imei, String token,
			String timeStamp, String mediaId, int userType, ArrayList listMap) {
		return getUploadRelation(appCode, imsi, imei, token, timeStamp, mediaId, userType, listMap);
	}

	public static String updateMediaCardDetail(String appCode, String imsi, String imei, String token,
			String timeStamp, ArrayList listMap) {
		StringBuilder xml = begin(appCode, imsi, imei, token, timeStamp, null);
		element(xml, "mediaList", toJson(listMap));
		return end(xml);
	}

	private static StringBuilder begin(String fromId, String imsi, String imei, String token, String timeStamp,
			String mediaId) {
		// The signature is plain comma-joined text. For example, fromId "u1", imsi "i", imei "e"
		// and token "t" give "fromid:u1,imsi:i,imei:e,token:t". Because this is string
		// concatenation, a null part is written as "null".
		String signature = "fromid:" + fromId + "," + "imsi:" + imsi + "," + "imei:" + imei + "," + "token:" + token;
		StringBuilder xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		element(xml, "signature", signature);
		element(xml, "timestamp", timeStamp);
		element(xml, "mediaId", mediaId);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		// The body is left open. The caller must append its elements and then call end, or the
		// text is not well-formed XML.
		return xml;
	}

	private static String end(StringBuilder xml) {
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);
		return xml.toString();
	}

	/**
	 * Each element takes one line; for example, name userId with value "a<b" gives
	 * "<userId>a&lt;b</userId>".
	 */
	private static void element(StringBuilder xml, String name, String value) {
		xml.append("<").append(name).append(">").append(value == null ? "" : xmlText(value)).append("</")
				.append(name).append(">").append(BR);
	}

	private static String xmlText(String text) {
		// The & must be replaced first. Done later, it would turn the &lt; and &gt; just written
		// into &amp;lt; and &amp;gt;.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** UserCard items as {"mobile","name","oriMobile","version"}, maps as objects, anything else as text. */
	private static String toJson(ArrayList list) {
		JSONArray array = new JSONArray();
		// A null or empty list gives "[]".
		if (list != null) {
			for (Object item : list) {
				// UserCard fields are copied through their getters. If a put fails, the object is
				// still added with the fields set so far.
				if (item instanceof UserCard) {
					UserCard card = (UserCard) item;
					JSONObject json = new JSONObject();
					try {
						json.put("mobile", card.getMoblie());
						json.put("name", card.getName());
						json.put("oriMobile", card.getOriMobile());
						json.put("version", card.getVersion());
					} catch (Exception e) {
						e.printStackTrace();
					}
					array.put(json);
				} else if (item instanceof Map) {
					// A map becomes a JSON object of its entries.
					array.put(new JSONObject((Map) item));
				} else {
					// Anything else is added as its String.valueOf text, so a null item becomes
					// the string "null".
					array.put(String.valueOf(item));
				}
			}
		}
		return array.toString();
	}
}
