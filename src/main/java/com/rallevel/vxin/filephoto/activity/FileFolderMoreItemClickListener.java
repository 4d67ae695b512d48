/*
 * Toggles a file's selection when a row is tapped in select mode; outside select mode, taps do
 * nothing here.
 */
package com.rallevel.vxin.filephoto.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.dynamic.bean.PostMedia;

class FileFolderMoreItemClickListener implements AdapterView.OnItemClickListener {
    final FileFolderMoreActivity activity;

    FileFolderMoreItemClickListener(FileFolderMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.activity.fileAdapter.isSelectMode()) {
            PostMedia dynamicFile = (PostMedia) this.activity.fileAdapter.getItem(position);
            ImageView imageView = (ImageView) view.findViewById(R.id.file_selector);
            // The item's enabled flag is its selection state. A checked item is removed from
            // selectedItems and its box unchecked; an unchecked one is added and checked. This
            // keeps the flag and the collection in step.
            if (dynamicFile.isEnabled()) {
                this.activity.selectedItems.remove(dynamicFile);
                dynamicFile.setEnabled(false);
                imageView.setBackgroundResource(R.drawable.n_checkbox);
            } else {
                imageView.setBackgroundResource(R.drawable.n_checkbox_checked);
                this.activity.selectedItems.add(dynamicFile);
                dynamicFile.setEnabled(true);
            }
            // Buttons are refreshed after every toggle, so they follow the current selection.
            this.activity.updateButtons();
        }
    }
}
