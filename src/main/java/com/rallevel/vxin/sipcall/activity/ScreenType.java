package com.rallevel.vxin.sipcall.activity;

/**
 * Kind of screen, read by BaseScreen's key handling: AV_T is the call screen, HOME_T the home screen.
 */
public enum ScreenType {
	HOME_T,
	AV_T,
}
