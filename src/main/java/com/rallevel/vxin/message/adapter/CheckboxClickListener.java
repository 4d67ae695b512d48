/*
 * Toggles one file message in or out of the selection held in static fields of the file-list
 * activity, swapping the checkbox icon and updating the delete button's count label.
 */
package com.rallevel.vxin.message.adapter;

import android.view.View;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.message.ui.MessageFileActivity;
import com.callarix.message.bean.MessageModel;

class CheckboxClickListener implements View.OnClickListener {
    final MessageFileAdapter owner;
    private final MessageModel message;
    private final FileViewHolder holder;

    CheckboxClickListener(MessageFileAdapter owner, MessageModel message, FileViewHolder holder) {
        this.owner = owner;
        this.message = message;
        this.holder = holder;
    }

    public void onClick(View view) {
        // Clicks are ignored unless the activity's static selection flag is on when the click
        // arrives.
        if (MessageFileActivity.selectionMode) {
            if (MessageFileActivity.selectedMessages.contains(message)) {
                holder.selectIcon.setImageResource(R.drawable.checkbox);
                MessageFileActivity.selectedMessages.remove(message);
                // The label reads 删除（n） ("Delete (n)"), where n is the set size after the change,
                // so removing one of three selected files shows 删除（2）.
                MessageFileActivity.deleteButton.setText("删除（" + MessageFileActivity.selectedMessages.size() + "）");
            } else {
                holder.selectIcon.setImageResource(R.drawable.checkbox_checked);
                MessageFileActivity.selectedMessages.add(message);
                MessageFileActivity.deleteButton.setText("删除（" + MessageFileActivity.selectedMessages.size() + "）");
            }
        }
    }
}
