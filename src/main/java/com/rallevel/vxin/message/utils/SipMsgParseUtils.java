/*
 * Dispatches one cached SIP message, given as JSON text, by its "cmd" field. A message whose "cmd"
 * is missing or null is queued on the shared thread pool as a SipMsgTask. The eight group, member,
 * company and customer commands go to PushMessageHandler on the calling thread. Every other
 * command has its cache entry deleted by id, and so does any text that fails to parse.
 */
package com.rallevel.vxin.message.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.utils.executorservice.ThreadPoolManager;
import com.callarix.message.dao.SipMsgCacheDao;

import org.json.JSONObject;

public class SipMsgParseUtils {
    /**
     * Built when the class is first loaded, so it binds to that thread's Looper; SipMsgTask hands
     * it to each MessageProcessor.
     */
    public static Handler handler = new Handler();

    public static void handleSipMessage(final Context context, String sipMsg, String sipMsgCacheId) {
        try {

            JSONObject jobj = new JSONObject(sipMsg);
            if (jobj.isNull("cmd")) {// messages without a command are parsed in the background
                ThreadPoolManager.getInstance().addTask(new SipMsgTask(context, sipMsg, sipMsgCacheId));
            } else {
                String cmd = jobj.optString("cmd");
                // Compared case-sensitively, unlike the group commands below, and handled exactly
                // like the final else branch.
                if (cmd.equals("updassetpost")) {
                    Log.i(null, "sipmsgcache:sipMsgCacheId=" + sipMsgCacheId + ",无效通知,删除");
                    SipMsgCacheDao.getInstance(GlobalContext.getInstance()).delete(sipMsgCacheId);
                } else if ("delgroup".equalsIgnoreCase(cmd)
                        || "addgroup".equalsIgnoreCase(cmd)
                        || "updgroup".equalsIgnoreCase(cmd)
                        || "addgroupuser".equalsIgnoreCase(cmd)
                        || "delgroupuser".equalsIgnoreCase(cmd)
                        || "updgroupuser".equalsIgnoreCase(cmd)
                        || "updcompany".equalsIgnoreCase(cmd)
                        || "updcustomer".equalsIgnoreCase(cmd)) {
                    // group, member and organization changes
                    PushMessageHandler.handlePushMessage(context, sipMsg, sipMsgCacheId);
                } else {
                    Log.i(null, "sipmsgcache:sipMsgCacheId=" + sipMsgCacheId + ",无效通知,删除");
                    SipMsgCacheDao.getInstance(GlobalContext.getInstance()).delete(sipMsgCacheId);
                }
            }
        } catch (Exception e) {
            // Any exception in the try block lands here, including one thrown by
            // PushMessageHandler, so that failure is also logged as a format error and its cache
            // entry is deleted.
            LogManager.log("SipMsgParseUtils", "sipMsg", "收到格式有错的SIP消息\n" + sipMsg);
            Log.i(null, "sipmsgcache:sipMsgCacheId=" + sipMsgCacheId + ",报文格式错误,删除");
            SipMsgCacheDao.getInstance(GlobalContext.getInstance()).delete(sipMsgCacheId);
        }
    }
}
