/*
 * Opens the comment input window for one post: each click schedules a ShowPopupRunnable on the
 * adapter's handler 100 ms later, which reads this listener's fields.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.rallevel.vxin.dynamic.bean.PostData;

/**
 * 功	能：点击发表评论按钮的监听器
 */

public class CommentClickListener2 implements OnClickListener {
    PostData dynamic;
    /**
     * The text view whose on-screen position ShowPopupRunnable uses to scroll the list.
     */
    TextView commentView;
    int position;
    final CommentAdapter adapter;

    public CommentClickListener2(CommentAdapter commentAdapter, TextView commentView, PostData dynamic, int position) {
        adapter = commentAdapter;
        this.commentView = commentView;
        this.dynamic = dynamic;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.handler.postDelayed(new ShowPopupRunnable(this, v), 100L);
    }
}
