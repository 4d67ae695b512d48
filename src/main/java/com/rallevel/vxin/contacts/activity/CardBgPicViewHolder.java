/*
 * Caches the three views of one inflated thumbnail row, so getView can skip findViewById when the
 * row is reused; the adapter keeps it as the row's tag.
 */
package com.rallevel.vxin.contacts.activity;

import android.widget.Button;
import android.widget.ImageView;

public final class CardBgPicViewHolder {
    public ImageView picImage;
    public ImageView deleteButton;
    public Button selectedButton;

    final EditCoverActivity activity;

    public CardBgPicViewHolder(EditCoverActivity activity) {
        this.activity = activity;
    }
}
