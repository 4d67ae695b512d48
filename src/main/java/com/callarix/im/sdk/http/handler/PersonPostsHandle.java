/*
 * Wraps portal HTTP endpoints in static methods. Most methods format an endpoint URL from a host
 * address, build the body with the matching PersonPostsRequest builder, POST it through
 * sendPostRequest and return the raw response text, or null on failure. Each endpoint call also
 * records what was sent in the static requestStr, and getRequestStr reads it back. The media
 * methods hand the work to MediaDownload or MediaUploadStorage with a TransferCallBack and record
 * only their URL. The getDownUrl and getUploadCardPicUrl methods just assemble a signed
 * query-string URL and open no connection.
 */
package com.callarix.im.sdk.http.handler;

import com.callarix.im.sdk.http.bean.ParaIntStr;
import com.callarix.im.sdk.http.dao.PersonPostsRequest;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Holds no per-call state beyond requestStr, so every method is static and can be called without
 * an instance.
 */
public class PersonPostsHandle {

	/**
	 * Last recorded request, shared by every caller and overwritten on each call. After a POST
	 * wrapper it holds the URL, a newline and the body. After a media call it holds only the
	 * transfer URL. After getUploadCardPicUrl it holds the built URL.
	 */
	public static String requestStr;

	/**
	 * Every endpoint wrapper below follows the same order: format the URL, build the body, post
	 * it, record it, then return the response unchanged. None of them parses or checks the
	 * response.
	 */
	public static String addAssetComment(String address,String commentType, String postComment,
			String fromId, String imsi, String imei, String token,
			String toUser, String toType, String assetId, ArrayList paraIntStrArray) {
		String baseUrl = "http://%1$s/portal/api/addAssetComment";
		String url = String.format(baseUrl, address);
		
		String request = PersonPostsRequest.addAssetComment(commentType, postComment, fromId, imsi, imei,
				token, toUser, toType, assetId, paraIntStrArray);
		// A null result means sendPostRequest caught an exception, such as a bad URL, a timeout or
		// an HTTP error status.
		String respone = sendPostRequest(url, request);
		// Recording happens only after the post returns, so while the request is in flight
		// getRequestStr still returns the previous call's text.
		setRequestStr(url + "\n" + request);
		return respone;
	}

	public static String addAssetPraise(String address,String commentType, String fromId, String imsi,
			String imei, String token, String toUser, String assetId) {
		String baseUrl = "http://%1$s/portal/api/addAssetPraise";
		String url = String.format(baseUrl, address);
		
		String request = PersonPostsRequest.addAssetPraise(commentType, fromId, imsi,
				imei, token, toUser, assetId);
		String respone = sendPostRequest(url, request);
		setRequestStr(url + "\n" + request);
		return respone;
	}

	public static String addComment(String address,String postId, String content,
			String fromId, String imsi, String imei, String token,
			String toUser, String toType, String commentType,
			String replyCommentId, String replyCommentBrief,
			ArrayList paraIntStrArray) {
		String baseUrl = "http://%1$s/portal/api/addComment";
		String url = String.format(baseUrl, address);
		
		// Unlike addAssetComment, this writes the bare body into requestStr before posting. During
		// the call it holds the body alone, and setRequestStr later replaces it with the URL plus
		// the body.
		requestStr = PersonPostsRequest.addComment(postId, content, fromId, imsi,
				imei, token, toUser, toType, commentType, replyCommentId,
				replyCommentBrief, paraIntStrArray);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	public static String addContentType(String address,String fromId, String imsi,
			String imei, String token, String name, String remark, int type,
			int isOpen, String timestamp, String toUser, String toType,
			String status) {
		String baseUrl = "http://%1$s/portal/api/addContentType";
		String url = String.format(baseUrl, address);
		
		requestStr = PersonPostsRequest.addContentType(fromId, imsi, imei, token,
				name, remark, type, isOpen, timestamp, toUser, toType, status);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	public static String addPostPraise(String address,String commentType, String fromId,
			String imsi, String imei, String token, String toUser,
			String postId) {
		String baseUrl = "http://%1$s/portal/api/addPostPraise";
		String url = String.format(baseUrl, address);
		
		String request = PersonPostsRequest.addPostPraiseRequest(commentType, fromId,
				imsi, imei, token, toUser, postId);
		String respone = sendPostRequest(url, request);
		setRequestStr(url + "\n" + request);
		return respone;
	}

	public static String deleteContentType(String address, String contentTypeId,
			String fromId, String imsi, String imei, String token, int isOpen) {
		String baseUrl = "http://%1$s/portal/api/deleteContentType";
		String url = String.format(baseUrl, address);
		
		requestStr = PersonPostsRequest.deleteContentType(contentTypeId, fromId, imsi,
				imei, token, isOpen);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	public static String deletePost(String address,String postId, String fromId, String imsi,
			String imei, String token, String toUser) {
		String baseUrl = "http://%1$s/portal/api/deletePost";
		String url = String.format(baseUrl, address);
		
		String request = PersonPostsRequest.deletePost(postId, fromId, imsi, imei, token,
				toUser);
		String respone = sendPostRequest(url, request);
		setRequestStr(url + "\n" + request);
		return respone;
	}

	public static String deletePostComment(String address,String commentID, String fromId,
			String imsi, String imei, String token, String toUser) {
		String baseUrl = "http://%1$s/portal/api/deletePostComment";
		String url = String.format(baseUrl, address);
		
		requestStr = PersonPostsRequest.deletePostComment(commentID, fromId, imsi,
				imei, token, toUser);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	public static String deletePostPraise(String address, String fromId,
			String imsi, String imei, String token, String toUser,
			String postId) {
		String baseUrl = "http://%1$s/portal/api/deletePostPraise";
		String url = String.format(baseUrl, address);
		
		String request = PersonPostsRequest.deletePostPraiseRequest(fromId,
				imsi, imei, token, toUser, postId);
		String respone = sendPostRequest(url, request);
		setRequestStr(url + "\n" + request);
		return respone;
	}

	// 下载多媒体
	public static String download(String contentShortCmd, String fromId,
			String imsi, String imei, String token, String toUser,
			String toType, int type, String currentTime,
			TransferCallBack callback) {
		// The first constructor argument here is contentShortCmd, in the position where downloadIp
		// passes a fully formatted endpoint URL.
		MediaDownload mediaDownload = new MediaDownload(contentShortCmd,
				fromId, imsi, imei, token, toUser, toType, type, currentTime);
		mediaDownload.setCallBack(callback);
		// The URL is recorded before the transfer starts, so requestStr holds it even if
		// downloadMedia fails.
		setRequestStr(mediaDownload.getDownloadUrl());
		String respone = mediaDownload.downloadMedia();
		return respone;
	}

	public static String downloadIp(String address, String fromId, String imsi,
			String imei, String token, String toUser, String toType, int type,
			String currentTime, TransferCallBack callback) {
		String baseUrl = "http://%1$s/portal/api/download";
		String url = String.format(baseUrl, address);
		
		// Same flow as download, except the first argument is the download endpoint built from
		// address.
		MediaDownload mediaDownload = new MediaDownload(url, fromId, imsi, imei,
				token, toUser, toType, type, currentTime);
		mediaDownload.setCallBack(callback);
		setRequestStr(mediaDownload.getDownloadUrl());
		String respone = mediaDownload.downloadMedia();
		return respone;
	}

	public static String editAsset(String address,String fromId, String imsi, String imei,
			String token, String id, String title, int logicType,
			String content, String status, String timestamp,
			ArrayList paraIntStrArray, String reviewRemark, String privateRange,
			String attachment, String tag, String specify, ParaIntStr flag) {
		String baseUrl = "http://%1$s/portal/api/editAsset";
		String url = String.format(baseUrl, address);
		
		// The ParaIntStr flag and the ArrayList are passed through untouched. Their encoding into
		// the body is decided entirely by PersonPostsRequest.editAsset.
		requestStr = PersonPostsRequest.editAsset(fromId, imsi, imei, token, id, title,
				logicType, content, status, timestamp, paraIntStrArray, reviewRemark,
				privateRange, attachment, tag, specify, flag);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	public static String editContentType(String address,String contentTypeId, String fromId,
			String imsi, String imei, String token, int type, String name,
			String remark, ArrayList paraIntStrArray, String timestamp,
			String toUser, int isOpen, String toType, int status,
			String comment, ParaIntStr paraIntStr) {
		String baseUrl = "http://%1$s/portal/api/editContentType";
		String url = String.format(baseUrl, address);
		
		requestStr = PersonPostsRequest.editContentType(contentTypeId, fromId, imsi,
				imei, token, type, name, remark, paraIntStrArray, timestamp,
				toUser, isOpen, toType, status, comment, paraIntStr);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	public static String getAssetCard(String address,String fromId, String imsi,
			String imei, String token, String toUser, int type,
			String currentTime, String assetId, int pageIndex) {

		String baseUrl = "http://%1$s/portal/api/getAssetCard";
		String url = String.format(baseUrl, address);
		
		// Paging for this endpoint is by pageIndex only. The page size is left to the builder or
		// the server.
		requestStr = PersonPostsRequest.getAssetCard(fromId, imsi, imei, token, toUser,
				type, currentTime, assetId, pageIndex);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	public static String getAssetCardDetail(String address,String fromId, String imsi,
			String imei, String token, String toUser, int type,
			String currentTime, String assetId, int pageIndex, String postId,
			String reviewRemark, String specify) {
		String baseUrl = "http://%1$s/portal/api/getAssetCardDetail";
		String url = String.format(baseUrl, address);
		
		requestStr = PersonPostsRequest.getAssetCardDetail(fromId, imsi, imei, token,
				toUser, type, currentTime, assetId, pageIndex, postId,
				reviewRemark, specify);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	public static String getAssetComment(String address,String fromId, String imsi,
			String imei, String token, String toUser, String assetId,
			int obtainCount, int pageIndex) {
		String baseUrl = "http://%1$s/portal/api/getAssetComment";
		String url = String.format(baseUrl, address);
		
		requestStr = PersonPostsRequest.getAssetComment(fromId, imsi, imei, token, toUser,
				assetId, obtainCount, pageIndex);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	public static String getAssetDetail(String address,String fromId, String imsi,
			String imei, String token, String toUser, String currentTime,
			String assetId, int type, int pageIndex,
			String reviewRemark, String specify) {
		String baseUrl = "http://%1$s/portal/api/getAssetDetail";
		String url = String.format(baseUrl, address);
		
		requestStr = PersonPostsRequest.getAssetDetail(fromId, imsi, imei, token, toUser,
				currentTime, assetId, type, pageIndex, reviewRemark,
				specify);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	// 分页获取列表
	public static String getAssetList(String address,String fromId, String imsi,
			String imei, String token, String toUser, int type,
			String currentTime, int postIndex, int maxData, int status,
			String order, String reviewRemark, String specify,
			int switchOfficeAsset) {
		String baseUrl = "http://%1$s/portal/api/getAssetList";
		String url = String.format(baseUrl, address);
		
		// postIndex and maxData are forwarded together with currentTime as the paging inputs.
		// switchOfficeAsset is an int flag passed straight into the body.
		requestStr = PersonPostsRequest.getAssetList(fromId, imsi, imei, token, toUser,
				type, currentTime, postIndex, maxData, status, order,
				reviewRemark, specify, switchOfficeAsset);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	public static String getAssetListBrief(String address,String fromId, String imsi,
			String imei, String token, String toUser, int type,
			String currentTime, int pageIndex, int maxData, String postId,
			String specify) {
		String baseUrl = "http://%1$s/portal/api/getAssetListBrief";
		String url = String.format(baseUrl, address);
		
		requestStr = PersonPostsRequest.getAssetListBrief(fromId, imsi, imei, token,
				toUser, type, currentTime, pageIndex, maxData, postId, specify);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	// 带 specify 筛选参数的资源列表
	public static String getAssetListWithSpecify(String address,String fromId,
			String imsi, String imei, String token, String toUser, int type,
			String currentTime, int postIndex, int maxData, int status,
			String order, String reviewRemark, String specify, int specifyStatus,
			String range, int reg) {
		// Posts to the same getAssetList endpoint as getAssetList. The request differs only in a
		// body that also carries specifyStatus, range and reg.
		String baseUrl = "http://%1$s/portal/api/getAssetList";
		String url = String.format(baseUrl, address);
		
		requestStr = PersonPostsRequest.getAssetListWithSpecify(fromId, imsi, imei, token,
				toUser, type, currentTime, postIndex, maxData, status, order,
				reviewRemark, specify, specifyStatus, range, reg);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	public static String getComment(String address,String fromId, String imsi,
			String imei, String token, String toUser, String caid,
			int obtainCount, int pageIndex) {
		String baseUrl = "http://%1$s/portal/api/getComment";
		String url = String.format(baseUrl, address);
		
		// Reuses the getPostDetail body builder with the same arguments. This request therefore
		// differs from getPostDetail only in the endpoint path.
		requestStr = PersonPostsRequest.getPostDetail(fromId, imsi, imei, token, toUser,
				caid, obtainCount, pageIndex);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	public static String getContentTypeCard(String address,String fromId, String imsi,
			String imei, String token, String toUser, int type,
			String currentTime, int specify, int obtainCount, int pageIndex) {
		String baseUrl = "http://%1$s/portal/api/getContentTypeCard";
		String url = String.format(baseUrl, address);
		
		requestStr = PersonPostsRequest.getContentTypeCard(fromId, imsi, imei, token,
				toUser, type, currentTime, specify, obtainCount, pageIndex);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	// 对象详情
	public static String getContentTypeCardDetail(String address,String fromId,
			String imsi, String imei, String token, String toUser, int type,
			String currentTime, int specify, int obtainCount,
			int previousMaxID, String reviewRemark, String subscribeIDStr,
			String order) {
		String baseUrl = "http://%1$s/portal/api/getContentTypeCardDetail";
		String url = String.format(baseUrl, address);
		
		// previousMaxID is forwarded with obtainCount, so this endpoint pages from a last-seen id
		// rather than by page index.
		requestStr = PersonPostsRequest.getContentTypeCardDetail(fromId, imsi, imei,
				token, toUser, type, currentTime, specify, obtainCount,
				previousMaxID, reviewRemark, subscribeIDStr, order);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	public static String getContentTypeUpdate(String address,String fromId, String imsi,
			String imei, String token, String type,
			ArrayList contentTypeIdArray) {
		String baseUrl = "http://%1$s/portal/api/getContentTypeUpdate";
		String url = String.format(baseUrl, address);
		
		// Unlike the other wrappers, type is a String here and the ids go as a raw ArrayList for
		// the builder to serialise.
		requestStr = PersonPostsRequest.getContentTypeUpdate(fromId, imsi, imei, token,
				type, contentTypeIdArray);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	public static String getDownUrl(String mediaServerUrl, String fromId,
			String imsi, String imei, String token, int type,
			String currentTime, String contentId) {
		// Builds a URL only; nothing is sent and requestStr is not touched. Values are
		// concatenated without URL encoding, so callers must pass values free of &, = and spaces.
		// For example, fromId u1, type 2 and contentId m9 give
		// mediaServerUrl?signature=fromid:u1,imsi:…,token:…&type=2&officeNumber=u1&timestamp=…&mediaId=m9,
		// with fromId appearing twice.
		StringBuilder sb = new StringBuilder();
		sb.append(mediaServerUrl);
		sb.append("?");
		sb.append("signature=fromid:" + fromId + ",imsi:" + imsi + ",imei:"
				+ imei + ",token:" + token + "&type=" + type
				+ "&officeNumber=" + fromId + "&timestamp=" + currentTime
				+ "&mediaId=" + contentId);
		return sb.toString();
	}

	public static String getDownUrlIp(String address, String fromId,
			String imsi, String imei, String token, int type,
			String currentTime, String contentId) {
		String baseUrl = "http://%1$s/portal/api/download";
		// Identical query string to getDownUrl, but the base is the download endpoint formatted
		// from address instead of a caller-supplied URL.
		String mediaServerUrl = String.format(baseUrl, address);
		
		StringBuilder sb = new StringBuilder();
		sb.append(mediaServerUrl);
		sb.append("?");
		sb.append("signature=fromid:" + fromId + ",imsi:" + imsi + ",imei:"
				+ imei + ",token:" + token + "&type=" + type
				+ "&officeNumber=" + fromId + "&timestamp=" + currentTime
				+ "&mediaId=" + contentId);
		return sb.toString();
	}

	public static String getPostDetail(String address,String fromId, String imsi,
			String imei, String token, String toUser, String caid,
			int obtainCount, int pageIndex) {
		String baseUrl = "http://%1$s/portal/api/getPostDetail";
		String url = String.format(baseUrl, address);
		
		requestStr = PersonPostsRequest.getPostDetail(fromId, imsi, imei, token, toUser,
				caid, obtainCount, pageIndex);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	public static String getPostList(String address,String fromId, String imsi,
			String imei, String token, String toUser, int type,
			int obtainCount, int pageIndex,
			String switchAsset, int currentID) {
		String baseUrl = "http://%1$s/portal/api/getPostList";
		String url = String.format(baseUrl, address);
		
		requestStr = PersonPostsRequest.getPostList(fromId, imsi, imei, token, toUser,
				type, obtainCount, pageIndex, switchAsset,
				currentID);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	// 只读取特定类型内容
	public static String getPostListWithSpecify(String address,String fromId, String imsi,
			String imei, String token, String toUser, int type,
			int obtainCount, int pageIndex,
			String switchAsset, int currentID, String specify,
			int authorId) {
		String baseUrl = "http://%1$s/portal/api/getPostList";
		String url = String.format(baseUrl, address);
		
		// Calls the longer getPostList overload, which adds specify and authorId to the same
		// getPostList endpoint.
		requestStr = PersonPostsRequest.getPostList(fromId, imsi, imei, token, toUser,
				type, obtainCount, pageIndex, switchAsset,
				currentID, specify, authorId);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	public static String getRequestStr() {
		return requestStr;
	}

	public static String getUploadCardPicUrl(String uploadUrl, String fromId,
			String imsi, String imei, String token, String toType,
			String toUser, String currentTime) {
		// The signature pairs here are separated by a comma and a space (", imsi:"), unlike
		// getDownUrl, and the recipient goes in as toUser=type:toType,id:toUser. For example,
		// toType 1 and toUser 42 give &toUser=type:1,id:42.
		requestStr = uploadUrl + "?" + "signature=fromid:" + fromId + ", imsi:"
				+ imsi + ", imei:" + imei + ", token:" + token
				+ "&toUser=type:" + toType + ",id:" + toUser + "&timestamp="
				+ currentTime;
		// requestStr is already assigned above, so this call stores the same value again. The
		// result is the complete URL with no body part.
		setRequestStr(requestStr);
		return requestStr;
	}

	public static String getUploadCardPicUrlIp(String address, String fromId,
			String imsi, String imei, String token, String toType,
			String toUser, String currentTime) {
		String baseUrl = "http://%1$s/portal/api/uploadCard";
		String uploadUrl = String.format(baseUrl, address);
		
		// Same URL layout as getUploadCardPicUrl, but the base is the uploadCard endpoint
		// formatted from address.
		requestStr = uploadUrl + "?" + "signature=fromid:" + fromId + ", imsi:"
				+ imsi + ", imei:" + imei + ", token:" + token
				+ "&toUser=type:" + toType + ",id:" + toUser + "&timestamp="
				+ currentTime;
		setRequestStr(requestStr);
		return requestStr;
	}

	public static String modifyContentType(String address, String contentTypeId,
			String fromId, String imsi, String imei, String token, int type,
			String name, String remark, String toUser) {
		String baseUrl = "http://%1$s/portal/api/modifyContentType";
		String url = String.format(baseUrl, address);
		// The body is built straight after the URL and recorded as URL plus body only after the
		// post returns.
		requestStr = PersonPostsRequest.modifyContentType(contentTypeId, fromId, imsi,
				imei, token, type, name, remark, toUser);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	public static String publishAsset(String address,String fromId, String imsi, String imei,
			String token, String toUser, String toType, int type,
			String title, String content, ArrayList attachment, String status,
			String timestamp, String reviewRemark, String privateRange,
			ParaIntStr tag) {
		String baseUrl = "http://%1$s/portal/api/publishAsset";
		String url = String.format(baseUrl, address);
		
		requestStr = PersonPostsRequest.publishAsset(fromId, imsi, imei, token, toUser,
				toType, type, title, content, attachment, status, timestamp,
				reviewRemark, privateRange, tag);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	public static String publishAssetBean(String address, String fromId, String imsi,
			String imei, String token, String toUser, String toType, int type,
			String title, String content, ArrayList attachment, String status,
			String timestamp, String reviewRemark, String privateRange,
			ParaIntStr tag) {
		// Same endpoint, builder and arguments as publishAsset, so the two methods send identical
		// requests.
		String baseUrl = "http://%1$s/portal/api/publishAsset";
		String url = String.format(baseUrl, address);
		
		requestStr = PersonPostsRequest.publishAsset(fromId, imsi, imei, token, toUser,
				toType, type, title, content, attachment, status, timestamp,
				reviewRemark, privateRange, tag);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	// 帖子发布
	public static String publishPost(String address,String fromId, String imsi, String imei,
			String token, String toUser, String toType, int type,
			String title, String content, ArrayList attachment, int private_p,
			String timestamp, String remark, String privateRange,
			String info) {
		String baseUrl = "http://%1$s/portal/api/publishPost";
		String url = String.format(baseUrl, address);
		
		// Uses the publishPost2 builder. private_p is an int, while privateRange and info are
		// strings passed alongside it.
		requestStr = PersonPostsRequest.publishPost2(fromId, imsi, imei, token, toUser,
				toType, type, title, content, attachment, private_p, timestamp,
				remark, privateRange, info);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	public static String queryContentType(String address,String fromId, String imsi,
			String imei, String token, String toUser, String toType,
			int obtainCount, int pageIndex, int status) {
		String baseUrl = "http://%1$s/portal/api/queryContentType";
		String url = String.format(baseUrl, address);
		
		// status is sent as a filter together with obtainCount and pageIndex paging.
		requestStr = PersonPostsRequest.queryContentType(fromId, imsi, imei, token,
				toUser, toType, obtainCount, pageIndex, status);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	/**
	 * Posts paramStr as UTF-8 to urlStr and returns the whole response body read as UTF-8 text. It
	 * returns null when anything fails. The connection, its streams and the socket are released in
	 * the finally block on both the success and the failure path.
	 */
	public static String sendPostRequest(String urlStr, String paramStr) {
		System.currentTimeMillis();
		DataOutputStream out = null;
		HttpURLConnection con = null;
		InputStream is = null;
		try {
			URL url = new URL(urlStr);
			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("POST");
			// The Charset entry is only a request header. The body encoding actually comes from
			// the getBytes call below.
			con.setRequestProperty("Connection", "Keep-Alive"); // 维持长连接
			con.setRequestProperty("Charset", "UTF-8");
			// Connect and read each get 5 seconds (5 * 1000 ms). Exceeding either throws an
			// exception, which the catch below turns into a null return.
			con.setConnectTimeout(5 * 1000);
			con.setReadTimeout(5 * 1000);
			con.setDoInput(true);
			// Output must be enabled before getOutputStream is called, otherwise opening the body
			// stream throws.
			con.setDoOutput(true);
			con.setUseCaches(false);
			out = new DataOutputStream(con.getOutputStream());
			// A null or empty paramStr skips the write, but the POST is still sent because the
			// output stream was already opened. test relies on this to post an empty body.
			if (paramStr != null && !"".equals(paramStr)) {
				out.write(paramStr.getBytes("UTF-8"));
			}
			// 获得结果
			is = con.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "UTF-8"));
			StringBuilder builder = new StringBuilder();
			// readLine strips line terminators and lines are appended with no separator. A body of
			// "a\nb" therefore comes back as "ab".
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}
				builder.append(line);
			}
			String response = builder.toString();

			return response;
		} catch (Exception e) {
			e.printStackTrace();
			e.toString();
		} finally {
			// The input stream is closed first, then the output stream, and then the connection is
			// disconnected. Each close has its own try, so a failure in one still lets the others
			// run.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (con != null) {
				con.disconnect();
			}
		}
		// Reached only through the catch branch, since the try block returns on success.
		return null;
	}

	public static String setAssetRightReading(String address,String fromId, String imsi,
			String imei, String token, String type, int posterId,
			ArrayList paraIntStrArray) {
		String baseUrl = "http://%1$s/portal/api/setAssetRight";
		String url = String.format(baseUrl, address);
		
		// Posts to the setAssetRight endpoint but builds the body with setContentTypeRightReading.
		// posterId fills the id argument that the content-type methods fill with contentTypeId.
		requestStr = PersonPostsRequest.setContentTypeRightReading(fromId, imsi, imei,
				token, type, posterId, paraIntStrArray);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	public static String setContentTypeRight(String address,String fromId, String imsi,
			String imei, String token, String type, int contentTypeId,
			ArrayList contentTypeAdminArray, ArrayList subscribeUserArray,
			ArrayList contentTypeBaseArray) {
		String baseUrl = "http://%1$s/portal/api/setContentTypeRight";
		String url = String.format(baseUrl, address);
		
		// Takes three lists (admins, subscribers and base entries) in one request, whereas the
		// Admin, Reading and Writing variants below each send a single list.
		requestStr = PersonPostsRequest.setContentTypeRight(fromId, imsi, imei, token,
				type, contentTypeId, contentTypeAdminArray, subscribeUserArray,
				contentTypeBaseArray);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	public static String setContentTypeRightAdmin(String address, String fromId,
			String imsi, String imei, String token, String type,
			int contentTypeId, ArrayList paraIntStrArray) {
		// All four setContentTypeRight methods post to this same endpoint. Only the body builder
		// differs, so the body alone tells the server which right is being set.
		String baseUrl = "http://%1$s/portal/api/setContentTypeRight";
		String url = String.format(baseUrl, address);
		
		requestStr = PersonPostsRequest.setContentTypeRightAdmin(fromId, imsi,
				imei, token, type, contentTypeId, paraIntStrArray);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	public static String setContentTypeRightReading(String address, String fromId,
			String imsi, String imei, String token, String type,
			int contentTypeId, ArrayList paraIntStrArray) {
		String baseUrl = "http://%1$s/portal/api/setContentTypeRight";
		String url = String.format(baseUrl, address);
		
		requestStr = PersonPostsRequest.setContentTypeRightReading(fromId,
				imsi, imei, token, type, contentTypeId,
				paraIntStrArray);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	public static String setContentTypeRightWriting(String address, String fromId,
			String imsi, String imei, String token, String type,
			int contentTypeId, ArrayList paraIntStrArray) {
		String baseUrl = "http://%1$s/portal/api/setContentTypeRight";
		String url = String.format(baseUrl, address);
		
		requestStr = PersonPostsRequest.setContentTypeRightWriting(fromId,
				imsi, imei, token, type, contentTypeId, paraIntStrArray);
		String respone = sendPostRequest(url, requestStr);
		setRequestStr(url + "\n" + requestStr);
		return respone;
	}

	/**
	 * The parameter shadows the field, so the class name is needed to assign the static.
	 */
	public static void setRequestStr(String requestStr) {
		PersonPostsHandle.requestStr = requestStr;
	}

	/**
	 * Posts an empty body to a full caller-given URL. It does not record anything in requestStr.
	 */
	public static String test(String url) {
		String respone = sendPostRequest(url, "");
		return respone;
	}

	public static String upload(String address,String contentTypeId, String fromId,
			String imsi, String imei, String token, String type,
			String currentTime, File file, int dataType,
			TransferCallBack callback) {
		// The raw address is passed unformatted as the first argument, and the argument order
		// differs from uploadIp: contentTypeId comes before fromId, and there is no toUser or
		// toType.
		MediaUploadStorage mediaUpload = new MediaUploadStorage(address, file,
				dataType, contentTypeId, fromId, imsi, imei, token, type,
				currentTime);
		mediaUpload.setCallBack(callback);
		// The upload URL is recorded before uploadMedia runs, so it stays available when the
		// upload fails.
		setRequestStr(mediaUpload.getUploadUrl());
		String response = mediaUpload.uploadMedia();
		return response;
	}

	public static String uploadCardIp(String address, String fromId, String imsi,
			String imei, String token, String toUser, String toType,
			String currentTime, File file, int type, TransferCallBack callback) {
		String baseUrl = "http://%1$s/portal/api/uploadCard";
		String uploadUrl = String.format(baseUrl, address);
		
		// Uses the same constructor and argument order as uploadIp. Only the endpoint differs:
		// uploadCard here, upload there.
		MediaUploadStorage mediaUpload = new MediaUploadStorage(uploadUrl, file,
				type, fromId, imsi, imei, token, toUser, toType, currentTime);
		mediaUpload.setCallBack(callback);
		setRequestStr(mediaUpload.getUploadUrl());
		String response = mediaUpload.uploadMedia();
		return response;
	}

	public static String uploadIp(String address, String fromId, String imsi,
			String imei, String token, String toUser, String toType,
			String currentTime, File file, int type, TransferCallBack callback) {
		String baseUrl = "http://%1$s/portal/api/upload";
		String uploadUrl = String.format(baseUrl, address);
		
		// Same transfer flow as uploadCardIp, but aimed at the generic upload endpoint.
		MediaUploadStorage mediaUpload = new MediaUploadStorage(uploadUrl, file,
				type, fromId, imsi, imei, token, toUser, toType, currentTime);
		mediaUpload.setCallBack(callback);
		setRequestStr(mediaUpload.getUploadUrl());
		String response = mediaUpload.uploadMedia();
		return response;
	}
}
