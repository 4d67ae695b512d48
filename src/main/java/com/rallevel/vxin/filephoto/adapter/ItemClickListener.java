/*
 * Click handler bound to one grid position; it opens the preview through the adapter's
 * PhotoPreviewLauncher with the adapter's context and whole item list.
 */
package com.rallevel.vxin.filephoto.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final PhotoGridAdapter owner;
    private final int position;

    ItemClickListener(PhotoGridAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
    	owner.clickHandler.show(owner.context, owner.items, position);
    }
}
