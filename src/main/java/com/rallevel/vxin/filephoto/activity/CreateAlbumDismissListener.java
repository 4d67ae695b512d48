/*
 * Reacts to a dialog being dismissed by calling dismiss on that same dialog interface; nothing on
 * the activity is touched.
 */
package com.rallevel.vxin.filephoto.activity;

import android.content.DialogInterface;

class CreateAlbumDismissListener implements DialogInterface.OnDismissListener {
    final CreateAlbumActivity activity;

    CreateAlbumDismissListener(CreateAlbumActivity createalbumactivity) {
        super();
        activity = createalbumactivity;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
        dialoginterface.dismiss();
    }
}
