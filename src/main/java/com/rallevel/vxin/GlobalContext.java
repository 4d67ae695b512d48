package com.rallevel.vxin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.b.a.a.util.AppConfig2;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.image.ImageCacheLoader;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.utils.crashmanager.CrashManager;

/**
 * The application: holds the app context for the code that asks for it, the main activity while
 * it is shown, and does the start-up work that the rest of the app expects to be done.
 */
public class GlobalContext extends Application {

	private static GlobalContext instance;

	private Activity currentActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AppConfig2.setApplication(this);
		LogManager.appContext = this;
		CrashManager.registerHandler();
		// The two defaults are drawables: the one shown while loading, the one for an empty address or a failure.
		ImageCacheLoader.init(this, R.drawable.n_photo_default, R.drawable.n_photo_default, null);
	}

	public static GlobalContext getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	public static Context getAppContext() {
		return instance;
	}

	public static Context a() {
		return instance;
	}

	/**
	 * Called by the main activity when it is created.
	 */
	public void register(Activity activity) {
		currentActivity = activity;
	}

	/**
	 * Called by the main activity when it is destroyed.
	 */
	public void unregister() {
		currentActivity = null;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}
}
