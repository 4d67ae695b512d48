/*
 * Starts deleting one comment: when online it opens a confirm dialog whose buttons lead to
 * DeleteConfirmListener or DeleteCancelListener; when offline it only shows a no-network toast.
 */
package com.rallevel.vxin.dynamic.activity;

import android.view.View;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.network.NetWorkUtil;

class DeleteClickListener implements View.OnClickListener {
    final DynamicDetailCommentActivity activity;
    /**
     * commentId and position are read later by DeleteTask, to name the item on the server and to
     * report it back in the result intent.
     */
    String commentId;
    int position;

    public DeleteClickListener(DynamicDetailCommentActivity activity, String commentId, int position) {
        this.activity = activity;
        this.commentId = commentId;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (NetWorkUtil.isConnected(this.activity.context)) {
            // The dialog is stored on the activity so that both button listeners can dismiss it
            // and set the field back to null.
            this.activity.dialog = DialogFactory.createConfirmDialog(this.activity.context, "提示", "你确定要删除该条动态吗？",
                    "确定", "取消", new DeleteConfirmListener(this), new DeleteCancelListener(this));
            return;
        }
        ToastUtils.toastShort(this.activity.mContext, this.activity.mContext.getString(R.string.no_network));
    }
}
