package com.callarix.im.sdk.http.handler;

import com.callarix.im.sdk.http.dao.PersonCenterRequest;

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
 * 个人中心的http请求
 *
 */
public class PersonCenterHandle {

	/**
	 * @param ip ip地址，格式为ip:port
	 * @param appCode app标识
	 */
	public static String addRelationUser(String ip,String appCode,String imsi,String imei,String token,String timeStamp,String mediaId,int userType,ArrayList listMap){
		String url = String.format("http://%1$s/portal/api/addRelationUser",ip);
		String requestXml = PersonCenterRequest.getUploadRelation(appCode, imsi, imei, token, timeStamp, mediaId, userType, listMap);
		String result = sendPostRequest(url, requestXml);
		// requestStr is set only after the request returns, so during a call it still shows the
		// previous request; the URL and XML are joined by a newline.
		setRequestStr(url+"\n"+requestXml);
		return result;
	}
	
	/**
	 * @param ip ip地址，格式为ip:port
	 * @param appCode app标识
	 */
	public static String deleteMedia(String ip,String mediaId,String appCode,String imsi,String imei,String token,String timeStamp){
		String url = String.format("http://%1$s/portal/api/deleteMedia",ip);
		String requestXml = PersonCenterRequest.getDeleteMediaRequest(appCode, imsi, imei, token, timeStamp, mediaId);
		String result = sendPostRequest(url, requestXml);
		// The XML is printed to standard output as well as recorded in requestStr.
		System.out.println("deleteMedia.request" + requestXml.toString());
		setRequestStr(url+"\n"+requestXml);
		return result;
	}
	
	/**
	 * @param ip ip地址，格式为ip:port
	 * @param appCode app标识
	 */
	public static String deleteMessage(String ip,String appCode,String imsi,String imei,String token,String timeStamp,String mediaId){
		String url = String.format("http://%1$s/portal/api/deleteMessage",ip);
		// Uses the same builder as deleteMedia, so both operations send identical bodies and
		// differ only in endpoint path.
		String requestXml = PersonCenterRequest.getDeleteMediaRequest(appCode, imsi, imei, token, timeStamp, mediaId);
		String result = sendPostRequest(url, requestXml);
		setRequestStr(url+"\n"+requestXml);
		return result;
	}
	
	/**
	 * @param ip ip地址，格式为ip:port
	 * @param appCode app标识
	 */
	public static String deleteRelationUser(String ip,String appCode,String imsi,String imei,String token,String timeStamp,String mediaId,int userType,String userId){
		String url = String.format("http://%1$s/portal/api/deleteRelationUser",ip);
		// Takes a single userId, where addRelationUser and modifyRelationUser take a listMap.
		String requestXml = PersonCenterRequest.deleteRelationUser(appCode, imsi, imei, token, timeStamp, mediaId, userType, userId);
		String result = sendPostRequest(url,requestXml);
		setRequestStr(url+"\n"+requestXml);
		return result;
	}
	
	/**
	 * @param ip ip地址，格式为ip:port
	 * @param appCode app标识
	 */
	public static String downloadCardIp(String ip,String appCode,String imsi,String imei,String token,String timeStamp,String mediaId,int flag,String file,TransferCallBack callBack){
		// requestStr records the URL that MediaDownload reports and is set before the transfer
		// runs, unlike the POST methods.
		String url = String.format("http://%1$s/portal/api/downloadCard",ip);
		MediaDownload mediaDownload = new MediaDownload(url,appCode,imsi,imei,token,timeStamp,mediaId,flag,file);
		mediaDownload.setCallBack(callBack);
		setRequestStr(mediaDownload.getDownloadUrl());
		return mediaDownload.downloadMedia();
	}
	
	/**
	 * @param ip ip地址，格式为ip:port
	 * @param appCode app标识
	 */
	public static String downloadIp(String ip,String appCode,String imsi,String imei,String token,String timeStamp,String mediaId,int flag,String file,TransferCallBack callBack){
		// Same as downloadCardIp except that the endpoint path is download instead of
		// downloadCard.
		String url = String.format("http://%1$s/portal/api/download",ip);
		MediaDownload mediaDownload = new MediaDownload(url,appCode,imsi,imei,token,timeStamp,mediaId,flag,file);
		mediaDownload.setCallBack(callBack);
		setRequestStr(mediaDownload.getDownloadUrl());
		return mediaDownload.downloadMedia();
	}
	
	/**
	 * @param ip ip地址，格式为ip:port
	 * @param appCode app标识
	 */
	public static String downloadMessage(String ip,String appCode,String imsi,String imei,String token,String timeStamp,String mediaId){
		// Nothing is sent and requestStr is unchanged. Values are placed in the query as given,
		// with no URL encoding. For example, appCode a, imsi b, imei c, token t, timeStamp 1 and
		// mediaId m give signature=fromid:a,imsi:b,imei:c,token:t&timestamp=1&mediaId=m.
		String requestStr = String.format("http://%1$s/portal/api/downloadMessage?signature=fromid:%2$s,imsi:%3$s,imei:%4$s,token:%5$s&timestamp=%6$s&mediaId=%7$s", ip,appCode,imsi,imei,token,timeStamp,mediaId);
		return requestStr;
	}
	
	/**
	 * @param ip ip地址，格式为ip:port
	 * @param appCode app标识
	 */
	public static String editCompanyCard(String ip,String appCode,String imsi,String imei,String token,String timeStamp,String mediaId,String companyName,String companyAdress,String companyPhone,String companyEmail,String companyWebsite){
		String url = String.format("http://%1$s/portal/api/editCompanyCard",ip);
		// This builder takes the company fields first and the common identifiers after them, an
		// order unlike the other builders, so check it before changing arguments.
		String requestXml = PersonCenterRequest.getEditCompanyCardRequest(companyName, companyAdress, companyPhone, companyEmail, companyWebsite,appCode, imsi, imei, token, timeStamp, mediaId);
		String result = sendPostRequest(url, requestXml);
		setRequestStr(url+"\n"+requestXml);
		return result;
	}
	
	/**
	 * @param ip ip地址，格式为ip:port
	 * @param appCode app标识
	 */
	public static String editPersonalCard(String ip,String appCode,String imsi,String imei,String token,String timeStamp,String mediaId,String userName,String userPhone,String userEmail,String userAdress){
		String url = String.format("http://%1$s/portal/api/editPersonalCard",ip);
		// The builder's order starts with timeStamp and mediaId and puts userAdress after token,
		// which differs from this method's own parameter order.
		String requestXml = PersonCenterRequest.getEditPersonalCardRequest(timeStamp, mediaId, userName, userPhone, userEmail, appCode, imsi, imei, token, userAdress);
		String result = sendPostRequest(url, requestXml);
		setRequestStr(url+"\n"+requestXml);
		return result;
	}
	
	/**
	 * @param ip ip地址，格式为ip:port
	 * @param appCode app标识
	 */
	public static String getHeadMediaId(String ip,String appCode,String imsi,String imei,String token,String timeStamp,String mediaId,int mediaType){
		String url = String.format("http://%1$s/portal/api/getHeadMediaId",ip);
		String requestXml = PersonCenterRequest.getHeadMediaId(appCode, imsi, imei, token, timeStamp, mediaId, mediaType);
		String result = sendPostRequest(url, requestXml);
		setRequestStr(url+"\n"+requestXml);
		return result;
	}
	
	/**
	 * Returns the last value stored by any method of this class, shared across all calls and
	 * threads.
	 */
	public static String getRequestStr() {
		return requestStr;
	}
	
	/**
	 * @param ip ip地址，格式为ip:port
	 * @param appCode app标识
	 */
	public static String modifyRelationUser(String ip,String appCode,String imsi,String imei,String token,String timeStamp,String mediaId,int userType,ArrayList listMap){
		// Takes the same arguments as addRelationUser but uses the modifyRelationUser builder.
		String url = String.format("http://%1$s/portal/api/modifyRelationUser",ip);
		String requestXml = PersonCenterRequest.modifyRelationUser(appCode, imsi, imei, token, timeStamp, mediaId, userType, listMap);
		String result = sendPostRequest(url, requestXml);
		setRequestStr(url+"\n"+requestXml);
		return result;
	}
	
	/**
	 * @param ip ip地址，格式为ip:port
	 * @param appCode app标识
	 */
	public static String queryInCallCard(String ip,String mediaId,String appCode,String imsi,String imei,String token,String timeStamp){
		// Like deleteMedia, this method takes mediaId before appCode.
		String url = String.format("http://%1$s/portal/api/queryInCallCard",ip);
		String requestXml = PersonCenterRequest.getQueryInCallCardRequest(appCode, imsi, imei, token, timeStamp, mediaId);
		String result = sendPostRequest(url, requestXml);
		setRequestStr(url+"\n"+requestXml);
		return result;
	}
	
	/**
	 * Posts requsetStr as UTF-8 with 5-second connect and read timeouts and returns the whole
	 * reply as one string. Lines are appended without separators, so the line breaks of a
	 * multi-line reply are lost. Any exception yields null, including the IOException that
	 * getInputStream throws for an error status such as 404 or 500. Callers therefore cannot tell
	 * a network failure from a server error.
	 */
	public static String sendPostRequest(String strUrl,String requsetStr) {
        URL url = null;
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        InputStream input = null;
        long requestTime = System.currentTimeMillis();
        try {
            url = new URL(strUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");

            // 设置连接超时为5秒  
            conn.setConnectTimeout(5000); 
            // 设置读取超时为5秒  
            conn.setReadTimeout(5000);

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            dos = new DataOutputStream(conn.getOutputStream());
            // A null or empty body writes nothing, but the request still goes out as a POST with
            // an empty body.
            if (requsetStr != null && !"".equals(requsetStr)) {
            	dos.write(requsetStr.getBytes("UTF-8"));
			}

            // getInputStream completes the exchange and blocks for the reply within the read
            // timeout.
            input = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String str;
            while((str = reader.readLine())!= null){
                sb.append(str);
            }
            sb.toString();
            return sb.toString();
            
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
            return null;
            
        }finally{
            // Streams are closed before the connection is disconnected, and each close failure is
            // only printed so the remaining cleanup still runs.
            if (input != null) {
                try {
                    input.close();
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
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
	
	/**
	 * @param ip ip地址，格式为ip:port
	 * @param appCode app标识
	 */
	public static String setCover(String ip,String appCode,String imsi,String imei,String token,String timeStamp,String mediaId){
		String url = String.format("http://%1$s/portal/api/setCover",ip);
		// The builder receives appCode last, after mediaId.
		String requestXml = PersonCenterRequest.getSetCoverRequest(imsi, imei, token, timeStamp, mediaId, appCode);
		String result = sendPostRequest(url, requestXml);
		setRequestStr(url+"\n"+requestXml);
		return result;
	}
	
	public static void setRequestStr(String requestStr) {
		PersonCenterHandle.requestStr = requestStr;
	}
	
	/**
	 * @param ip ip地址，格式为ip:port
	 * @param appCode app标识
	 */
	public static String synchroCompanyCard(String ip,String appCode,String imsi,String imei,String token,String timeStamp,String mediaId){
		// As in setCover, the builder receives appCode last.
		String url = String.format("http://%1$s/portal/api/synchroCompanyCard",ip);
		String requestXml = PersonCenterRequest.getSynchroCompanyCardRequest(imsi, imei, token, timeStamp, mediaId, appCode);
		String result = sendPostRequest(url, requestXml);
		setRequestStr(url+"\n"+requestXml);
		return result;
	}
	
	/**
	 * @param ip ip地址，格式为ip:port
	 * @param appCode app标识
	 */
	public static String synchroPersonalCard(String ip,String appCode,String imsi,String imei,String token,String timeStamp,ArrayList listMap){
		String url = String.format("http://%1$s/portal/api/synchroPersonalCard",ip);
		// No mediaId is sent; listMap is passed to getSynchroPersonalCardRequestNew together with
		// the identifiers.
		String requestXml = PersonCenterRequest.getSynchroPersonalCardRequestNew(appCode, imsi, imei, token, timeStamp, listMap);
		String result = sendPostRequest(url, requestXml);
		setRequestStr(url+"\n"+requestXml);
		return result;
	}
	
	/**
	 * @param ip ip地址，格式为ip:port
	 * @param appCode app标识
	 */
	public static String updateMediaCardDetail(String ip,String appCode,String imsi,String imei,String token,String timeStamp,ArrayList listMap){
		String url = String.format("http://%1$s/portal/api/updateMediaCardDetail",ip);
		// Takes a listMap instead of a mediaId, like synchroPersonalCard.
		String requestXml = PersonCenterRequest.updateMediaCardDetail(appCode, imsi, imei, token, timeStamp, listMap);
		String result = sendPostRequest(url, requestXml);
		setRequestStr(url+"\n"+requestXml);
		return result;
	}
	
	/**
	 * @param ip ip地址，格式为ip:port
	 * @param appCode app标识
	 */
	public static String uploadCardIp(String ip,String appCode,String imsi,String imei,String token,String timeStamp,String mediaId,String desc,File file,int mediaType,TransferCallBack callBack){
		String url = String.format("http://%1$s/portal/api/uploadCard",ip);
		
		// MediaUploadStorage runs the upload with the File and mediaType. requestStr records the
		// upload URL it reports before the transfer starts, and the method returns the result of
		// uploadMedia.
		MediaUploadStorage mediaUpload = new MediaUploadStorage(url, file, mediaType, appCode, imsi, imei, token, timeStamp,mediaId,desc);
		mediaUpload.setCallBack(callBack);
		setRequestStr(mediaUpload.getUploadUrl());
		return mediaUpload.uploadMedia();
	}
	
	/**
	 * @param ip ip地址，格式为ip:port
	 * @param appCode app标识
	 */
	public static String uploadIp(String ip,String appCode,String imsi,String imei,String token,String timeStamp,String mediaId,String desc,File file,int mediaType,TransferCallBack callBack){
		String url = String.format("http://%1$s/portal/api/upload",ip);
		
		// Same as uploadCardIp but targets the upload endpoint instead of uploadCard.
		MediaUploadStorage mediaUpload = new MediaUploadStorage(url, file, mediaType, appCode, imsi, imei, token, timeStamp,mediaId,desc);
		mediaUpload.setCallBack(callBack);
		setRequestStr(mediaUpload.getUploadUrl());
		return mediaUpload.uploadMedia();
	}
	
	/**
	 * @param ip ip地址，格式为ip:port
	 * @param appCode app标识
	 */
	public static String uploadMessage(String ip,String appCode,String imsi,String imei,String token,String timeStamp,String toUserId,int toUserType){
		// Builds the URL by concatenation, writing toUser as type first, then id. For example,
		// toUserType 1 and toUserId u give &toUser=type:1,id:u. Nothing is sent and requestStr is
		// untouched.
		String url = "http://"+ip+"/portal/api/uploadMessage?signature=fromid:"+appCode+",imsi:"+imsi+",imei:"+imei+",token:"+token+"&toUser=type:"+toUserType+",id:"+toUserId+"&timestamp="+timeStamp;
		return url;
	}
	
	/**
	 * @param ip ip地址，格式为ip:port
	 * @param appCode app标识
	 */
	public static String uploadRelation(String ip,String appCode,String imsi,String imei,String token,String timeStamp,String mediaId,int userType,ArrayList listMap){
		String url = String.format("http://%1$s/portal/api/uploadRelation",ip);
		// Same builder and arguments as addRelationUser; only the endpoint path differs.
		String requestXml = PersonCenterRequest.getUploadRelation(appCode, imsi, imei, token, timeStamp, mediaId, userType, listMap);
		String result = sendPostRequest(url, requestXml);
		setRequestStr(url+"\n"+requestXml);
		return result;
	}
	
	/**
	 * Public and static, so it can be written directly as well as through setRequestStr, and every
	 * concurrent call shares this one value.
	 */
	public static String requestStr;
}
