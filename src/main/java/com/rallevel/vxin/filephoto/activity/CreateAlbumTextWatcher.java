/*
 * Caps the album name field at 20 characters. onTextChanged records the current text, and
 * afterTextChanged, which runs after it, trims any excess and shows a toast.
 */
package com.rallevel.vxin.filephoto.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class CreateAlbumTextWatcher implements TextWatcher {
    CharSequence lastText;
    final CreateAlbumActivity activity;

    CreateAlbumTextWatcher(CreateAlbumActivity createalbumactivity) {
        super();
        activity = createalbumactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int i = editable.length();
        int j = activity.albumNameEdit.getSelectionStart();
        int k = activity.albumNameEdit.getSelectionEnd();
        if (lastText.length() > 20) {
            int excess = lastText.length() - 20;
            // The excess is cut just before the cursor. Example: typing 3 characters at position 2
            // of a 20-character name leaves the cursor at 5, so excess is 3, start is 2, and the 3
            // new characters are removed.
            int start = Math.max(0, k - excess);
            editable.delete(start, start + excess);
            // setText triggers the watcher again, but the text is then 20 long, so nothing more is
            // cut.
            activity.albumNameEdit.setText(editable);
            activity.albumNameEdit.setSelection(editable.length());
            Toast.makeText(activity.mContext, "\u5B57\u6570\u6700\u591A\u4E3A20", Toast.LENGTH_SHORT).show();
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
