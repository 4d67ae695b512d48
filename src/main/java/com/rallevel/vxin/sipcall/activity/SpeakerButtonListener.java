/*
 * Toggles the session's speakerphone and tracks the state in screen.speakerOn, flipping the flag
 * after choosing the icon.
 */
package com.rallevel.vxin.sipcall.activity;

import android.view.View;
import android.widget.ImageButton;

import com.clock.dudu.zsyw.R;

//*** SPEAKER BUTTON ***
class SpeakerButtonListener implements View.OnClickListener {
	  final ScreenAV screen;
	  
	  private final ImageButton button;

	  SpeakerButtonListener(ScreenAV screen, ImageButton button) {
	    this.screen = screen;
	    this.button = button;
	   }
	  
	@Override
	public void onClick(View view) {
		screen.session.toggleSpeakerphone();
		// The icon is picked from the flag's value before it is flipped: false shows speaker_off,
		// and the flag then becomes true.
		if(screen.speakerOn){
			button.setImageResource(R.drawable.speaker_on_icon);
		}else{
			button.setImageResource(R.drawable.speaker_off);
		}
		// The flag is never read back from the session, so it must start out matching the real
		// speaker state.
		screen.speakerOn = !screen.speakerOn;
	   
	}

}
