/*
 * Dismisses the dialog on any key event, whatever the key code or action. It returns false, so the
 * event is not consumed and normal key handling still runs.
 */
package com.rallevel.vxin.filephoto.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CreateAlbumKeyListener implements DialogInterface.OnKeyListener {
    final CreateAlbumActivity activity;

    CreateAlbumKeyListener(CreateAlbumActivity createalbumactivity) {
        super();
        activity = createalbumactivity;
    }

    @Override
    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
        dialoginterface.dismiss();
        return false;
    }
}
