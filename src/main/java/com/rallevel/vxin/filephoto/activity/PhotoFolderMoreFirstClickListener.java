/*
 * Bottom-bar button handler that downloads the selected photos. When the selection is empty, it
 * shows a toast asking the user to pick files first.
 */
package com.rallevel.vxin.filephoto.activity;

import android.view.View;
import android.widget.Toast;

class PhotoFolderMoreFirstClickListener implements View.OnClickListener {
    final PhotoFolderMoreActivity activity;

    PhotoFolderMoreFirstClickListener(PhotoFolderMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.selectedItems.size() < 1) {
            Toast.makeText(this.activity.context, "请先选择文件", Toast.LENGTH_SHORT).show();
        } else {
            this.activity.downloadSelected();
        }
    }
}
