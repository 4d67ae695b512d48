/*
 * Handles messages for the picture-folder attachment list; each one carries a list index under the
 * "ID" key in its data Bundle. Message 0 removes that file and refreshes the adapter, message 1
 * passes the index to openItem, and any other code is ignored.
 */
package com.rallevel.vxin.filephoto.activity;

import android.os.Handler;
import android.os.Message;

class CreatePicFolderHandler extends Handler {
    final CreatePicFolderActivity activity;

    CreatePicFolderHandler(CreatePicFolderActivity createpicfolderactivity) {
        super();
        activity = createpicfolderactivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default:
                return;
            case 0:
                int i = message.getData().getInt("ID");
                activity.fileModels.remove(i);
                activity.attachmentAdapter.setFiles(activity.fileModels);
                return;
            case 1:
                int j = message.getData().getInt("ID");
                activity.openItem(j);
                break;
        }
    }
}
