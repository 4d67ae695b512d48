package com.rallevel.vxin.message.ui;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.callarix.message.bean.MessageModel;

class MessageContextMenuListener implements View.OnCreateContextMenuListener {
  final ChatFragment outer;

  MessageContextMenuListener(final ChatFragment paramChatFragment) {
    this.outer = paramChatFragment;
  }
  
  @Override
  public void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo) {
    AdapterView.AdapterContextMenuInfo localAdapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo)paramContextMenuInfo;
    // List position 0 is not a message and gets no menu.
    if (localAdapterContextMenuInfo.position == 0) {
      return;
    }
    // Adapter items sit one row behind list positions: row 3 is item 2.
    MessageModel localMessageModel = (MessageModel)this.outer.messageAdapter.getItem(localAdapterContextMenuInfo.position - 1);
    // Copy is offered only for category 0; delete and forward always appear.
    if (localMessageModel.getCategory() == 0) {
      // The menu handlers must match item ids 4, 6 and 7.
      paramContextMenu.add(0, 4, 1, "复制内容");
    }
    paramContextMenu.add(0, 6, 2, "删除内容");
    paramContextMenu.add(0, 7, 3, "转发内容");
  }
}
