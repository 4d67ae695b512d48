/*
 * Submits a comment typed in the comment window. A click closes the window, then reads the text
 * from the EditText stored as the clicked view's tag and the number of chosen pictures. If either
 * is present, it records a PendingComment on adapter.bean and starts the picture upload with a
 * progress dialog; otherwise it shows a toast. The keyboard is hidden in both cases.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.rallevel.vxin.dynamic.bean.PendingComment;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.dynamic.comment.CommentWindow;
import com.rallevel.vxin.pic.ProgressExecutor;
import com.rallevel.vxin.utils.DialogFactory;

/**
 * 功	能：发表评论的监听器
 */

public class SubmitCommentListener implements OnClickListener {
    final CommentAdapter adapter;

    public SubmitCommentListener(CommentAdapter commentAdapter, PostData dynamic, int position) {
        adapter = commentAdapter;
        this.dynamic = dynamic;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The window is closed before the content check, so an empty submission also closes it.
        if (adapter.popupWindow != null && adapter.popupWindow.isShowing()) {
            adapter.popupWindow.dismiss();
        }
        // 获取评论的内容
        EditText commentText = (EditText) v.getTag();
        // The cast above requires the clicked view's tag to be the EditText.
        String content = commentText.getText().toString();
        // 获取用户选中的图片数量
        int count = CommentWindow.getInstance(adapter.context).getChooseCount(adapter.context);

        // Text alone, pictures alone or both are enough, so empty text with one picture still
        // submits.
        if (content.length() > 0 || count > 0) {
            // 处理回复的信息
            adapter.bean = new PendingComment(dynamic.getPostId(), content, this.position);
            // 有文字或者图片，进行网络请求
            ProgressExecutor.DefaultProgressDialog dialog = DialogFactory.showProgressDialog(adapter.context);
            CommentWindow.getInstance(adapter.context).uploadPics(adapter.getUserId(), adapter.handler, 1000, dialog);
        } else {
            Toast.makeText(adapter.context, "请输入评论内容！", Toast.LENGTH_SHORT).show();
        }
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private PostData dynamic;
    private int position;

}
