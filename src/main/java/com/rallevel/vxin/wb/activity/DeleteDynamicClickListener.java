/*
 * Handles a tap on a post's delete button in AssetDynamicDetailCommentAty. Without a connection it
 * shows a no-network toast. Otherwise it opens a confirm dialog and stores it in the activity's
 * progressDialog field. The confirm and cancel listeners receive this object so they can reach the
 * activity.
 */
package com.rallevel.vxin.wb.activity;

import android.view.View;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.network.NetWorkUtil;

class DeleteDynamicClickListener implements View.OnClickListener {
    /**
     * message and position are held for the dialog listeners; onClick itself does not read them.
     */
    String message;
    int position;
    final AssetDynamicDetailCommentAty activity;

    public DeleteDynamicClickListener(AssetDynamicDetailCommentAty activity, String message, int position) {
        this.activity = activity;
        this.message = message;
        this.position = position;
    }

    @Override public void onClick(View v) {
        if (!NetWorkUtil.isConnected(activity.context)) {
            ToastUtils.toastShort(activity.context, activity.context.getString(R.string.no_network));
        } else {
            activity.progressDialog = DialogFactory
                .createConfirmDialog(activity.context, "提示", "你确定要删除该条动态吗？", "确定", "取消",
                                     new DeleteDynamicConfirmListener(this), new CancelDialogListener
                                         (this));
        }

    }
}
