/*
 * Posts one comment in the background and then updates the screen. executeAndNotify sends the
 * text, the picked media ids and the user's display name to addComment. When the reply contains
 * "成功" it resyncs the post list. onCommentResult closes the progress dialog and picture panel,
 * then either clears the input, marks the data changed and reloads from page 1, or shows a failure
 * toast.
 */
package com.rallevel.vxin.wb.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class CommentSubmitTask
    extends LoadingTask
{
  final ProjectDynamicDetailCommentAty activity;
  private final String content;
  private final Activity hostActivity;
  
  CommentSubmitTask(ProjectDynamicDetailCommentAty projectDynamicDetailCommentAty, Context context, Activity paramActivity, String paramString)
  {
    super(context);
    this.activity = projectDynamicDetailCommentAty;
    this.hostActivity = paramActivity;
    this.content = paramString;
  }
  
  public void onSuccess(Object result)
  {
    onCommentResult((String)result);
  }
  
  public Object doInBackground()
  {
    return executeAndNotify();
  }
  
  public String executeAndNotify()
  {
    // Send time is the current epoch milliseconds written as a decimal string.
    String toTime = System.currentTimeMillis() + "";
    String audioString = "无";
    // Media ids come from the picture picker controller that the activity holds.
    ArrayList<String> ids = this.activity.picSelectController.listMeidaId;
    String user = this.activity.getDepartmentName(AppConfig.getMobile(this.hostActivity), 
      AppConfig.getUserName(this.hostActivity), false);
    // parent and the argument after it are sent as empty strings with every comment.
    String parent = "";
    String result = this.activity.getApi().addComment(this.activity.mobile, this.activity.imsi,
      this.activity.imei, this.activity.token, toTime, 
      this.activity.postId, user, audioString, parent, 
      "", this.content, ids);
    // Success is detected by the reply text containing "成功"; a null reply counts as failure and
    // skips the resync.
    if ((result != null) && (result.contains("成功")))
    {
      Map<String, String> params = null;
      if (this.activity.projectId != null)
      {
        params = new HashMap<String, String>();
        params.put("project_id", this.activity.projectId);
      }
      this.activity.getApi().syncPostList(this.activity.context, this.activity.assetId, this.activity.postId, params, this.activity.projectId);
    }
    return result;
  }
  
  public void onCommentResult(String result)
  {
    // Both steps run before the branch, so the dialog and picture panel close on success and
    // failure alike.
    DialogFactory.dismissProgressDialog(this.activity.context);
    this.activity.picSelectController.hidePicLayout();
    // Same test as in executeAndNotify, so the screen only reloads when the resync also ran.
    if ((result != null) && (result.contains("成功")))
    {
      this.activity.dataChanged = true;
      Toast.makeText(this.hostActivity, "评论成功", Toast.LENGTH_SHORT).show();
      this.activity.etComment.setText("");
      // Reset to page 1 before loadDynamicDetail so the reload starts from the first page.
      this.activity.pageIndex = 1;
      this.activity.loadDynamicDetail();
    }
    else
    {
      Toast.makeText(this.hostActivity, "评论失败,请稍后再试", Toast.LENGTH_SHORT).show();
    }
  }
}
