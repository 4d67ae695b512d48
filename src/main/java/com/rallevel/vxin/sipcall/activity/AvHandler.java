/*
 * Main-thread handler that turns message code 1, whose payload is a numeric status string, into a
 * ScreenAV.applyStatus call; other codes are ignored.
 */
package com.rallevel.vxin.sipcall.activity;

import android.os.Handler;
import android.os.Message;

class AvHandler extends Handler{
	
	  final ScreenAV screen;
	  
	  AvHandler(ScreenAV screen) {
		this.screen = screen;
	}
	  
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
	      case 1: {
	          String message = (String) msg.obj;
	          // For example, "3" becomes 3; a non-numeric or null string throws
	          // NumberFormatException.
	          final int statusExtra = Integer.valueOf(message);
	              

	          ScreenAV.applyStatus(screen, statusExtra);
	          break;
	        }
	      }
	}
}
