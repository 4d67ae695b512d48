/*
 * Shows the comment window for the clicked post and scrolls the list to it. run builds the popup
 * from the CommentWindow singleton with a SubmitCommentListener for the same post and index, and
 * stores it in adapter.popupWindow. It then shows the popup at the bottom of the anchor's window
 * and passes the comment view's screen y to the activity's scrollListBy.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.view.Gravity;
import android.view.View;

import com.rallevel.vxin.dynamic.comment.CommentWindow;

class ShowPopupRunnable implements Runnable {
    ShowPopupRunnable(CommentClickListener2 clickListener, final View anchorView) {
        listener = clickListener;
        anchor = anchorView;
    }

    @Override
    public void run() {
        listener.adapter.popupWindow = CommentWindow.getInstance(listener.adapter.context).createPopup(new SubmitCommentListener(listener.adapter, listener.dynamic, listener.position));
        listener.adapter.popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        // 将评论按钮在屏幕上的纵向位置告知页面
        int[] location = new int[2];
        listener.commentView.getLocationOnScreen(location);
        int y = location[1];
        listener.adapter.activity.scrollListBy(listener.adapter.context, y, listener.adapter.activity.getListView());
    }

    final CommentClickListener2 listener;
    private final View anchor;

}
