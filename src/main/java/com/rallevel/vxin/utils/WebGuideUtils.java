/*
 * Starts WebGuideActivity with a page title and URL passed as Intent extras, using one static
 * helper for each guide page.
 */
package com.rallevel.vxin.utils;

import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.thrid.WebGuideActivity;

public class WebGuideUtils {
    public static final String USER_GUIDE = "http://203.0.113.10:8181/portal/html5/userguide.html";
    public static final String ENTERPRISE_VIP_GUIDE = "http://guide.example/html5/enterprisevip.html";

    public static void enterpriseVIPGuide(Context context) {
        // Both helpers set the same two extra keys, "title" and "url"; only their values differ.
        Intent intent = new Intent(context, WebGuideActivity.class);
        intent.putExtra("title", "企业VIP用户指引");
        intent.putExtra("url", ENTERPRISE_VIP_GUIDE);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // Context, so pass an Activity context here.
        context.startActivity(intent);
    }


    public static void userGuide(Context context) {
        Intent intent = new Intent(context, WebGuideActivity.class);
        intent.putExtra("title", "一起V信吧");
        intent.putExtra("url", USER_GUIDE);
        context.startActivity(intent);
    }
}
