/*
 * Receiver that reloads the fragment's token from AppConfig when the new-token broadcast arrives,
 * then logs the fragment's companyCode.
 */
package com.rallevel.vxin.message.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rallevel.vxin.utils.AppConfig;

public class TokenReceiver extends BroadcastReceiver {
  final ChatFragment outer;

  public TokenReceiver(final ChatFragment chatFragment) {
    this.outer = chatFragment;
  }
  
  @Override
  public void onReceive(Context context, Intent paramIntent) {
    if ("com.callarix.chinamobile.contactscw.GET_NEW_TOKEN".equals(paramIntent.getAction())) {
      // Other actions are ignored, leaving the current token in place.
      this.outer.token = AppConfig.getToken(context);
      Log.i("Vinice", "companyCode1 = " + this.outer.companyCode);
    }
  }
}
