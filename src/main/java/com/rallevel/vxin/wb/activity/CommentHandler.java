/*
 * Main-thread message handler for the comment screen: message 1000 reads the trimmed comment text
 * and passes it to the activity's showProgress, and every other code is ignored.
 */
package com.rallevel.vxin.wb.activity;

import android.os.Handler;
import android.os.Message;

 class CommentHandler
    extends Handler
{
  final ProjectDynamicDetailCommentAty activity;

  CommentHandler(ProjectDynamicDetailCommentAty projectDynamicDetailCommentAty)
  {
    this.activity = projectDynamicDetailCommentAty;
  }
  
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    default: 
      return;
    case 1000: 
      // Despite the variable name this is the trimmed text itself, not its length.
      String contentLength = this.activity.etComment.getText().toString().trim();
      this.activity.showProgress(this.activity, contentLength);
    }
  }
}
