/*
 * Bottom-bar button handler that opens PhotoPreviewLauncher with the selected items and 0. When
 * nothing is selected, it shows a toast asking the user to pick files first.
 */
package com.rallevel.vxin.filephoto.activity;

import android.view.View;
import android.widget.Toast;

import com.rallevel.vxin.filephoto.transfer.PhotoPreviewLauncher;

class PhotoFolderMoreThirdClickListener implements View.OnClickListener {
    final PhotoFolderMoreActivity activity;

    PhotoFolderMoreThirdClickListener(PhotoFolderMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.selectedItems.size() < 1) {
            Toast.makeText(this.activity.context, "请先选择文件", Toast.LENGTH_SHORT).show();
        } else {
            new PhotoPreviewLauncher().show(this.activity.context, this.activity.selectedItems, 0);
        }
    }
}
