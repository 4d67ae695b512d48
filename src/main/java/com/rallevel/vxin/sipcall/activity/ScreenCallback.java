/*
 * Contract a call screen offers to BaseScreen.handleKeyEvent: its type and name, plus the hooks
 * that decide menu, back and leave handling.
 */
package com.rallevel.vxin.sipcall.activity;

import android.view.Menu;

public interface ScreenCallback {
	public ScreenType getScreenType();
	public String getScreenName();
	public boolean canLeave();
	public boolean shouldIgnoreMenuKey();
	public boolean shouldIgnoreBackKey();
	public boolean createMenu(Menu menu);
}
