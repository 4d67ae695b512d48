/*
 * Handles a tap on a row of the folder picker popup. It closes the popup if one is open, copies
 * that folder's name into the name field, and stores the folder's id in the activity.
 */
package com.rallevel.vxin.filephoto.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class CreatePicFolderItemClickListener implements AdapterView.OnItemClickListener {
    final CreatePicFolderActivity activity;

    CreatePicFolderItemClickListener(CreatePicFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View viewItem, int position, long id) {
        if (this.activity.folderPopup != null) {
            this.activity.folderPopup.dismiss();
        }
        // Each folderMaps entry is a map read by the keys folderName and folderId. The cursor is
        // then moved to the end of the name, for example index 6 for "Travel".
        this.activity.folderNameEdit.setText(((Map) this.activity.folderMaps.get(position)).get("folderName").toString());
        this.activity.folderNameEdit.setSelection(((Map) this.activity.folderMaps.get(position)).get("folderName").toString().length());
        this.activity.folderId = ((Map) this.activity.folderMaps.get(position)).get("folderId").toString();
    }
}
