/*
 * Toggles hold on the screen's session from a button: a locally held call is resumed, otherwise
 * the call is held, and the button image is swapped to match.
 */
package com.rallevel.vxin.sipcall.activity;

import android.view.View;
import android.widget.ImageButton;

import com.clock.dudu.zsyw.R;

class HoldButtonListener implements android.view.View.OnClickListener{

	 final ScreenAV screen;

	  private final ImageButton button;

	  HoldButtonListener(ScreenAV screen, ImageButton button) {
	    this.screen = screen;
	    this.button = button;
	  }

	  @Override
	  public void onClick(View view) {
	    // The session is not null-checked here, so it must exist whenever this button can be
	    // clicked.
	    if (screen.session.isLocalHeld()) {
	      screen.session.resumeCall();
	      button.setImageResource(R.drawable.video_resume);
	    } else {
	      screen.session.holdCall();
	      button.setImageResource(R.drawable.video_hold);
	    }
	  }
	}
