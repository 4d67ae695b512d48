/*
 * Limits the folder name field to 20 characters, trimming the surplus after each change and
 * showing a toast.
 */
package com.rallevel.vxin.filephoto.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class CreateFolderTextWatcher implements TextWatcher {
    CharSequence lastText;
    final CreateFolderActivity activity;

    CreateFolderTextWatcher(CreateFolderActivity createfolderactivity) {
        super();
        activity = createfolderactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int i = editable.length();
        int j = activity.folderNameEdit.getSelectionStart();
        int k = activity.folderNameEdit.getSelectionEnd();
        if (lastText.length() > 20) {
            int excess = i - 20;
            // If the selection start is 0, the surplus is cut from the end: a 23-character text
            // gives excess 3 and deletes positions 20 to 23. Otherwise the cut ends at the cursor
            // and starts at max(0, end - excess).
            int start = j > 0 ? Math.max(0, k - excess) : 20;
            editable.delete(start, start + excess);
            // setText triggers the watcher again, but the text is then 20 long, so no further cut
            // happens.
            activity.folderNameEdit.setText(editable);
            activity.folderNameEdit.setSelection(editable.length());
            Toast.makeText(activity, "\u5B57\u6570\u6700\u591A\u4E3A20", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        lastText = charsequence;
    }
}
