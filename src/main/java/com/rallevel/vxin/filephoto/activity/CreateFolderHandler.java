/*
 * Handles messages for the folder-creation attachment list; each one carries a list index under
 * the "ID" key in its data Bundle. Message 0 removes that file and refreshes the adapter, message
 * 1 passes the index to onItemClick, and any other code is ignored.
 */
package com.rallevel.vxin.filephoto.activity;

import android.os.Handler;
import android.os.Message;

class CreateFolderHandler extends Handler {
    final CreateFolderActivity activity;

    CreateFolderHandler(CreateFolderActivity createfolderactivity) {
        super();
        activity = createfolderactivity;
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
                activity.onItemClick(j);
                break;
        }
    }
}
