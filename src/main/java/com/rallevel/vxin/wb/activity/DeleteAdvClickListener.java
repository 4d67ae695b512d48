/*
 * Opens the confirmation dialog for deleting an announcement and stores it on EditAdvAty, where
 * ConfirmDeleteListener and CancelDeleteListener later dismiss it.
 */
package com.rallevel.vxin.wb.activity;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;

class DeleteAdvClickListener implements View.OnClickListener {

    final EditAdvAty activity;

    DeleteAdvClickListener(EditAdvAty aty) {
        activity = aty;
    }

    @Override
    public void onClick(View v) {
        activity.alertDialog = DialogFactory.createConfirmDialog(activity.mContext, "提示", "確定要刪除该公告吗?", "确定", "取消",
                new ConfirmDeleteListener(this), new CancelDeleteListener(this));
    }
}
