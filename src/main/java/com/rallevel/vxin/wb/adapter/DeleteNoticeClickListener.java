/*
 * Opens a confirm/cancel dialog for deleting one notice and hands the row's position and notice id
 * to ConfirmDeleteListener.
 */
package com.rallevel.vxin.wb.adapter;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;

class DeleteNoticeClickListener implements View.OnClickListener
{
    private final int position;
    private final String noticeId;

    final AdvAdapter owner;

    DeleteNoticeClickListener(AdvAdapter adapter, int position, String noticeId)
    {
        this.owner = adapter;
        this.position = position;
        this.noticeId = noticeId;
    }

    @Override
    public void onClick(View v)
    {
        // The dialog is kept on the adapter so that both button listeners can dismiss it through
        // owner.owner.dialog.
        owner.dialog = DialogFactory.createConfirmDialog(owner.context, "提示", "確定要刪除该公告吗?", "确定", "取消", new ConfirmDeleteListener(this, position, noticeId), new CancelDeleteListener(this));
    }
}
