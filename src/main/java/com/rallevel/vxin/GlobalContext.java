package com.rallevel.vxin;

import android.app.Application;

/**
 * The application: holds the app context for the code that asks for it.
 */
public class GlobalContext extends Application {

	private static GlobalContext instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static GlobalContext getInstance() {
		return instance;
	}
}
