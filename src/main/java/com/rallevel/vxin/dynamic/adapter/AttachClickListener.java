/*
 * Opens the photo preview for one attachment row, passing the adapter's context and current photo
 * list with the row position captured when the row was bound.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.view.View;

class AttachClickListener implements View.OnClickListener {

    private final int position;

    final AttachGridAdapter adapter;

    AttachClickListener(AttachGridAdapter attachGridAdapter, int position) {
        this.adapter = attachGridAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.previewHelper.show(adapter.context, adapter.photos, position);
    }
}
