/*
 * Handles taps in FileSelectorActivity's list. A file item toggles its path in selectedFiles,
 * within the maxNum limit. Any other item is treated as a directory, and its contents replace the
 * list.
 */
package com.rallevel.vxin.message.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.rallevel.vxin.message.call.OfficeFileItem;

import java.util.List;

class FileItemClickListener implements AdapterView.OnItemClickListener {
    final FileSelectorActivity activity;

    FileItemClickListener(FileSelectorActivity fileSelectorActivity) {
        this.activity = fileSelectorActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        OfficeFileItem currentItem = activity.adapter.getMessage(position);
        // getFileType() above 0 marks a selectable file.
        if (currentItem.getFileType() > 0) {
            String curPath = currentItem.getPath();
            if (activity.selectedFiles.contains(curPath)) {
                this.activity.selectedFiles.remove(curPath);
                currentItem.setChecked(false);
            } else if ((activity.maxNum <= 0) || (activity.selectedFiles.size() < activity.maxNum)) {
                this.activity.selectedFiles.add(curPath);
                currentItem.setChecked(true);
            } else {
                Toast.makeText(this.activity, "附件选择已达到上限", Toast.LENGTH_SHORT).show();
            }
            // The list is redrawn and updateSelection is called even when the limit blocked the
            // pick.
            activity.adapter.notifyDataSetChanged();
            activity.updateSelection();
        } else {
            // Not a selectable file: open it as a directory
            String dir = activity.resolveDir(currentItem.getPath(), true);
            // The path text is set before the null check, and a null dir leaves the list's items
            // unchanged.
            activity.filePathText.setText(dir);
            if (dir != null) {
                List loadFiles = activity.loadFiles(dir);
                activity.adapter.setItems(loadFiles);
            }
        }
    }
}
