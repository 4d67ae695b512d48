/*
 * Builds image upload and download URLs from a host string, adding a signature from XmlUtil and
 * the user's own mobile number from AppConfig as query parameters.
 */
package com.rallevel.vxin.contacts;

import android.content.Context;

import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.XmlUtil;

public class ContactUrls {

	private static String TAG = ContactUrls.class.getCanonicalName();
	
	public static String getImageHost(){
		return AppConfig.getImageHost();
	}
	
	/**
	 * The path is appended directly to imgHost, so the host has to end with a slash. For example,
	 * "host/" gives "host/upload?signature=<sig>&toUser=type:2,id:<mobile>".
	 */
	public static String buildUploadUrl(Context context, String imgHost){
		String url = imgHost + "upload";
		url = url + "?signature=" + XmlUtil.getSignatureValue(context);
		url = url + "&toUser=type:2,id:" + AppConfig.getMobile(context);
		return url;
	}

	/**
	 * Same pattern as the upload URL, with the caller's number sent as officeNumber and imgName
	 * sent as mediaId.
	 */
	public static String buildDownloadUrl(Context context, String imgHost, String imgName){
		String url = imgHost + "download";
		url = url + "?signature=" + XmlUtil.getSignatureValue(context);
		url = url + "&officeNumber=" + AppConfig.getMobile(context);
		url = url + "&mediaId=" + imgName;
		return url;
	}
}
