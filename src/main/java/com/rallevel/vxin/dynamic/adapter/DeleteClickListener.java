/*
 * Starts deleting a post. With no network it shows a toast and stops; otherwise it opens a
 * confirmation dialog whose confirm and cancel listeners dismiss it and clear adapter.dialog.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.network.NetWorkUtil;

/**
 * 功	能：点击删除按钮的监听器
 */

public class DeleteClickListener implements OnClickListener {
    final CommentAdapter adapter;
    String dynamicId;
    /**
     * Row index at bind time; on success DeleteDynamicTask removes exactly this index from the
     * adapter's items.
     */
    int position;

    public DeleteClickListener(CommentAdapter commentAdapter, String dynamicId, int position) {
        adapter = commentAdapter;
        this.dynamicId = dynamicId;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!NetWorkUtil.isConnected(adapter.context)) {
            ToastUtils.toastShort(adapter.context, adapter.context.getString(R.string.no_network));
            return;
        }
        // The dialog is kept on the adapter so both button listeners can reach and dismiss it.
        adapter.dialog = DialogFactory.createConfirmDialog(adapter.context, "提示", "你确定要删除该条动态吗？", "确定", "取消", new DeleteConfirmListener(this), new DeleteCancelListener(this));
    }
}
