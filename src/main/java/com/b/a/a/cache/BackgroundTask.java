package com.b.a.a.cache;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs a Loader off the UI thread and hands its Result to the callback on the UI thread.
 */
public class BackgroundTask extends AsyncTask<Void, Void, Result> {

	private final Context context;

	private final ResultCallback callback;

	private final Loader loader;

	public BackgroundTask(Context context, ResultCallback callback, Loader loader) {
		this.context = context;
		this.callback = callback;
		this.loader = loader;
	}

	@Override
	protected Result doInBackground(Void... params) {
		try {
			return loader.load(context);
		} catch (Exception e) {
			LogUtil.log("BackgroundTask: " + e);
			return new Result(-1, e.getMessage(), null);
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		if (callback != null) {
			callback.onResult(result);
		}
	}
}
