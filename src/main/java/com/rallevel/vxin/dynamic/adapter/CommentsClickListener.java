/*
 * Hands a click on a post's detail area to the activity's openDetail, with the post id and the
 * list index captured when the row was bound.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 功	能：详情按钮点击监听
 */

public class CommentsClickListener implements OnClickListener {
    String dynamicId;
    int position;
    final CommentAdapter adapter;

    public CommentsClickListener(CommentAdapter commentAdapter, String dynamicId, int position) {
        adapter = commentAdapter;
        this.dynamicId = null;
        this.position = -1;
        // The constructor arguments replace the null and -1 set just above.
        this.dynamicId = dynamicId;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.openDetail(dynamicId, position);
    }
}
