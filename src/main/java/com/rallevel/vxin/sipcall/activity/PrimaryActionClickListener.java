/*
 * Forwards clicks to ScreenAV.handleAction, the same call that SecondaryActionClickListener makes.
 */
package com.rallevel.vxin.sipcall.activity;

import android.view.View;

class PrimaryActionClickListener implements View.OnClickListener {
	 
	final ScreenAV screen;

	PrimaryActionClickListener(ScreenAV screen) {
		this.screen = screen;
	}
	
	@Override
	public void onClick(View v) {
		screen.handleAction();
	}
}
