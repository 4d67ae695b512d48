/*
 * Deletes one post on the server in the background; when that succeeds, it removes the post
 * locally and closes the screen with a result. doInBackground gathers the stored credentials and
 * calls WorkbenchApi.deletePost, and onSuccess passes the returned string to onDeleteResult. All
 * state is reached through the parent's deleteClick: its activity, the post id held in message,
 * and the list position.
 */
package com.rallevel.vxin.wb.activity;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.wb.api.WorkbenchApi;
import com.rallevel.vxin.wb.db.AssetDynamicTable;

class DeletePostTask
  extends LoadingTask
{
  final DeleteDynamicConfirmListener parent;
  
  DeletePostTask(DeleteDynamicConfirmListener parent, Context context)
  {
    super(context);
    this.parent = parent;
  }
  
  public void onDeleteResult(String result)
  {
    // Success is read only from the reply text containing 成功. A null reply from a network failure,
    // or any other text, shows the failure toast and keeps the screen open.
    if ((result != null) && (result.contains("成功")))
    {
      AssetDynamicTable.getInstance(this.parent.deleteClick.activity.context).deleteByPostIds(this.parent.deleteClick.message);
      Toast.makeText(this.parent.deleteClick.activity.context, "删除成功", Toast.LENGTH_SHORT).show();
      this.parent.deleteClick.activity.actionType = "del";
      // Position and action "del" are put on the activity's own intent, which then becomes the
      // RESULT_OK data.
      this.parent.deleteClick.activity.getIntent().putExtra("position", this.parent.deleteClick.position);
      this.parent.deleteClick.activity.getIntent().putExtra("action", this.parent.deleteClick.activity.actionType);
      this.parent.deleteClick.activity.setResult(Activity.RESULT_OK, this.parent.deleteClick.activity.getIntent());
      this.parent.deleteClick.activity.finish();
      return;
    }
    Toast.makeText(this.parent.deleteClick.activity.context, "删除失败", Toast.LENGTH_SHORT).show();
  }
  
  public String executeAndNotify()
  {
    String token = AppConfig.getToken(this.parent.deleteClick.activity.context);
    String mobile = AppConfig.getMobile(this.parent.deleteClick.activity.context);
    String imsi = AppConfig.getIMSI(this.parent.deleteClick.activity.context);
    String imei = AppConfig.getIMEI(this.parent.deleteClick.activity.context);
    TelephonyManager telephonyManager = (TelephonyManager)this.parent.deleteClick.activity.context.getSystemService(Context.TELEPHONY_SERVICE);
    // The stored IMSI takes precedence; the telephony service is asked only when it is empty.
    if (TextUtils.isEmpty(imsi)) {
      imsi = telephonyManager.getSubscriberId();
    }
    // The current time in milliseconds, as a decimal string, goes to deletePost as its messageId.
    String timestamp = new StringBuilder(String.valueOf(System.currentTimeMillis())).toString();
    return WorkbenchApi.getInstance().deletePost(mobile, imsi, imei, token, timestamp, this.parent.deleteClick.message);
  }
  
  @Override
  public void onSuccess(Object result)
  {
    onDeleteResult((String)result);
  }
  
  @Override
  public Object doInBackground()
  {
    return executeAndNotify();
  }
}
