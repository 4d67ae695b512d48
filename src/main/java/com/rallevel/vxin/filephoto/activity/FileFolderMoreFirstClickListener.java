/*
 * Bottom-bar button handler that asks for confirmation before deleting the selected files. When
 * nothing is selected, it shows a toast asking the user to pick files first.
 */
package com.rallevel.vxin.filephoto.activity;

import android.view.View;
import android.widget.Toast;

class FileFolderMoreFirstClickListener implements View.OnClickListener {
    final FileFolderMoreActivity activity;

    FileFolderMoreFirstClickListener(FileFolderMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.selectedItems.size() < 1) {
            Toast.makeText(this.activity.context, "请先选择文件", Toast.LENGTH_SHORT).show();
        } else {
            this.activity.confirmDelete();
        }
    }
}
