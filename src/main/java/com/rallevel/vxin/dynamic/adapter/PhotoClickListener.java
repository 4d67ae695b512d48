/*
 * Opens the full-screen photo viewer at the position captured when the row was bound; the click
 * type passed is always 0.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {

    private final int position;

    final PhotoGridAdapter adapter;

    PhotoClickListener(PhotoGridAdapter photoGridAdapter, int position) {
        this.adapter = photoGridAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openPhotoPreview(position,0);
    }
}
