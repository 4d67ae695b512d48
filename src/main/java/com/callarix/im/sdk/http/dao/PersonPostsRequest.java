/*
 * Builds the XML request texts the client sends for posts, comments, praise, content types and
 * assets, and returns each one as a String. Every public method follows the same steps: it joins
 * fromId, imsi, imei and token into a comma-separated signature, writes the XML declaration, then
 * a header holding that signature and the messageId, then a body whose child elements depend on
 * the request. Private helpers format the "to" target, escape text for XML or JSON, and build by
 * hand the JSON fragments for post content, rights, update targets and the specify filter. Those
 * fragments are then placed as text inside body elements. No state is kept between calls, so the
 * builders can be called in any order.
 */
package com.callarix.im.sdk.http.dao;

import com.callarix.im.sdk.http.bean.MaxPostIdAndTypeId;
import com.callarix.im.sdk.http.bean.MediaUpDetail;
import com.callarix.im.sdk.http.bean.ParaIntStr;
import com.callarix.im.sdk.http.bean.TypeAndId;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static builders, static helpers and two constants, with no instance fields, so the
 * methods share nothing beyond those constants.
 */
public class PersonPostsRequest {
	/**
	 * Line break written after every element and every open or close tag, so each element of the
	 * request sits on its own line.
	 */
	private static final String BR = "\n";
	/**
	 * XML declaration that starts every request. It names UTF-8, so whoever turns the returned
	 * String into bytes has to use that encoding for the declaration to hold.
	 */
	private static final String MESSAGE_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	/**
	 * 添加点赞消息节请求文本
	 */
	public static String addPostPraiseRequest(String fromId, String imsi,
			String imei, String token, String messageId, String postId,
			String name) {
		// Builds a praise request for one post: a header with signature and messageId, and a body
		// with postId and the display name. A null messageId, postId or name gives an empty
		// element rather than the text null.
		String signature;
		StringBuilder xml;

		// The signature is plain key:value pairs joined by commas. For fromId u1, imsi s1, imei e1
		// and token t1 it reads fromid:u1,imsi:s1,imei:e1,token:t1. The same expression recurs in
		// every builder, so a change to the format has to be made in all of them.
		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;

		// Each builder starts a fresh StringBuilder with the declaration, so every returned text
		// is complete on its own and no buffer is shared between calls.
		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		// The null check keeps the element present but empty, so the header has the same layout
		// whether or not the caller supplies a message id.
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<postId>").append(postId == null ? "" : postId).append(
				"</postId>").append(BR);
		// The name is user text, so it goes through xmlText: a name such as A&B is sent as A&amp;B
		// and the document stays well-formed. postId is written without escaping and is expected
		// to hold no markup characters.
		xml.append("<name>").append(name == null ? "" : xmlText(name)).append(
				"</name>").append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	/**
	 * 删除点赞消息节请求文本
	 */
	public static String deletePostPraiseRequest(String fromId, String imsi,
			String imei, String token, String messageId, String postId) {
		// Mirrors the praise request without a name; the body carries only the postId whose praise
		// is removed.
		String signature;
		StringBuilder xml;

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<postId>").append(postId == null ? "" : postId).append(
				"</postId>").append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	/**
	 * 删除评论消息节请求文本
	 */
	public static String deletePostComment(String fromId, String imsi,
			String imei, String token, String messageId, String commentId) {
		// Builds the request that removes a comment. The body holds just commentId, written as
		// given.
		String signature;
		StringBuilder xml;

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<commentId>").append(commentId).append(
				"</commentId>").append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	/**
	 * 创建信息版所需请求文本
	 */
	public static String addContentType(String fromId, String imsi,
			String imei, String token, String messageId, String pId,
			int pType, int classify, String cTypeId, String cTypeName,
			String cTypeIntro, String csCode8) {
		// Creates a content type under the target given by pId and pType. The type's name and
		// intro become the title and text of a content JSON with an empty media list, which is
		// XML-escaped into the content element. The classify and creator elements follow it.
		String signature;
		String to;
		String content;
		StringBuilder xml;

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;
		to = getToStr(pId, pType);
		content = getContent(cTypeName, cTypeIntro, new ArrayList());

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<to>").append(to).append("</to>").append(BR);
		// xmlText runs after getContent has already JSON-escaped the fields, and that order
		// matters. The JSON's own quotes become &quot;, so {"title":"N" is sent as
		// {&quot;title&quot;:&quot;N&quot;, and reading the element with an XML parser gives back
		// the JSON exactly as built.
		xml.append("<content>").append(xmlText(content)).append("</content>").append(BR);
		xml.append("<classify>").append(classify).append("</classify>").append(
				BR);
		xml.append("<creator>").append(csCode8).append("</creator>").append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	/**
	 * 修改信息版信息的请求文本
	 */
	public static String modifyContentType(String fromId, String imsi,
			String imei, String token, String messageId, int cTypeId,
			String mId, String title, String text) {
		// Updates a content type's title, text and one media item. The media item is made here
		// rather than passed in: it reuses title as its mName and text as its mDetail, and it
		// carries the caller's mId.
		String signature;
		String content;
		ArrayList imgList;
		MediaUpDetail im;
		StringBuilder xml;

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;
		// A one-element list, so the media array in the content holds exactly one object and no
		// separating comma.
		imgList = new ArrayList();
		im = new MediaUpDetail();
		im.setmName(title);
		im.setmDetail(text);
		im.setmId(mId);
		imgList.add(im);
		content = getContent(title, text, imgList);

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		// The type element carries the numeric content type id. Unlike addContentType, this body
		// has no to or classify element.
		xml.append("<type>").append(cTypeId).append("</type>").append(BR);
		xml.append("<content>").append(xmlText(content)).append("</content>").append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	/**
	 * 删除信息版的请求文本
	 */
	public static String deleteContentType(String fromId, String imsi,
			String imei, String token, String messageId, int cTypeId) {
		// Removal request for a content type; the body holds only its numeric id, inside the type
		// element.
		String signature;
		StringBuilder xml;

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<type>").append(cTypeId).append("</type>").append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	/**
	 * 设置信息版管理、写、读权限的请求文本
	 */
	public static String setContentTypeRight(String fromId, String imsi,
			String imei, String token, String messageId, int cTypeId,
			ArrayList admin, ArrayList writting, ArrayList reading) {
		// Sets all three right lists in one request. Each list must hold TypeAndId entries,
		// because getRight3 casts every element. A different element type throws
		// ClassCastException while the JSON is being built, before any XML is written.
		String signature;
		StringBuilder xml;
		String right;

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;
		// getRight3 returns a JSON object with admin, writing and reading arrays, which goes into
		// the right element as raw text. Unlike content it is not passed through xmlText, so ids
		// and types are expected to contain no < or & characters.
		right = getRight3(admin, writting, reading);

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<type>").append(cTypeId).append("</type>").append(BR);
		xml.append("<right>").append(right).append("</right>").append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	public static String setContentTypeRightAdmin(String fromId, String imsi,
			String imei, String token, String messageId, int cTypeId,
			ArrayList admin) {
		// Same layout as setContentTypeRight, but the right element carries only the admin array,
		// built by getRight under the key admin.
		String signature;
		StringBuilder xml;
		String right;

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;
		// For entries of type 1 with id 123 and type 2 with id 234 this gives
		// {"admin":[{"type":"1","id":"123"},{"type":"2","id":"234"}]}. An empty list gives
		// {"admin":[]}.
		right = getRight(admin, "admin");

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<type>").append(cTypeId).append("</type>").append(BR);
		xml.append("<right>").append(right).append("</right>").append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	public static String setContentTypeRightWriting(String fromId, String imsi,
			String imei, String token, String messageId, int cTypeId,
			ArrayList writting) {
		// Single-list variant for the writing right. The key passed to getRight is writing, the
		// same key getRight3 uses for this list, so both request forms name the right identically.
		String signature;
		StringBuilder xml;
		String right;

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;
		right = getRight(writting, "writing");

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<type>").append(cTypeId).append("</type>").append(BR);
		xml.append("<right>").append(right).append("</right>").append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	public static String setContentTypeRightReading(String fromId,
			String imsi, String imei, String token, String messageId,
			int cTypeId, ArrayList reading) {
		// Single-list variant for the reading right, built under the key reading. As in the other
		// two variants, the type element still names the content type the right applies to.
		String signature;
		StringBuilder xml;
		String right;

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;
		right = getRight(reading, "reading");

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<type>").append(cTypeId).append("</type>").append(BR);
		xml.append("<right>").append(right).append("</right>").append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	/**
	 * 查询信息版信息的请求文本
	 */
	public static String queryContentType(String fromId, String imsi,
			String imei, String token, String messageId, String toId,
			int toType, int cTypeId, int classify) {
		// Queries a content type for a target. The to element comes from getToStr, and a cTypeId
		// of -1 leaves the type element empty instead of sending -1.
		String signature;
		StringBuilder xml;
		String to;

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;
		to = getToStr(toId, toType);

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<to>").append(to).append("</to>").append(BR);
		xml.append("<classify>").append(classify).append("</classify>").append(
				BR);
		// The ternary mixes a String and an int, so its value is an Object and append prints the
		// boxed number. A cTypeId of 7 gives <type>7</type>, while -1 gives <type></type>.
		xml.append("<type>").append(cTypeId == -1 ? "" : cTypeId).append(
				"</type>").append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	/**
	 * 获取信息版信息卡片所需请求文本
	 */
	public static String getContentTypeCard(String fromId, String imsi,
			String imei, String token, String messageId, int toType,
			String toId, int classify, int version, int cTypeId) {
		// Requests a content type card. In this method cTypeId is written as a number even when it
		// is -1, while a version of -1 becomes an empty version element; version 3 is written as
		// <version>3</version>.
		String signature;
		StringBuilder xml;

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<to>").append(getToStr(toId, toType)).append("</to>")
				.append(BR);
		xml.append("<classify>").append(classify).append("</classify>").append(
				BR);
		xml.append("<type>").append(cTypeId).append("</type>").append(BR);
		xml.append("<version>").append(version == -1 ? "" : version).append(
				"</version>").append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	/**
	 * 获取信息版详细信息卡片所需请求文本
	 */
	public static String getContentTypeCardDetail(String fromId, String imsi,
			String imei, String token, String messageId, int toType,
			String toId, int classify, int version, int cTypeId,
			String location, String returnPara, String queryCond) {
		// Detailed card request: the fields of getContentTypeCard plus location, returnPara and
		// queryCond. location is written as given, while a null returnPara or queryCond becomes an
		// empty element. None of these three fields is XML-escaped.
		String signature;
		StringBuilder xml;

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<to>").append(getToStr(toId, toType)).append("</to>")
				.append(BR);
		xml.append("<classify>").append(classify).append("</classify>").append(
				BR);
		xml.append("<type>").append(cTypeId).append("</type>").append(BR);
		xml.append("<location>").append(location).append("</location>").append(
				BR);
		xml.append("<returnPara>").append(returnPara == null ? "" : returnPara)
				.append("</returnPara>").append(BR);
		xml.append("<queryCond>").append(queryCond == null ? "" : queryCond)
				.append("</queryCond>").append(BR);
		xml.append("<version>").append(version == -1 ? "" : version).append(
				"</version>").append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	/**
	 * 获取信息版更新所需请求文本
	 */
	public static String getContentTypeUpdate(String fromId, String imsi,
			String imei, String token, String messageId, ArrayList targetList) {
		// Asks for updates to several targets at once. targetList holds MaxPostIdAndTypeId
		// entries, which getContentTypeUpdateTarget turns into a JSON array placed as raw text in
		// the target element.
		String signature;
		StringBuilder xml;
		String target;

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;
		// An empty list still yields a target element, holding [].
		target = getContentTypeUpdateTarget(targetList);

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<target>").append(target).append("</target>").append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	/**
	 * 编辑资产所需请求文本
	 */
	public static String editAsset(String fromId, String imsi, String imei,
			String token, String messageId, String toId, int toType,
			String title, String mId, String content, ArrayList imgList,
			String typeName, String declaration, String assetLocDetail,
			String assetLocStr, String storageCond, ParaIntStr ps) {
		// Edits an existing asset identified by mId, which is sent as postId. getContent folds
		// title, content and imgList into one JSON string that replaces the content argument.
		// getParaIntStr appends the optional ParaIntStr values last.
		String signature;
		StringBuilder xml;
		String to;

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;
		to = getToStr(toId, toType);
		// The content parameter is reused: from here on it holds the JSON
		// {"title":..,"text":..,"media":[..]} rather than the caller's plain text.
		content = getContent(title, content, imgList);

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<to>").append(to).append("</to>").append(BR);
		xml.append("<postId>").append(mId).append("</postId>").append(BR);
		xml.append("<content>").append(xmlText(content)).append("</content>").append(BR);
		// typeName goes into the type element as text, where most other builders put a numeric id.
		xml.append("<type>").append(typeName).append("</type>").append(BR);
		xml.append("<assetLoc>").append(assetLocStr == null ? "" : assetLocStr)
				.append("</assetLoc>").append(BR);
		xml.append("<location>").append(
				assetLocDetail == null ? "" : assetLocDetail).append(
				"</location>").append(BR);
		// storageCond is written into the homepage element and declaration into the other element,
		// both XML-escaped. assetLocStr and assetLocDetail go into assetLoc and location without
		// escaping, and each is empty when null.
		xml.append("<homepage>").append(storageCond == null ? "" : xmlText(storageCond))
				.append("</homepage>").append(BR);
		xml.append("<other>").append(declaration == null ? "" : xmlText(declaration))
				.append("</other>").append(BR);
		// getParaIntStr appends directly to this builder, so it has to run before the closing body
		// tag is written; placed later, the parameters would fall outside the body.
		getParaIntStr(ps, xml);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	/**
	 * 编辑信息版所需请求文本
	 */
	public static String editContentType(String fromId, String imsi,
			String imei, String token, String messageId, int cTypeId,
			String title, String intro, ArrayList imgList,
			String storageCond, String typeDetail, int classify,
			String toId, int toType, String assetLocDetail, ParaIntStr ps) {
		// Edits a content type. Like editAsset, it rebuilds intro into the content JSON and
		// appends ParaIntStr values, but it also sends classify and the numeric type id, and puts
		// typeDetail into the other element.
		String signature;
		StringBuilder xml;
		String to;

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;
		to = getToStr(toId, toType);
		// intro is overwritten with the JSON made from title, intro and imgList, so the content
		// element receives the full JSON rather than the bare intro.
		intro = getContent(title, intro, imgList);

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<to>").append(to).append("</to>").append(BR);
		xml.append("<classify>").append(classify).append("</classify>").append(
				BR);
		xml.append("<type>").append(cTypeId).append("</type>").append(BR);
		xml.append("<content>").append(xmlText(intro)).append("</content>").append(BR);
		// A null storageCond, assetLocDetail or typeDetail gives an empty homepage, location or
		// other element.
		xml.append("<homepage>").append(storageCond == null ? "" : storageCond)
				.append("</homepage>").append(BR);
		xml.append("<location>").append(
				assetLocDetail == null ? "" : assetLocDetail).append(
				"</location>").append(BR);
		xml.append("<other>").append(typeDetail == null ? "" : typeDetail)
				.append("</other>").append(BR);
		// The ParaIntStr values land after the other element and before the closing body tag. A
		// null ps adds nothing.
		getParaIntStr(ps, xml);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	/**
	 * 获取帖子列表所需请求文本
	 */
	public static String getPostList(String fromId, String imsi, String imei,
			String token, String messageId, int type, int count, int page,
			String toId, int toType) {
		// Lists posts for a target page by page. A type of -1 leaves the type element empty, while
		// page and count are always written as numbers. to is computed before the signature, which
		// does not change the order of the output.
		String to = getToStr(toId, toType);
		String signature;
		StringBuilder xml;

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<to>").append(to).append("</to>").append(BR);
		xml.append("<type>").append(type == -1 ? "" : type).append("</type>")
				.append(BR);
		xml.append("<page>").append(page).append("</page>").append(BR);
		xml.append("<count>").append(count).append("</count>").append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	public static String getPostList(String fromId, String imsi, String imei,
			String token, String messageId, int type, int count, int page,
			String toId, int toType, String userId, int opType) {
		// Overload that adds a specify element holding a small JSON object with userId and opType.
		// Its other elements match the shorter getPostList in the same order, with specify placed
		// between type and page.
		String to = getToStr(toId, toType);
		String specify;
		String signature;
		StringBuilder xml;

		// For userId u1 and opType 2, getSpecify returns {"userId":"u1","opType":"2"}. It is
		// appended without XML escaping; quotes are allowed as plain element text, so the element
		// stays well-formed.
		specify = getSpecify(userId, opType);

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<to>").append(to).append("</to>").append(BR);
		xml.append("<type>").append(type == -1 ? "" : type).append("</type>")
				.append(BR);
		xml.append("<specify>").append(specify).append("</specify>")
				.append(BR);
		xml.append("<page>").append(page).append("</page>").append(BR);
		xml.append("<count>").append(count).append("</count>").append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	public static String getAssetListWithSpecify(String fromId, String imsi,
			String imei, String token, String messageId, int type,
			String location, int radius, int count, int page,
			String returnPara, String queryCond, String toId, int toType,
			String userId, int opType) {
		// Asset list with the same specify filter as the longer getPostList. Besides to, type,
		// page and count it sends location, radius, returnPara and queryCond. A radius of -1 gives
		// an empty radius element, and a null returnPara or queryCond gives an empty element.
		String to = getToStr(toId, toType);
		String specify;
		String signature;
		StringBuilder xml;

		specify = getSpecify(userId, opType);

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<type>").append(type == -1 ? "" : type).append("</type>")
				.append(BR);
		xml.append("<location>").append(location).append("</location>").append(
				BR);
		xml.append("<to>").append(to).append("</to>").append(BR);
		xml.append("<specify>").append(specify).append("</specify>")
				.append(BR);
		xml.append("<radius>").append(radius == -1 ? "" : radius).append(
				"</radius>").append(BR);
		xml.append("<page>").append(page).append("</page>").append(BR);
		xml.append("<count>").append(count).append("</count>").append(BR);
		xml.append("<returnPara>").append(returnPara == null ? "" : returnPara)
				.append("</returnPara>").append(BR);
		xml.append("<queryCond>").append(queryCond == null ? "" : queryCond)
				.append("</queryCond>").append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	/**
	 * 获取帖子详细信息
	 */
	public static String getPostDetail(String fromId, String imsi, String imei,
			String token, String messageId, String postId, int count, int page) {
		// Requests a post's details for the given page and count. postId is written as given.
		String signature;
		StringBuilder xml;

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<postId>").append(postId).append("</postId>").append(BR);
		xml.append("<page>").append(page).append("</page>").append(BR);
		xml.append("<count>").append(count).append("</count>").append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	/**
	 * 获取资产评论所需请求文本
	 */
	public static String getAssetComment(String fromId, String imsi,
			String imei, String token, String messageId, String postId,
			int count, int page) {
		// Builds a body of the same shape as getPostDetail's, holding postId, page and count in
		// that order.
		String signature;
		StringBuilder xml;

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<postId>").append(postId).append("</postId>").append(BR);
		xml.append("<page>").append(page).append("</page>").append(BR);
		xml.append("<count>").append(count).append("</count>").append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	/**
	 * 获取资产详细信息所需请求文本
	 */
	public static String getAssetDetail(String fromId, String imsi,
			String imei, String token, String messageId, String location,
			String postId, int count, int page, String returnPara,
			String queryCond) {
		// Asset detail request: postId, location, returnPara and queryCond, then page and count,
		// each written as given.
		String signature;
		StringBuilder xml;

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<postId>").append(postId).append("</postId>").append(BR);
		xml.append("<location>").append(location).append("</location>").append(
				BR);
		xml.append("<returnPara>").append(returnPara).append("</returnPara>")
				.append(BR);
		xml.append("<queryCond>").append(queryCond).append("</queryCond>")
				.append(BR);
		xml.append("<page>").append(page).append("</page>").append(BR);
		xml.append("<count>").append(count).append("</count>").append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	/**
	 * 添加评论消息节所需请求文本
	 */
	public static String addComment(String fromId, String imsi, String imei,
			String token, String messageId, String postId, String name,
			String latitude, String longtitude, String accuracy,
			String content, ArrayList imgList) {
		// Builds a comment on a post. The location is the three coordinate strings joined with ||.
		// The content is a JSON object with text and media but no title, assembled here by hand
		// instead of through getContent.
		String signature;
		StringBuilder xml;
		String location;
		int size;
		int i;
		StringBuilder contentBuilder;

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;
		// For latitude 30.5, longtitude 114.3 and accuracy 20, the location reads 30.5||114.3||20.
		location = latitude + "||" + longtitude + "||" + accuracy;

		// {"text":"...","media":[{"mId":"..","mName":"..","mDetail":"..","mType":".."}]}
		size = imgList.size();
		// imgList must hold MediaUpDetail entries, since each one is cast while the media array is
		// written.
		contentBuilder = new StringBuilder();
		contentBuilder.append("{\"text\":");
		contentBuilder.append("\"");
		// jsonText escapes the comment text for a JSON string, so a quote typed by the user
		// becomes \" and does not end the value early. A null content becomes an empty string.
		contentBuilder.append(jsonText(content));
		contentBuilder.append("\"");
		contentBuilder.append(",\"media\":[");
		for (i = 0; i < size; i++) {
			contentBuilder.append("{\"mId\":");
			contentBuilder.append("\"");
			contentBuilder.append(jsonText(((MediaUpDetail) imgList.get(i)).getmId()));
			contentBuilder.append("\",");
			contentBuilder.append("\"mName\":");
			contentBuilder.append("\"");
			contentBuilder.append(jsonText(((MediaUpDetail) imgList.get(i)).getmName()));
			contentBuilder.append("\",");
			contentBuilder.append("\"mDetail\":");
			contentBuilder.append("\"");
			contentBuilder.append(jsonText(((MediaUpDetail) imgList.get(i)).getmDetail()));
			contentBuilder.append("\",");
			contentBuilder.append("\"mType\":");
			contentBuilder.append("\"");
			contentBuilder.append(jsonText(((MediaUpDetail) imgList.get(i)).getmType()));
			contentBuilder.append("\"}");
			// A comma follows every object except the last, so two images give {..},{..}. With no
			// images the media array stays empty, giving {"text":"hi","media":[]}.
			if (i != size - 1) {
				contentBuilder.append(",");
			}
		}
		contentBuilder.append("]}");
		content = contentBuilder.toString();

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<postId>").append(postId == null ? "" : postId).append(
				"</postId>").append(BR);
		// The JSON is escaped a second time, now for XML, with the JSON escapes left in place
		// underneath. Reading the element text with an XML parser therefore gives back the JSON
		// exactly as built above.
		xml.append("<content>").append(xmlText(content)).append("</content>")
				.append(BR);
		xml.append("<location>").append(location).append("</location>").append(
				BR);
		// xmlText returns an empty string for null, so a missing name gives an empty name element.
		xml.append("<name>").append(xmlText(name)).append("</name>").append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	/**
	 * 添加资产评论所需请求文本
	 */
	public static String addAssetComment(String fromId, String imsi,
			String imei, String token, String messageId, String postId,
			String name, String location, String content, ArrayList imgList) {
		// Asset comment: builds the same hand-made text-and-media JSON as addComment, but the
		// location arrives as one string instead of being joined from coordinates.
		String signature;
		StringBuilder xml;
		int size;
		int i;
		StringBuilder contentBuilder;

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;

		// {"text":"...","media":[{"mId":"..","mName":"..","mDetail":"..","mType":".."}]}
		size = imgList.size();
		contentBuilder = new StringBuilder();
		contentBuilder.append("{\"text\":");
		contentBuilder.append("\"");
		contentBuilder.append(jsonText(content));
		contentBuilder.append("\"");
		contentBuilder.append(",\"media\":[");
		for (i = 0; i < size; i++) {
			contentBuilder.append("{\"mId\":");
			contentBuilder.append("\"");
			contentBuilder.append(jsonText(((MediaUpDetail) imgList.get(i)).getmId()));
			contentBuilder.append("\",");
			contentBuilder.append("\"mName\":");
			contentBuilder.append("\"");
			contentBuilder.append(jsonText(((MediaUpDetail) imgList.get(i)).getmName()));
			contentBuilder.append("\",");
			contentBuilder.append("\"mDetail\":");
			contentBuilder.append("\"");
			contentBuilder.append(jsonText(((MediaUpDetail) imgList.get(i)).getmDetail()));
			contentBuilder.append("\",");
			contentBuilder.append("\"mType\":");
			contentBuilder.append("\"");
			contentBuilder.append(jsonText(((MediaUpDetail) imgList.get(i)).getmType()));
			contentBuilder.append("\"}");
			if (i != size - 1) {
				contentBuilder.append(",");
			}
		}
		contentBuilder.append("]}");
		content = contentBuilder.toString();

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<postId>").append(postId == null ? "" : postId).append(
				"</postId>").append(BR);
		xml.append("<content>").append(xmlText(content)).append("</content>")
				.append(BR);
		// The location is written as given, without xmlText.
		xml.append("<location>").append(location).append("</location>").append(
				BR);
		xml.append("<name>").append(xmlText(name)).append("</name>").append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	/**
	 * 添加资产点赞所需请求文本
	 */
	public static String addAssetPraise(String fromId, String imsi,
			String imei, String token, String messageId, String aMesId,
			String name) {
		// Praise for an asset: the asset id travels in an assetId element and the name is
		// XML-escaped. A null id or name gives an empty element.
		String signature;
		StringBuilder xml;

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<assetId>").append(aMesId == null ? "" : aMesId).append(
				"</assetId>").append(BR);
		xml.append("<name>").append(name == null ? "" : xmlText(name)).append(
				"</name>").append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	/**
	 * 获取资产列表所需请求文本
	 */
	public static String getAssetList(String fromId, String imsi, String imei,
			String token, String messageId, int type, String location,
			int radius, int count, int page, String returnPara,
			String queryCond, String toId, int toType) {
		// Asset list for a target, with the same optional fields as getAssetListWithSpecify except
		// specify. A type or radius of -1 becomes an empty element, a null returnPara or queryCond
		// becomes an empty element, and location is written as given.
		String to = getToStr(toId, toType);
		String signature;
		StringBuilder xml;

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<type>").append(type == -1 ? "" : type).append("</type>")
				.append(BR);
		xml.append("<location>").append(location).append("</location>").append(
				BR);
		xml.append("<to>").append(to).append("</to>").append(BR);
		xml.append("<radius>").append(radius == -1 ? "" : radius).append(
				"</radius>").append(BR);
		xml.append("<page>").append(page).append("</page>").append(BR);
		xml.append("<count>").append(count).append("</count>").append(BR);
		xml.append("<returnPara>").append(returnPara == null ? "" : returnPara)
				.append("</returnPara>").append(BR);
		xml.append("<queryCond>").append(queryCond == null ? "" : queryCond)
				.append("</queryCond>").append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}
	
	
	/**
	 * 获取资产列表所需请求文本
	 */
	public static String getAssetListBrief(String fromId, String imsi, String imei,
			String token, String messageId, int type, String location,
			int radius, int number,  String returnPara,
			String queryCond) {
		// Shorter asset list with no to element. A single number element takes the place of page
		// and count, while type and radius keep the rule that -1 means an empty element.
		String signature;
		StringBuilder xml;
		
		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;
		
		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
		.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
		.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<type>").append(type == -1 ? "" : type).append("</type>")
		.append(BR);
		xml.append("<location>").append(location).append("</location>").append(
		BR);
		xml.append("<radius>").append(radius == -1 ? "" : radius).append(
				"</radius>").append(BR);
		xml.append("<number>").append(number).append(
				"</number>").append(BR);
		xml.append("<returnPara>").append(returnPara == null ? "" : returnPara)
				.append("</returnPara>").append(BR);
		xml.append("<queryCond>").append(queryCond == null ? "" : queryCond)
				.append("</queryCond>").append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	/**
	 * 获取资产卡片所需请求文本
	 */
	public static String getAssetCard(String fromId, String imsi, String imei,
			String token, String messageId, int toType, String toId,
			String postId, int version) {
		// Asset card request holding the target, postId and version, where a version of -1 leaves
		// the version element empty.
		String signature;
		StringBuilder xml;

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<to>").append(getToStr(toId, toType)).append("</to>")
				.append(BR);
		xml.append("<postId>").append(postId).append("</postId>").append(BR);
		xml.append("<version>").append(version == -1 ? "" : version).append(
				"</version>").append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	public static String getAssetCardDetail(String fromId, String imsi,
			String imei, String token, String messageId, int toType,
			String toId, String postId, int version, String location,
			String returnPara, String queryCond) {
		// Detailed asset card: the fields of getAssetCard followed by location, returnPara and
		// queryCond. A null returnPara or queryCond is written as an empty element.
		String signature;
		StringBuilder xml;

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<to>").append(getToStr(toId, toType)).append("</to>")
				.append(BR);
		xml.append("<postId>").append(postId).append("</postId>").append(BR);
		xml.append("<version>").append(version == -1 ? "" : version).append(
				"</version>").append(BR);
		xml.append("<location>").append(location).append("</location>").append(
				BR);
		xml.append("<returnPara>").append(returnPara == null ? "" : returnPara)
				.append("</returnPara>").append(BR);
		xml.append("<queryCond>").append(queryCond == null ? "" : queryCond)
				.append("</queryCond>").append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	/**
	 * 发布信息所需请求文本
	 */
	public static String publishPost(String fromId, String imsi, String imei,
			String token, String messageId, String toId, int toType,
			String title, String intro, ArrayList imgList, int cTypeId,
			String name, String assetLocStr, String assetLocDetail,
			String locPre) throws JSONException {
		// Publishes a post using org.json instead of hand-built JSON. title and intro go in under
		// the keys title and text, and the imgList entries become the media array. The location is
		// assetLocStr, assetLocDetail and locPre joined by &. The declared JSONException comes
		// from the put calls on JSONObject and JSONArray.
		String signature;
		StringBuilder xml;
		String to;
		String content;
		String location;
		JSONObject contentObj;
		JSONArray imgarr;

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;
		to = getToStr(toId, toType);
		contentObj = new JSONObject();
		imgarr = new JSONArray();
		int imgSize = imgList.size();
		// JSONObject.put removes the key when the value is null. A null title or intro therefore
		// leaves that key out of the content, whereas getContent writes an empty string.
		contentObj.put("title", title);
		contentObj.put("text", intro);
		for (int i = 0; i < imgSize; i++) {
			// Each list element is stored in the array as an object. How it prints in toString
			// depends on how org.json renders that element type, unlike getContent, which writes
			// the four media fields one by one.
			imgarr.put(i, imgList.get(i));
		}
		contentObj.put("media", imgarr);
		content = contentObj.toString();
		// assetLocStr : 资产存放位置，assetLocDetail :资产存放位置详细地址
		location = assetLocStr + "&" + assetLocDetail + "&" + locPre;

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<to>").append(to).append("</to>").append(BR);
		xml.append("<content>").append(xmlText(content)).append("</content>")
				.append(BR);
		xml.append("<type>").append(cTypeId).append("</type>").append(BR);
		// xmlText turns each & separator into &amp;, so A&B&C is sent as A&amp;B&amp;C, and an XML
		// parser restores the & characters on reading.
		xml.append("<location>").append(location == null ? "" : xmlText(location))
				.append("</location>").append(BR);
		xml.append("<name>").append(name == null ? "" : xmlText(name)).append("</name>")
				.append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	public static String publishPost2(String fromId, String imsi, String imei,
			String token, String messageId, String toId, int toType,
			String title, String intro, ArrayList imgList, int cTypeId,
			String name, String assetLocStr, String assetLocDetail,
			String locPre) {
		// Variant of publishPost that builds content with getContent. It throws no checked
		// exception, always writes the title, text and media keys, and joins the location parts
		// with || instead of &.
		String signature;
		StringBuilder xml;
		String to;
		String content;
		String location;

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;
		to = getToStr(toId, toType);
		content = getContent(title, intro, imgList);
		// assetLocStr : 资产存放位置，assetLocDetail :资产存放位置详细地址
		location = assetLocStr + "||" + assetLocDetail + "||" + locPre;

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<to>").append(to).append("</to>").append(BR);
		xml.append("<content>").append(xmlText(content)).append("</content>")
				.append(BR);
		xml.append("<type>").append(cTypeId).append("</type>").append(BR);
		xml.append("<location>").append(location == null ? "" : xmlText(location))
				.append("</location>").append(BR);
		xml.append("<name>").append(name == null ? "" : xmlText(name)).append("</name>")
				.append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	/**
	 * 发布资产所需请求文本
	 */
	public static String publishAsset(String fromId, String imsi, String imei,
			String token, String messageId, String toId, int toType,
			String title, String intro, ArrayList imgList, String cTypeId,
			String name, String assetLocDetail, String assetLocStr,
			ParaIntStr ps) {
		// Publishes an asset. The body holds content JSON from getContent, the type given as a
		// string, and assetLoc and location from the two location arguments, each empty when null
		// and written without escaping. An escaped name and any ParaIntStr values follow.
		String signature;
		StringBuilder xml;
		String to;
		String content;

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;
		to = getToStr(toId, toType);
		content = getContent(title, intro, imgList);

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<to>").append(to).append("</to>").append(BR);
		xml.append("<content>").append(xmlText(content)).append("</content>")
				.append(BR);
		xml.append("<type>").append(cTypeId).append("</type>").append(BR);
		xml.append("<assetLoc>").append(assetLocStr == null ? "" : assetLocStr)
				.append("</assetLoc>").append(BR);
		xml.append("<location>").append(
				assetLocDetail == null ? "" : assetLocDetail).append(
				"</location>").append(BR);
		xml.append("<name>").append(name == null ? "" : xmlText(name)).append("</name>")
				.append(BR);
		getParaIntStr(ps, xml);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	/**
	 * 删除帖子
	 */
	public static String deletePost(String fromId, String imsi, String imei,
			String token, String messageId, String postId) {
		// Post removal request; the body holds only postId, written as given.
		StringBuilder xml;
		String signature;

		signature = "fromid:" + fromId + "," + "imsi:" + imsi + ","
				+ "imei:" + imei + "," + "token:" + token;

		xml = new StringBuilder(MESSAGE_HEAD).append(BR);
		xml.append("<request>").append(BR);
		xml.append("<header>").append(BR);
		xml.append("<signature>").append(signature).append("</signature>")
				.append(BR);
		xml.append("<messageId>").append(messageId == null ? "" : messageId)
				.append("</messageId>").append(BR);
		xml.append("</header>").append(BR);
		xml.append("<body>").append(BR);
		xml.append("<postId>").append(postId).append("</postId>").append(BR);
		xml.append("</body>").append(BR);
		xml.append("</request>").append(BR);

		return xml.toString();
	}

	/**
	 * Formats a target as type:, then toType, then ,id:, then toId. For toType 2 and toId 1000 it
	 * returns type:2,id:1000. The result goes into to elements as it is.
	 */
	private static String getToStr(String toId, int toType) {
		return "type:" + toType + "," + "id:" + toId;
	}

	/**
	 * Escapes the five characters that XML predefines as entities and copies every other character
	 * unchanged, including non-ASCII text; null becomes an empty string. For example, a<b & "c"
	 * becomes a&lt;b &amp; &quot;c&quot;.
	 */
	private static String xmlText(String value) {
		if (value == null) {
			return "";
		}
		// The buffer starts at the input length, which fits text with no special characters; each
		// entity grows it beyond that as needed.
		StringBuilder out = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				out.append("&amp;");
				break;
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '"':
				out.append("&quot;");
				break;
			case '\'':
				out.append("&apos;");
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Turns any value into the inside of a JSON string literal. JSONObject.quote returns the text
	 * wrapped in double quotes, with quotes, backslashes and control characters escaped, and
	 * substring strips the outer pair so callers can add their own. For say "hi" the result is say
	 * \"hi\". Null is treated as an empty string, and other non-strings go through String.valueOf
	 * first.
	 */
	private static String jsonText(Object value) {
		String quoted = JSONObject.quote(value == null ? "" : String.valueOf(value));
		return quoted.substring(1, quoted.length() - 1);
	}

	private static String getContent(String title, String intro,
			ArrayList imgList) {
		int size;
		int i;
		StringBuilder content;

		/*
		 * {"title":"title","text":"intro","media":[{"mId":"asdf","mName":
		 * "aname","mDetail":"adf","mType":"3"},
		 * {"mId":"asdf","mName":"aname","mDetail":"adf","mType":"3"}]}
		 */
		size = imgList.size();
		content = new StringBuilder();
		content.append("{\"title\":");
		content.append("\"");
		content.append(jsonText(title));
		content.append("\"");
		content.append(",\"text\":");
		content.append("\"");
		content.append(jsonText(intro));
		content.append("\"");

		content.append(",\"media\":[");

		for (i = 0; i < size; i++) {
			content.append("{\"mId\":");
			content.append("\"");
			content.append(jsonText(((MediaUpDetail) imgList.get(i)).getmId()));
			content.append("\",");
			content.append("\"mName\":");
			content.append("\"");
			content.append(jsonText(((MediaUpDetail) imgList.get(i)).getmName()));
			content.append("\",");
			content.append("\"mDetail\":");
			content.append("\"");
			content.append(jsonText(((MediaUpDetail) imgList.get(i)).getmDetail()));
			content.append("\",");
			content.append("\"mType\":");
			content.append("\"");
			content.append(jsonText(((MediaUpDetail) imgList.get(i)).getmType()));
			content.append("\"}");
			// A comma goes between objects but never after the last one, which keeps the array
			// valid JSON for any size, including zero.
			if (i != size - 1) {
				content.append(",");
			}
		}
		content.append("]");
		content.append("}");
		return content.toString();
	}

	private static String getContentTypeUpdateTarget(ArrayList targetList) {
		int size;
		int i;
		StringBuilder target;

		/*
		 * [{"toType":"1","toId":"homepage","postType":"13","maxPostId":"0"},
		 * {"toType":"2","toId":"1000","postType":"21","maxPostId":"0"}]
		 */
		size = targetList.size();
		// Builds a JSON array with one object per MaxPostIdAndTypeId entry, holding the keys
		// toType, toId, postType and maxPostId with each value quoted as a string. The value for
		// maxPostId comes from getPostId. The values are appended without jsonText, so they are
		// expected to hold no quotes or backslashes.
		target = new StringBuilder();
		target.append("[");

		// The closing bracket is written either here, giving [] for an empty list, or by the last
		// pass of the loop. Both paths end the array with exactly one ].
		if (size == 0) {
			target.append("]");
		} else {
			for (i = 0; i < size; i++) {
				target.append("{\"toType\":");
				target.append("\"");
				target.append(((MaxPostIdAndTypeId) targetList.get(i))
						.getToType());
				target.append("\",");
				target.append("\"toId\":");
				target.append("\"");
				target.append(((MaxPostIdAndTypeId) targetList.get(i)).getToId());
				target.append("\",");
				target.append("\"postType\":");
				target.append("\"");
				target.append(((MaxPostIdAndTypeId) targetList.get(i)).getPostType());
				target.append("\",");
				target.append("\"maxPostId\":");
				target.append("\"");
				target.append(((MaxPostIdAndTypeId) targetList.get(i)).getPostId());
				target.append("\"}");
				// On the last element a bracket closes the array in place of a comma, so two
				// targets give [{..},{..}].
				if (i == size - 1) {
					target.append("]");
				} else {
					target.append(",");
				}
			}
		}
		return target.toString();
	}

	private static String getSpecify(String userId, int opType) {
		StringBuilder specify;

		/* {"userId":"<userId>","opType":"1"} */
		specify = new StringBuilder();
		// userId is escaped with jsonText, while opType is an int and needs no escaping. Both
		// values are written as JSON strings, so opType 1 appears as "1".
		specify.append("{\"userId\":");
		specify.append("\"");
		specify.append(jsonText(userId));
		specify.append("\",");
		specify.append("\"opType\":");
		specify.append("\"");
		specify.append(opType);
		specify.append("\"}");
		return specify.toString();
	}

	private static String getRight(ArrayList rightList, String rightKey) {
		int size;
		int i;
		StringBuilder right;

		// Builds an object with the single key rightKey, whose value is an array of
		// {"type":..,"id":..} objects taken from TypeAndId entries. rightKey is inserted without
		// escaping, and type and id are inserted without jsonText, so all three are expected to be
		// plain text.
		size = rightList.size();
		right = new StringBuilder();
		right.append("{\"" + rightKey + "\":[");
		// Whether the list is empty or not, the array is closed exactly once, either here or on
		// the last pass of the loop, and the } after the branch closes the object. An empty list
		// under the key writing gives {"writing":[]}.
		if (size == 0) {
			right.append("]");
		} else {
			for (i = 0; i < size; i++) {
				right.append("{\"type\":");
				right.append("\"");
				right.append(((TypeAndId) rightList.get(i)).getType());
				right.append("\",");
				right.append("\"id\":");
				right.append("\"");
				right.append(((TypeAndId) rightList.get(i)).getId());
				right.append("\"}");
				if (i == size - 1) {
					right.append("]");
				} else {
					right.append(",");
				}
			}
		}
		right.append("}");
		return right.toString();
	}

	private static String getRight3(ArrayList admin, ArrayList writting,
			ArrayList reading) {
		int adminSize;
		int writtingSize;
		int readingSize;
		int i;
		StringBuilder right;

		/*
		 * {"admin":[{"type":"1","id":"123"},{"type":"2","id":"234"}],
		 * "writing":[],"reading":[]}
		 */

		adminSize = admin.size();
		// All three lists are sized before anything is appended. They are then written in turn as
		// the admin, writing and reading arrays inside one object. With every list empty the
		// result is {"admin":[],"writing":[],"reading":[]}.
		writtingSize = writting.size();
		readingSize = reading.size();
		right = new StringBuilder();
		right.append("{\"admin\":[");
		if (adminSize == 0) {
			// The admin and writing arrays close with ], because another key follows them. The
			// reading array closes with a bare ] and the final } ends the object, so changing the
			// key order means moving these separators as well.
			right.append("],");
		} else {
			for (i = 0; i < adminSize; i++) {
				right.append("{\"type\":");
				right.append("\"");
				right.append(((TypeAndId) admin.get(i)).getType());
				right.append("\",");
				right.append("\"id\":");
				right.append("\"");
				right.append(((TypeAndId) admin.get(i)).getId());
				right.append("\"}");
				if (i == adminSize - 1) {
					right.append("],");
				} else {
					right.append(",");
				}
			}
		}
		right.append("\"writing\":[");
		if (writtingSize == 0) {
			right.append("],");
		} else {
			for (i = 0; i < writtingSize; i++) {
				right.append("{\"type\":");
				right.append("\"");
				right.append(((TypeAndId) writting.get(i)).getType());
				right.append("\",");
				right.append("\"id\":");
				right.append("\"");
				right.append(((TypeAndId) writting.get(i)).getId());
				right.append("\"}");
				if (i == writtingSize - 1) {
					right.append("],");
				} else {
					right.append(",");
				}
			}
		}
		right.append("\"reading\":[");
		if (readingSize == 0) {
			right.append("]");
		} else {
			for (i = 0; i < readingSize; i++) {
				right.append("{\"type\":");
				right.append("\"");
				right.append(((TypeAndId) reading.get(i)).getType());
				right.append("\",");
				right.append("\"id\":");
				right.append("\"");
				right.append(((TypeAndId) reading.get(i)).getId());
				right.append("\"}");
				if (i == readingSize - 1) {
					right.append("]");
				} else {
					right.append(",");
				}
			}
		}
		// Closes the object after the reading array, whose branches wrote no trailing comma.
		right.append("}");

		return right.toString();
	}

	private static void getParaIntStr(ParaIntStr ps, StringBuilder xml) {
		int i;
		// Both lists are filled only when ps is not null, so a null ps appends nothing to the XML.
		ArrayList paraInt = new ArrayList();
		ArrayList paraStr = new ArrayList();

		if (ps != null) {
			// The ten integer and fifteen string parameters are read in numeric order into lists.
			// The list position plus one becomes the element suffix, so position i maps to
			// para_int_(i+1) or para_str_(i+1).
			int i1 = ps.getPara_int_1();
			int i2 = ps.getPara_int_2();
			int i3 = ps.getPara_int_3();
			int i4 = ps.getPara_int_4();
			int i5 = ps.getPara_int_5();
			int i6 = ps.getPara_int_6();
			int i7 = ps.getPara_int_7();
			int i8 = ps.getPara_int_8();
			int i9 = ps.getPara_int_9();
			int i10 = ps.getPara_int_10();

			paraInt.add(i1);
			paraInt.add(i2);
			paraInt.add(i3);
			paraInt.add(i4);
			paraInt.add(i5);
			paraInt.add(i6);
			paraInt.add(i7);
			paraInt.add(i8);
			paraInt.add(i9);
			paraInt.add(i10);

			String ps1 = ps.getPara_str_1();
			String ps2 = ps.getPara_str_2();
			String ps3 = ps.getPara_str_3();
			String ps4 = ps.getPara_str_4();
			String ps5 = ps.getPara_str_5();
			String ps6 = ps.getPara_str_6();
			String ps7 = ps.getPara_str_7();
			String ps8 = ps.getPara_str_8();
			String ps9 = ps.getPara_str_9();
			String ps10 = ps.getPara_str_10();
			String ps11 = ps.getPara_str_11();
			String ps12 = ps.getPara_str_12();
			String ps13 = ps.getPara_str_13();
			String ps14 = ps.getPara_str_14();
			String ps15 = ps.getPara_str_15();

			paraStr.add(ps1);
			paraStr.add(ps2);
			paraStr.add(ps3);
			paraStr.add(ps4);
			paraStr.add(ps5);
			paraStr.add(ps6);
			paraStr.add(ps7);
			paraStr.add(ps8);
			paraStr.add(ps9);
			paraStr.add(ps10);
			paraStr.add(ps11);
			paraStr.add(ps12);
			paraStr.add(ps13);
			paraStr.add(ps14);
			paraStr.add(ps15);

			// -99999 marks an unset integer parameter
			for (i = 0; i < paraInt.size(); i++) {

				// Unboxing compares numeric values. A parameter set to 42 at the third position
				// adds <para_int_3>42</para_int_3>, the -99999 marker skips that position, and
				// zero is still sent.
				if ((Integer) paraInt.get(i) != -99999) {
					xml.append("<para_int_" + (i + 1) + ">");
					xml.append(paraInt.get(i));
					xml.append("</para_int_" + (i + 1) + ">");
					xml.append(BR);
				}
			}
			for (i = 0; i < paraStr.size(); i++) {

				// Null strings are skipped and the rest are XML-escaped, so a second string
				// parameter of a&b is sent as <para_str_2>a&amp;b</para_str_2>.
				if (paraStr.get(i) != null) {
					xml.append("<para_str_" + (i + 1) + ">");
					xml.append(xmlText((String) paraStr.get(i)));
					xml.append("</para_str_" + (i + 1) + ">");
					xml.append(BR);
				}
			}
		}
	}
}
