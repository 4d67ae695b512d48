/*
 * Click handler that opens ImageAdapter's photo preview at the row position captured at bind time,
 * passing 0 as the second argument.
 */
package com.rallevel.vxin.wb.adapter;

import android.view.View;

class ImagePreviewListener implements View.OnClickListener {
    final ImageAdapter adapter;

    private final int position;

    ImagePreviewListener(ImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.showPhotoPreview(position, 0);
    }
}
