/*
 * Runs a background task behind an optional loading dialog and delivers the outcome through one
 * shared handler. start() shows the dialog, then calls execute() on a new thread or inline, as
 * isAsync() decides. syncExecute() pairs this instance with the result or thrown exception in a
 * message, closes the dialog and posts the message. The handler unpacks the pair and calls
 * doResult, onCancel or doException, so those callbacks run on the handler's looper. Dismissing
 * the dialog or pressing a key on it only sets a volatile flag; the running task is not stopped,
 * and its finished result is routed to onCancel instead.
 */
package com.rallevel.vxin.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.clock.dudu.zsyw.R;

import org.json.JSONException;

public abstract class ProgressExecutor {

	private static final String TAG = "PE";
	private Context context;

	private Dialog progressDialog;

	/**
	 * Dialog listeners and the handler write this, and the worker reads it after execute()
	 * returns, hence volatile.
	 */
	private volatile boolean isOnCancel;

	private boolean isShowDialog;

	public static final int MESSAGE_WHAT_OK = 0;

	public static final int MESSAGE_WHAT_CANCEL = 1;

	public static final int MESSAGE_WHAT_EXCEPTION = 9;

	public abstract Object execute() throws JSONException;

	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that first loads
	 * this class, so every instance's results are delivered on that thread.
	 */
	public static final Handler handler = new ProgressHandler();

	/** 后台任务执行结果返回 */
	public abstract void doResult(Object result);

	public void onCancel() {
	}

	public boolean isAsync() {
		return true;
	}

	public ProgressExecutor(Context context) {
		this.context = context;
		isOnCancel = false;
		isShowDialog = true;
	}

	public void start() {
		// The flag is reset before the dialog shows, so a cancel left over from an earlier run
		// does not mark this one.
		setCancel(false);
		showDialog();
		if (this.isAsync()) {
			new Thread() {
				@Override
				public void run() {
					// The worker gets its own looper, which is quit once the result is sent so
					// that Looper.loop() returns and the thread ends.
					Looper.prepare();
					syncExecute();
					Looper.myLooper().quit();
					Looper.loop();
				}
			}.start();
		} else {
			// Without async, the task, the dialog close and the message send all run on the
			// caller's thread, but the callbacks still arrive later through the handler.
			syncExecute();
		}

	}

	final void syncExecute() {
		Message message = new Message();
		message.setTarget(handler);
		Object result;
		try {
			Log.i(TAG, "start............." + isOnCancel);
			result = execute();
			Log.i(TAG, "execute end......." + isOnCancel);

			// The cancel flag is checked only after execute() returns: if the dialog was dismissed
			// mid-task, the finished result is dropped and onCancel runs instead of doResult.
			message.what = isOnCancel ? MESSAGE_WHAT_CANCEL
					: MESSAGE_WHAT_OK;
		} catch (Exception e) {
			result = e;
			message.what = MESSAGE_WHAT_EXCEPTION;
		}
		// The executor travels with its result because the handler is static and shared by all
		// instances.
		message.obj = new Object[] { this, result };

		closeDialog();
		message.sendToTarget();

	}

	public void doException(Exception e) {
		Log.d(TAG, "异常", e);
	}

	public Context getContext() {
		return context;
	}

	public Dialog getProgressDialog() {

		// A null context yields a null dialog, which showDialog skips; otherwise the dialog is
		// built once and reused across runs.
		if (context != null) {
			if (progressDialog == null) {

				progressDialog = new DefaultProgressDialog(context,
						R.style.loading_dialog, R.layout.loading_dialog);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(true);// 设置返回键点击事件 true 响应 false 不响应
				// 给进度条设置可监听事件 可取消dialog的另一种方式
				progressDialog
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								dialog.dismiss();
								setCancel(true);
							}
						});
				// Any key event on the dialog dismisses it and sets the cancel flag; returning
				// false leaves the key to normal handling.
				progressDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								dialog.dismiss();
								setCancel(true);
								return false;
							}
						});
			}
		}
		return progressDialog;
	}

	private void closeDialog() {
		if (isShowProgressDialog()) {
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}

	}

	private void showDialog() {
		if (isShowProgressDialog()) {
			progressDialog = getProgressDialog();
			if (progressDialog != null) {
				progressDialog.show();
			}
		}

	}

	public boolean isShowProgressDialog() {
		return isShowDialog;
	}

	public void setShowProgressDialog(boolean isShowDialog) {
		this.isShowDialog = isShowDialog;
	}

	public void setCancel(boolean isOnCancel) {
		this.isOnCancel = isOnCancel;
	}

	static class ProgressHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			Object[] objs = (Object[]) msg.obj;
			ProgressExecutor pe = (ProgressExecutor) objs[0];
			Object obj = objs[1];
			switch (msg.what) {
			case ProgressExecutor.MESSAGE_WHAT_OK:
				pe.doResult(obj);
				break;
			case ProgressExecutor.MESSAGE_WHAT_CANCEL:
				// Clears the flag before onCancel runs so the instance is not left marked as
				// cancelled.
				pe.setCancel(false);
				Log.i("PE", "msg get cancel.......");
				pe.onCancel();
				break;
			case ProgressExecutor.MESSAGE_WHAT_EXCEPTION:
				pe.doException((Exception) obj);
			default:
				break;
			}
		}

	}

	/**
	 * 系统默认的加载对话框
	 */
	public static class DefaultProgressDialog extends AlertDialog {

		private int layoutId;
		private LayoutInflater inflater = null;

		public DefaultProgressDialog(final Context context, int theme, int layoutId) {
			super(context, theme);
			this.layoutId = layoutId;
			inflater = LayoutInflater.from(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The layout must contain a RelativeLayout dialog_view and an ImageView iv_loading
			// whose background is an AnimationDrawable, or these casts fail.
			View contentView = this.inflater.inflate(this.layoutId, null);
			RelativeLayout layout = (RelativeLayout) contentView.findViewById(R.id.dialog_view);

			ImageView imageView = (ImageView)contentView.findViewById(R.id.iv_loading);
			AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
			animationDrawable.start();
			
			setContentView(layout);
			Window window = getWindow();

			WindowManager.LayoutParams params = window.getAttributes();
			// 设置为不透明
			params.alpha = 1f;
			// 去掉灰色遮罩
			params.dimAmount = 0.0f;

			window.setAttributes(params);

			// 解决黑色背影
			window.getDecorView().setBackgroundResource(0);
		}
	}

}
