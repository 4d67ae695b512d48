/*
 * Sends the delete request for one post and applies the answer. execute builds and sends the
 * request through the adapter's buildCommentText, which in DynamicAdapter calls
 * PersonPostsHandle.deletePost, and returns the reply. doResult passes that reply to
 * onDeleteResult. A reply containing "成功" removes the row, deletes the stored copy and refreshes
 * both the list and the header.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ProgressExecutor;

class DeleteDynamicTask extends ProgressExecutor {
    final DeleteConfirmListener confirmListener;

    DeleteDynamicTask(DeleteConfirmListener listener, Context context) {
        super(context);
        confirmListener = listener;
    }

    /**
     * Device fields come from AppConfig; when the stored IMSI is empty, the one TelephonyManager
     * reports is used instead.
     */
    public String buildDeleteRequest() {
        String portalPort = AppConfig.getToken(confirmListener.owner.adapter.context);
        String mobileInfo = AppConfig.getMobile(confirmListener.owner.adapter.context);
        String imsi = AppConfig.getIMSI(confirmListener.owner.adapter.context);
        String imei = AppConfig.getIMEI(confirmListener.owner.adapter.context);
        TelephonyManager mgr = (TelephonyManager)confirmListener.owner.adapter.context.getSystemService(Context.TELEPHONY_SERVICE);
        imsi = TextUtils.isEmpty(imsi) ? mgr.getSubscriberId() : imsi;
        // Current time in milliseconds as decimal text.
        String timestamp = (new StringBuilder()).append(System.currentTimeMillis()).toString();
        return confirmListener.owner.adapter.buildCommentText(mobileInfo, imsi, imei, portalPort, timestamp, confirmListener.owner.dynamicId);
    }

    /**
     * A null reply, or one without "成功", counts as a failure and leaves the list untouched.
     */
    public void onDeleteResult(String result) {
        if (result != null && result.contains("成功")) {
            // Removes by the index captured when the row was bound, so the list must not have
            // shifted since then.
            confirmListener.owner.adapter.items.remove(confirmListener.owner.position);
            confirmListener.owner.adapter.setReplyTime(confirmListener.owner.dynamicId);
            confirmListener.owner.adapter.notifyDataSetChanged();
            Toast.makeText(confirmListener.owner.adapter.context, "删除成功。", Toast.LENGTH_SHORT).show();
            confirmListener.owner.adapter.activity.onHeaderUpdated(null);
        } else {
            Toast.makeText(confirmListener.owner.adapter.context, "删除失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void doResult(Object obj) {
        String result = (String)obj;
        onDeleteResult(result);
    }

    @Override
    public Object execute() {
        String reqString = buildDeleteRequest();
        return reqString;
    }

}
