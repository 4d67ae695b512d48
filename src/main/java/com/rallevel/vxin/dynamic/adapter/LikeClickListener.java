/*
 * Likes or unlikes one post. After a network check it starts a PraiseTask with a progress dialog,
 * and PraiseTask reads this listener's adapter, post and index to send the request and update the
 * row.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.utils.ProgressExecutor;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.network.NetWorkUtil;

public class LikeClickListener implements OnClickListener {
    PostData dynamic;
    /**
     * Row index at bind time; on success PraiseTask replaces items at this index.
     */
    int position;

    public LikeClickListener(CommentAdapter commentAdapter, PostData dynamic, int position) {
        super();
        adapter = commentAdapter;
        this.dynamic = dynamic;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!NetWorkUtil.isConnected(adapter.context)) {
            ToastUtils.toastShort(adapter.context, adapter.context.getString(R.string.no_network));
            return;
        }
        String dynamicId = dynamic.getPostId();
        ProgressExecutor progressexecutor = new PraiseTask(this, adapter.context, dynamicId);
        progressexecutor.setShowProgressDialog(true);
        progressexecutor.start();
        // The clicked view stays unclickable until getView binds a new listener, because
        // setOnClickListener makes a view clickable again.
        v.setClickable(false);

    }

    final CommentAdapter adapter;
}
