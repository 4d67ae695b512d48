/*
 * Click listener for a grid row's delete button: it sends a message with what 0 to the adapter's
 * handler, carrying the row position under the key "ID".
 */
package com.rallevel.vxin.filephoto.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

class DeleteClickListener implements OnClickListener{
    private final PicGridAdapter adapter;

    private final int position;

    DeleteClickListener(PicGridAdapter adapter, int p){
        this.adapter=adapter;
        this.position=p;
    }

    @Override
    public void onClick(View v) {
        Message msg = Message.obtain(adapter.handler, 0);
        Bundle data = new Bundle();
        data.putInt("ID", position);
        msg.setData(data);
        msg.sendToTarget();
    }
}
