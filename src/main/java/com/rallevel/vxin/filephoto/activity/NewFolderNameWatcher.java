/*
 * Caps the folder name at 20 characters. onTextChanged stores the text, then afterTextChanged
 * trims any overflow and shows a toast.
 */
package com.rallevel.vxin.filephoto.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class NewFolderNameWatcher implements TextWatcher {
    final NewFolderActivity activity;
    CharSequence lastText;

    NewFolderNameWatcher(NewFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        int selectionStart = this.activity.folderNameEdit.getSelectionStart();
        int selectionEnd = this.activity.folderNameEdit.getSelectionEnd();
        // lastText comes from onTextChanged, which runs first, so it is the current text; past 20
        // characters the ones just before the cursor are removed.
        if (this.lastText.length() > 20) {
            // Extra characters are cut just before the cursor. With 23 characters and the cursor
            // at 15, the excess is 3, so characters 12 to 14 are removed. start is clamped at 0
            // when the cursor is nearer the front than the excess.
            int excess = length - 20;
            int start = Math.max(0, selectionEnd - excess);
            s.delete(start, start + excess);
            // Setting the text runs this watcher again, but at 20 characters nothing more is
            // trimmed.
            this.activity.folderNameEdit.setText(s);
            this.activity.folderNameEdit.setSelection(s.length());
            Toast.makeText(this.activity.mContext, "字数最多为20", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.lastText = s;
    }
}
