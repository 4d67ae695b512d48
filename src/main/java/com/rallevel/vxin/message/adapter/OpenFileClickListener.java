/*
 * Opens a file message's local copy through FileUtils when the stored path is non-empty and the
 * file exists; otherwise the tap does nothing.
 */
package com.rallevel.vxin.message.adapter;

import android.text.TextUtils;
import android.view.View;

import com.rallevel.vxin.utils.FileUtils;
import com.callarix.message.bean.MessageModel;

import java.io.File;

class OpenFileClickListener implements View.OnClickListener {
    final MessageFileAdapter owner;
    private final String path;
    private final MessageModel message;

    OpenFileClickListener(MessageFileAdapter owner, String path, MessageModel message) {
        this.owner = owner;
        this.path = path;
        this.message = message;
    }

    public void onClick(View view) {
        if (!TextUtils.isEmpty(this.path)) {
            File file = new File(this.path);
            // Existence is checked on the path captured at bind time, while the file actually
            // opened is built from the message's current media resource.
            if (file.exists())
                FileUtils.openFile(new File(message.getMediaResource()), owner.context);
        }
    }
}
