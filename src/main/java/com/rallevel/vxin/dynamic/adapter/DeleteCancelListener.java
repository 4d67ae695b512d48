/*
 * Cancel button of the delete confirmation, which dismisses the dialog that DeleteClickListener
 * stored on the adapter.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;

/**
 * 功	能：点击删除按钮并取消后的回调
 */
class DeleteCancelListener implements DialogFactory.OnBtnCancleListener {
    final DeleteClickListener owner;

    DeleteCancelListener(DeleteClickListener clickListener) {
        owner = clickListener;
    }

    @Override
    public void onClick(View v) {
        owner.adapter.dialog.dismiss();
        // Clearing the shared field records that no delete dialog is open.
        owner.adapter.dialog = null;
    }

}
