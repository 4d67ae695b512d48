/*
 * Caps the comment input at 100 characters: any change that makes the text longer shows a toast
 * and cuts it back to the first 100, with the cursor at the end.
 */
package com.rallevel.vxin.wb.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.rallevel.vxin.utils.ToastUtils;

class CommentTextWatcher
    implements TextWatcher
{
  final ProjectDynamicDetailCommentAty activity;

  CommentTextWatcher(ProjectDynamicDetailCommentAty projectDynamicDetailCommentAty)
  {
    this.activity = projectDynamicDetailCommentAty;
  }
  
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    if (s.length() > 100)
    {
      ToastUtils.show(this.activity.context, "评论内容不能超过100字.");
      // Setting the text fires onTextChanged again, but the length is now 100, so the check stops
      // there; for example, pasting up to 105 characters keeps characters 0 to 99.
      this.activity.etComment.setText(s.toString().substring(0, 100));
      this.activity.etComment.setSelection(100);
    }
  }
  
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
  
  public void afterTextChanged(Editable s) {}
}
