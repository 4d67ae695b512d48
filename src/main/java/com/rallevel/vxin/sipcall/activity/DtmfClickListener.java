/*
 * Click listener that sends a DTMF tone, parsed from the clicked view's tag, to the screen's
 * session, and does nothing without a session.
 */
package com.rallevel.vxin.sipcall.activity;

import android.view.View;

import org.quasatro.ngn.utils.NgnStringUtils;

class DtmfClickListener implements View.OnClickListener {
	  final ScreenAV screen;

	  DtmfClickListener(ScreenAV screen) {
	    this.screen = screen;
	}

	@Override
	public void onClick(View view) {
	    if(screen.session != null){
	        // A tag that does not parse as an integer yields -1 as the tone.
	        screen.session.sendDTMF(NgnStringUtils.parseInt(view.getTag().toString(), -1));
	    }
	}
	}
