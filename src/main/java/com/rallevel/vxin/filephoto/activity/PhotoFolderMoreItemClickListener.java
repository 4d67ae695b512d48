/*
 * Toggles a photo's selection when a row is tapped in select mode; outside select mode, taps do
 * nothing here.
 */
package com.rallevel.vxin.filephoto.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.dynamic.bean.PostMedia;

class PhotoFolderMoreItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoFolderMoreActivity activity;

    PhotoFolderMoreItemClickListener(PhotoFolderMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.activity.adapter.getSelectMode()) {
            PostMedia file = (PostMedia) this.activity.adapter.getItem(position);
            ImageView selector = (ImageView) view.findViewById(R.id.file_selector);
            // The item's enabled flag is its selection state. A checked item is removed from
            // selectedItems and its box unchecked; an unchecked one is added and checked. This
            // keeps the flag and the collection in step.
            if (file.isEnabled()) {
                this.activity.selectedItems.remove(file);
                selector.setBackgroundResource(R.drawable.n_checkbox);
                file.setEnabled(false);
            } else {
                selector.setBackgroundResource(R.drawable.n_checkbox_checked);
                this.activity.selectedItems.add(file);
                file.setEnabled(true);
            }
            // The delete count is refreshed after every toggle, so it follows the selection size.
            this.activity.updateDeleteCount();
        }
    }
}
