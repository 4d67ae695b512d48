/*
 * Deletes one item on the server through PersonPostsHandle.deletePost, then on success removes it
 * from the local DynamicDao store and finishes the detail activity with a result. Request fields
 * come from AppConfig, and every reference back to the screen runs through
 * parent.deleteClick.activity. The commentId carried by DeleteClickListener is used both as the
 * server id and as the local post id.
 */
package com.rallevel.vxin.dynamic.activity;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.dynamic.db.DynamicDao;
import com.rallevel.vxin.utils.AppConfig;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class DeleteTask extends LoadingTask {
    final DeleteConfirmListener parent;

    DeleteTask(DeleteConfirmListener parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object result) {
        showResult((String) result);
    }

    public void showResult(String result) {
        // A null reply or one without the marker text shows "删除失败" and leaves the activity open
        // with nothing changed locally.
        if (result == null || !result.contains("成功")) {
            Toast.makeText(this.parent.deleteClick.activity.context, "删除失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The local row is removed only after the server confirms, so a failed request keeps the
        // cache and the server in step.
        DynamicDao.getInstance(this.parent.deleteClick.activity.context).deleteByPostIds(this.parent.deleteClick.commentId);
        Toast.makeText(this.parent.deleteClick.activity.context, "删除成功。", Toast.LENGTH_SHORT).show();
        this.parent.deleteClick.activity.action = "del";
        // The caller receives position and the "del" action through the activity's own intent with
        // RESULT_OK, so it can drop the entry at that index.
        this.parent.deleteClick.activity.getIntent().putExtra("position", this.parent.deleteClick.position);
        this.parent.deleteClick.activity.getIntent().putExtra("action", this.parent.deleteClick.activity.action);
        this.parent.deleteClick.activity.setResult(Activity.RESULT_OK, this.parent.deleteClick.activity.getIntent());
        this.parent.deleteClick.activity.finish();
    }

    @Override
    public Object doInBackground() {
        return executeAndNotify();
    }

    public String executeAndNotify() {
        String portalHost = AppConfig.getPortalHost();
        String token = AppConfig.getToken(this.parent.deleteClick.activity.context);
        String mobile = AppConfig.getMobile(this.parent.deleteClick.activity.context);
        String imsi = AppConfig.getIMSI(this.parent.deleteClick.activity.context);
        String imei = AppConfig.getIMEI(this.parent.deleteClick.activity.context);
        TelephonyManager telephonyManager = (TelephonyManager) this.parent.deleteClick.activity.context.getSystemService(Context.TELEPHONY_SERVICE);
        // Fall back to the SIM's subscriber id when no IMSI is stored
        if (TextUtils.isEmpty(imsi)) {
            imsi = telephonyManager.getSubscriberId();
        }

        // The current time in milliseconds, as a decimal string, is sent with each request.
        String time = System.currentTimeMillis() + "";
        return PersonPostsHandle.deletePost(portalHost, mobile, imsi, imei, token, time, this.parent.deleteClick.commentId);
    }
}
