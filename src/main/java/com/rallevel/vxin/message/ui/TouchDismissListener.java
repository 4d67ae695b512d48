/*
 * Touch listener that hides the fragment's function panel on each finger-down. It returns false,
 * so the touched view still receives the event.
 */
package com.rallevel.vxin.message.ui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements View.OnTouchListener {
  final ChatFragment outer;

  TouchDismissListener(final ChatFragment chatFragment) {
    this.outer = chatFragment;
  }
  
  @Override
  public boolean onTouch(View paramView, MotionEvent motionEvent) {
    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      Log.i("Vinice", "Touch");
      this.outer.hideFunctionPanel();
    }
    return false;
  }
}
