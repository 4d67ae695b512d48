/*
 * Forwards clicks to ScreenAV.handleAction, just as PrimaryActionClickListener does.
 */
package com.rallevel.vxin.sipcall.activity;

import android.view.View;

class SecondaryActionClickListener implements View.OnClickListener {
    
    final ScreenAV screen;
    
    SecondaryActionClickListener(ScreenAV screen) {
        this.screen = screen;
    }
	@Override
	public void onClick(View v) {
		screen.handleAction();
	}
}
