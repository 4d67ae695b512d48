package com.rallevel.vxin.utils;

import android.app.Activity;

/**
 * Leaves an activity on back.
 */
public class IntentUtil {

	/** Finishes the activity unless it is already finishing. */
	public static void safeGoBack(Activity activity) {
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}
}
