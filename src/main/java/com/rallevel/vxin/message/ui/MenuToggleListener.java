/*
 * Click handler that toggles the chat's secondary sliding menu. It first hides the chat fragment's
 * function panel. It then shows the content if the secondary menu is visible and opens the menu
 * otherwise. A null fragment or menu is skipped.
 */
package com.rallevel.vxin.message.ui;

import android.view.View;

class MenuToggleListener implements View.OnClickListener {
    final MessageChatActivity chatActivity;

    MenuToggleListener(MessageChatActivity activity) {
        this.chatActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.chatActivity.rightFragment != null) {
            this.chatActivity.rightFragment.hideFunctionPanel();
        }
        if (this.chatActivity.slidingMenu != null) {
            if (this.chatActivity.slidingMenu.getSecondaryMenu().isShown()) {
                this.chatActivity.slidingMenu.showContent();
            } else {
                this.chatActivity.slidingMenu.showSecondaryMenu();
            }
        }
    }
}
