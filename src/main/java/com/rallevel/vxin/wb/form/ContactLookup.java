/*
 * Returns the download URL that ContactUrls builds from the post URL and mobile number, unchanged.
 */
package com.rallevel.vxin.wb.form;

import android.content.Context;

import com.rallevel.vxin.contacts.ContactUrls;

public class ContactLookup {

	public static String lookupContact(Context context, String postUrl, String mobile) {
		String url = ContactUrls.buildDownloadUrl(context, postUrl, mobile);
		return url;
	}
	
}
