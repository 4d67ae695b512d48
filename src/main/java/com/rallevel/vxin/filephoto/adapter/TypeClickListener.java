/*
 * Click listener for a document badge: it sends what 1 with the row position under "ID", the same
 * message as an image tap, so the handler cannot tell the two apart.
 */
package com.rallevel.vxin.filephoto.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

class TypeClickListener implements OnClickListener {
    private final PicGridAdapter adapter;

    private final int position;

    TypeClickListener(PicGridAdapter adapter, int p) {
        this.adapter = adapter;
        this.position = p;
    }

    @Override
    public void onClick(View v) {
        Message msg = Message.obtain(adapter.handler, 1);
        Bundle data = new Bundle();
        data.putInt("ID", position);
        msg.setData(data);
        msg.sendToTarget();
    }
}
