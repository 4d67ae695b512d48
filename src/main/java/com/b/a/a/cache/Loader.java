package com.b.a.a.cache;

import android.content.Context;

/**
 * A unit of work run off the UI thread by BackgroundTask; its Result goes to the task's callback.
 */
public interface Loader {

	Result load(Context context);
}
