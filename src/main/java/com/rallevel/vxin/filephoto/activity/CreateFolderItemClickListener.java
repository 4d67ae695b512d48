/*
 * Fills the folder name field from a tapped entry in the folder picker. The popup is closed if it
 * is open, the entry's folderName is written with the cursor at its end, and its folderId becomes
 * the activity's selected folder.
 */
package com.rallevel.vxin.filephoto.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class CreateFolderItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final CreateFolderActivity activity;

    CreateFolderItemClickListener(CreateFolderActivity createfolderactivity) {
        super();
        activity = createfolderactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if (activity.folderPopup != null) {
            activity.folderPopup.dismiss();
        }
        // Each map in folderMaps must hold non-null folderName and folderId values, since both are
        // read with toString.
        activity.folderNameEdit.setText(((Map) activity.folderMaps.get(i)).get("folderName").toString());
        activity.folderNameEdit.setSelection(((Map) activity.folderMaps.get(i)).get("folderName").toString().length());
        activity.folderId = ((Map) activity.folderMaps.get(i)).get("folderId").toString();
    }
}
