/*
 * Builds the long-press menu for a chat list row from the message under it. Copy (item id 4) is
 * added only for category 0 messages; delete (id 6) and forward (id 7) are added for every other
 * row.
 */
package com.rallevel.vxin.message.ui;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.callarix.message.bean.MessageModel;

class MessageContextMenuListener implements View.OnCreateContextMenuListener {
  final ChatFragment outer;

  MessageContextMenuListener(final ChatFragment chatFragment) {
    this.outer = chatFragment;
  }
  
  @Override
  public void onCreateContextMenu(ContextMenu paramContextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
    AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo)contextMenuInfo;
    // Position 0 gets no menu; other rows read the adapter at position minus one, e.g. row 5 maps
    // to adapter item 4.
    if (adapterContextMenuInfo.position == 0) {
      return;
    }
    MessageModel messageModel = (MessageModel)this.outer.messageAdapter.getItem(adapterContextMenuInfo.position - 1);
    if (messageModel.getCategory() == 0) {
      paramContextMenu.add(0, 4, 1, "复制内容");
    }
    paramContextMenu.add(0, 6, 2, "删除内容");
    paramContextMenu.add(0, 7, 3, "转发内容");
  }
}
