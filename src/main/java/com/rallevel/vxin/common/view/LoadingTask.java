/*
 * Base class for a job that may show a loading dialog, runs doInBackground on a new TaskThread or
 * on the caller's thread, then reports through the shared ResultHandler. The result travels as a
 * Message whose obj is {task, value}. Kind 0 means success, 1 means cancelled and 9 means an
 * exception. Dismissing the dialog or pressing back sets the cancelled flag. That flag is only
 * read after doInBackground returns.
 */
package com.rallevel.vxin.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;

import org.json.JSONException;

public abstract class LoadingTask {

	private Context context;
	private Dialog loadingDialog;
	private boolean cancelled;

	private boolean showLoading;

	/**
	 * Being static, the handler is built when the class first loads and binds to that thread's
	 * looper, so that thread must have one.
	 */
	public static final Handler resultHandler = new ResultHandler();

	public LoadingTask(Context context) {
		this.context = context;
		cancelled = false;
		showLoading = true;
	}

	static void runTask(LoadingTask task) {
		task.executeAndNotify();
	}

	/**
	 * If a subclass returns false, execute runs doInBackground synchronously on the calling
	 * thread.
	 */
	public boolean runInThread() {
		return true;
	}

	public void setShowLoading(boolean showLoading) {
		this.showLoading = showLoading;
	}

	public boolean isShowLoading() {
		return showLoading;
	}

	public void onCancelled() {

	}

	private void executeAndNotify() {
		Message msg = new Message();
		msg.setTarget(resultHandler);
		try {
			Log.i("PE", "start............." + cancelled);
			Object result = doInBackground();
			Log.i("PE", "execute end......." + cancelled);
			// The work is never interrupted. A cancel only changes the kind to 1, and the result
			// is still sent.
			if (cancelled) {
				msg.what = 1;
			} else {
				msg.what = 0;
			}
			msg.obj = new Object[] { this, result };
		} catch (Exception e) {
			// Any Exception, including the two declared checked ones, becomes kind 9 with the
			// exception as the value.
			msg.what = 9;
			msg.obj = new Object[] { this, e };
		}
		// The dialog is dismissed before the message is sent, so it is gone by the time the
		// callbacks run.
		dismissDialog();
		msg.sendToTarget();
	}

	@SuppressLint("NewApi")
	private void showDialog() {
		if (isShowLoading()) {
			loadingDialog = createDialog();
			// The context must be an Activity or this cast throws. isDestroyed needs API level 17,
			// and the annotation only silences the lint check.
			if (loadingDialog != null && !((Activity) context).isDestroyed()) {
				loadingDialog.show();
			}
		}
	}

	private void dismissDialog() {
		if (isShowLoading() && loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public Dialog createDialog() {
		// The dialog is built once and reused by every later execute.
		if (context != null && loadingDialog == null) {
			loadingDialog = new LoadingDialog(context, R.style.loading_dialog, R.layout.loading_dialog);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setCancelable(true);
			// Both dismissal and the back key feed into setCancelled(true).
			loadingDialog.setOnDismissListener(new LoadingDismissListener(this));
			loadingDialog.setOnKeyListener(new LoadingKeyListener(this));
		}
		return loadingDialog;
	}

	public void execute() {
		// The dismiss after an earlier run set the flag, so a new run starts uncancelled.
		cancelled = false;
		showDialog();
		if (runInThread()) {
			new TaskThread(this).start();
		} else {
			executeAndNotify();
		}
	}

	public abstract Object doInBackground() throws PackageManager.NameNotFoundException, JSONException;

	public abstract void onSuccess(Object object);

	public Context getContext() {
		return context;
	}

	public void showError(Exception e) {
		if (context != null) {
			Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

}
