/*
 * Applies a per-session chat background to the fragment's message list when the chat-background
 * broadcast arrives. It asks GroupSettingsDao for the stored background of the own mobile and the
 * intent's sessionId. It builds a bitmap from that file name under
 * AppConfig.DIRECTORY/group_background and sets it as the list view's background drawable.
 */
package com.rallevel.vxin.message.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.rallevel.vxin.group.db.GroupSettingsDao;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ImageUtils;

import java.util.Map;

public class ChatBackgroundReceiver extends BroadcastReceiver {
  final ChatFragment outer;

  public ChatBackgroundReceiver(final ChatFragment chatFragment) {
    this.outer = chatFragment;
  }
  
  @Override
  public void onReceive(Context paramContext, Intent intent) {
    if ("com.rallevel.vxin.message.ui.UIFragment.CHAT_BG_RECEIVER_ACTION".equals(intent.getAction())) {
      GroupSettingsDao groupSettingsDao = new GroupSettingsDao(this.outer.context);
      String sessionId = intent.getStringExtra("sessionId");
      Map settings = groupSettingsDao.queryBackground(AppConfig.getMobile(this.outer.context), sessionId);
      // With no stored setting the current background is left as it is.
      if (settings != null)
      {
        // The setting map must hold a background_value entry, since toString is called on it
        // directly.
        String backgroundValue = settings.get("background_value").toString();
        Bitmap background = ImageUtils.convertToBitmap(AppConfig.DIRECTORY + "/group_background/" + backgroundValue);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(background);
        this.outer.listView.setBackgroundDrawable(bitmapDrawable);
      }
    }
  }
}
