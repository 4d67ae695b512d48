/*
 * Deletes one post on the server in the background, then updates the screen. executeAndNotify
 * gathers the stored token, mobile, IMSI and IMEI, sends deletePost with the post id held by the
 * click listener, and returns the reply text. onDeleteResult treats a reply containing "成功" as
 * success. It then removes the post locally, returns action "del" and the list position as an OK
 * result, and closes the activity. Any other reply, null included, shows a failure toast.
 */
package com.rallevel.vxin.wb.activity;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.utils.AppConfig;

class DeleteDynamicTask
    extends LoadingTask
{
  /**
   * owner.owner reaches the DeleteClickListener that holds the activity, the post id and the
   * position.
   */
  final DeleteConfirmListener owner;

  DeleteDynamicTask(DeleteConfirmListener deleteConfirmListener, Context context)
  {
    super(context);
    this.owner = deleteConfirmListener;
  }
  
  public void onSuccess(Object result)
  {
    onDeleteResult((String)result);
  }
  
  public void onDeleteResult(String result)
  {
    if ((result != null) && (result.contains("成功")))
    {
      // The local record is removed only after the server reply confirms the delete.
      this.owner.owner.activity.getPostService().deleteByPostIds(this.owner.owner.dynamicId);
      Toast.makeText(this.owner.owner.activity.context, "删除成功", Toast.LENGTH_SHORT).show();
      // Set on the activity first, then copied into the intent extras below.
      this.owner.owner.activity.action = "del";
      this.owner.owner.activity.getIntent().putExtra("position", this.owner.owner.position);
      this.owner.owner.activity.getIntent().putExtra("action", this.owner.owner.activity.action);
      // The extras were put on this activity's own intent, which is
      // returned as the result data.
      this.owner.owner.activity.setResult(Activity.RESULT_OK, this.owner.owner.activity.getIntent());
      this.owner.owner.activity.finish();
    }
    else
    {
      Toast.makeText(this.owner.owner.activity.context, "删除失败", Toast.LENGTH_SHORT).show();
    }
  }
  
  public Object doInBackground()
  {
    return executeAndNotify();
  }
  
  public String executeAndNotify()
  {
    String token = AppConfig.getToken(this.owner.owner.activity.context);
    String mobile = AppConfig.getMobile(this.owner.owner.activity.context);
    String imsi = AppConfig.getIMSI(this.owner.owner.activity.context);
    String imei = AppConfig.getIMEI(this.owner.owner.activity.context);
    TelephonyManager telephonyManager = (TelephonyManager)this.owner.owner.activity.context.getSystemService(Context.TELEPHONY_SERVICE);
    // An empty stored IMSI falls back to the device's subscriber id from TelephonyManager.
    if (TextUtils.isEmpty(imsi)) {
      imsi = telephonyManager.getSubscriberId();
    }
    // Request time is the current epoch milliseconds written as a decimal string.
    String toTime = System.currentTimeMillis() + "";
    String result = this.owner.owner.activity.getApi().deletePost(mobile, imsi, imei, token, toTime, this.owner.owner.dynamicId);
    return result;
  }
}
