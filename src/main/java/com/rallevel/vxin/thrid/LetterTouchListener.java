/*
 * Scrolls the contact list to the first record of the touched letter, using the adapter's letter
 * index.
 */
package com.rallevel.vxin.thrid;

import com.rallevel.vxin.utils.commview.ScrollBar.AlphabetScrollBar;

class LetterTouchListener implements AlphabetScrollBar.OnTouchBarListener {

    final ShareSuserActivity owner;


    LetterTouchListener(ShareSuserActivity shareSuserActivity) {
        owner = shareSuserActivity;
    }


    @Override
    public void onTouch(String paramString) {
        int i = owner.contactAdapter.getPositionByLetter(paramString);
        // Letters with no records return -1 and are ignored, and so is a touch on an empty list.
        if ((i >= 0) && (owner.contactAdapter.getCount() > 0)) {
            owner.contactListView.setSelection(i);
        }
    }
}
