/*
 * Click listener for a grid row's image: it sends a message with what 1 to the adapter's handler,
 * carrying the row position under the key "ID".
 */
package com.rallevel.vxin.filephoto.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

class ImageClickListener implements OnClickListener{
    private final PicGridAdapter adapter;

    private final int position;

    ImageClickListener(PicGridAdapter adapter, int p){
        this.adapter=adapter;
        this.position=p;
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
