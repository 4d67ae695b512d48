/*
 * Confirm button of the delete dialog: it closes and clears adapter.dialog, then starts a
 * DeleteDynamicTask with its progress dialog shown.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ProgressExecutor;

/**
 * 功	能：点击删除按钮并确定后的回调
 */

class DeleteConfirmListener implements DialogFactory.OnBtnOKListener {

    @Override
    public void onClick(View v) {
        owner.adapter.dialog.dismiss();
        owner.adapter.dialog = null;
        ProgressExecutor progress = new DeleteDynamicTask(this, owner.adapter.context);
        progress.setShowProgressDialog(true);
        progress.start();
    }

    /**
     * Gives the task the adapter, the post id and the row index.
     */
    final DeleteClickListener owner;

    DeleteConfirmListener(DeleteClickListener clickListener) {
        owner = clickListener;
    }
}
