/*
 * Hides the soft keyboard for the folder name field's window, with no extra flags. Because it is a
 * Runnable, it can be posted to run later.
 */
package com.rallevel.vxin.filephoto.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class CreateFolderHideKeyboardRunnable implements Runnable {
    final CreateFolderActivity activity;

    CreateFolderHideKeyboardRunnable(CreateFolderActivity createfolderactivity) {
        super();
        activity = createfolderactivity;
    }

    @Override
    public void run() {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.folderNameEdit.getWindowToken(), 0);
    }
}
