/*
 * On an icon click, posts a message with what 1 to the adapter's handler. Its Bundle key "ID"
 * holds the row position captured at bind time, which the handler's owner uses to open a preview.
 */
package com.rallevel.vxin.common.file;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class PreviewClickListener implements View.OnClickListener
{
    private final int position;
    final FileAdapter adapter;

    PreviewClickListener( FileAdapter adapter, int position )
    {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick( View view ) {
        // what 1 marks a preview request, versus 0 from the delete listener; both use the same
        // "ID" key.
        Message msg = Message.obtain( this.adapter.handler, 1 );
        Bundle ID = new Bundle();
        ID.putInt( "ID", this.position );
        msg.setData( ID );
        msg.sendToTarget();
    }
}
