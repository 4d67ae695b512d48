/*
 * Hides the soft keyboard for the picture-folder name field's window, with no extra flags. Because
 * it is a Runnable, it can be posted to run after the current work.
 */
package com.rallevel.vxin.filephoto.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class CreatePicFolderHideKeyboardRunnable implements Runnable {
    final CreatePicFolderActivity activity;

    CreatePicFolderHideKeyboardRunnable(CreatePicFolderActivity createpicfolderactivity) {
        super();
        activity = createpicfolderactivity;
    }

    @Override
    public void run() {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.folderNameEdit.getWindowToken(), 0);
    }
}
