package com.rallevel.vxin.filephoto.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 * Caps the folder name at 20 characters by undoing the latest input once the text grows past that.
 */
class CreatePicFolderNameWatcher implements TextWatcher {
    final CreatePicFolderActivity activity;
    CharSequence lastText;

    CreatePicFolderNameWatcher(CreatePicFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        int selectionStart = this.activity.folderNameEdit.getSelectionStart();
        int selectionEnd = this.activity.folderNameEdit.getSelectionEnd();
        // lastText is set in onTextChanged, which runs first, so it is the current text; past 20
        // characters the ones just before the cursor are removed, or, with the cursor at the start,
        // the text past 20 characters.
        if (this.lastText.length() > 20) {
            if (selectionStart > 0) {
                int start = Math.max(0, selectionEnd - (length - 20));
                s.delete(start, start + length - 20);
            } else {
                s.delete(20, length);
            }
            this.activity.folderNameEdit.setText(s);
            this.activity.folderNameEdit.setSelection(s.length());
            Toast.makeText(this.activity, "字数最多为20", Toast.LENGTH_SHORT).show();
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
