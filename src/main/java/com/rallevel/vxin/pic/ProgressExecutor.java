/*
 * Runs a subclass's execute() on a new thread, or on the caller's thread when isAsync returns
 * false, while an optional cancellable loading dialog is shown. The outcome is then posted to one
 * static Handler. syncExecute puts the executor and the result or exception into msg.obj and sets
 * msg.what to OK, CANCEL or EXCEPTION. The dialog's back-key and dismiss listeners set the
 * volatile cancel flag that chooses between OK and CANCEL. start is meant to be called on the main
 * thread, because it shows the dialog.
 */
package com.rallevel.vxin.pic;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;

import java.io.IOException;

/**
 * 等待执行器
 */
public abstract class ProgressExecutor<T> {
    
    private static final String TAG = "PE";
    
    public static final int MESSAGE_WHAT_OK = 0;
    public static final int MESSAGE_WHAT_CANCEL = 1;
    public static final int MESSAGE_WHAT_EXCEPTION = 9;
    
    private Context context;
    
    private Dialog progressDialog;
    
    private boolean isShowDialog;
    
    /**
     * Volatile because the dialog callbacks write it on the main thread while syncExecute may read
     * it on the worker thread.
     */
    private volatile boolean isOnCancel;
    
    /**
     * One handler is shared by every executor. Each message carries its own executor as the first
     * element of msg.obj.
     */
    public static final Handler handler = new ProgressHandler();
    
    public ProgressExecutor(Context context) {
        this.context = context;
        isOnCancel = false;
        isShowDialog = true;
    }
    
    private void closeDialog() {
        if (isShowProgressDialog() && progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
    
    /**
     * 执行结束后的提示，取消或成功，覆盖实现
     */
    public abstract void doResult(T msg);
    
    /**
     * 异常提示，覆盖实现
     */
    public void doException(Exception e) {
        Log.d(TAG, "异常", e);
        if (context != null)
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 执行方法，覆盖实现
     * @throws IOException
     */
    public abstract T execute() throws IOException;
    
    /**
     * 取消操作，覆盖实现
     */
    public void onCancel() {}
    
    public Context getContext() {
        return context;
    }
    
    /**
     * 默认进度框
     */
    public Dialog getProgressDialog() {
        // Built only when no dialog exists. The dismiss listener sets the field back to null, so
        // the next start builds a new dialog.
        if (context != null && progressDialog == null) {
            progressDialog = new DefaultProgressDialog(context, R.style.loading_dialog,
                    R.layout.loading_dialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.setOnDismissListener(new OnDismissListener() {
                // onCancel runs only if a cancel was requested. Any dismissal sets the cancel flag,
                // including the one closeDialog makes after execute. msg.what is already chosen by then.
                public void onDismiss(DialogInterface dialog) {
                    if (isOnCancel)
                        onCancel();
                    progressDialog = null;
                    isOnCancel = true;
                }
            });
            progressDialog.setOnKeyListener(new OnKeyListener() {
                public boolean onKey(final DialogInterface dialog, final int keyCode,
                        final KeyEvent event) {
                    // The back key only raises the flag. Returning false lets the cancelable
                    // dialog handle the key itself and close, which then runs the dismiss
                    // listener.
                    if (android.view.KeyEvent.KEYCODE_BACK == keyCode) {
                        isOnCancel = true;
                    }
                    return false;
                }
            });
        }
        return progressDialog;
    }
    
    /**
     * 是否是异步加载 默认是异步加载
     */
    public boolean isAsync() {
        return true;
    }
    
    /**
     * 是否显示 进度框
     */
    public boolean isShowProgressDialog() {
        return isShowDialog;
    }
    
    /**
     * 设置是否取消操作
     */
    public void setCancel(boolean isOnCancel) {
        this.isOnCancel = isOnCancel;
    }
    
    /**
     * 设置是否显示 进度框
     */
    public void setShowProgressDialog(boolean isShowProgressDialog) {
        this.isShowDialog = isShowProgressDialog;
    }
    
    /**
     * 只能在主进程里执行。开始执行器
     */
    public void start() {
        // Reset here so that the flag left set by the previous run's dismissal does not turn this
        // run's result into CANCEL.
        isOnCancel = false;
        showDialog();
        
        if (isAsync()) {
            new Thread() {
                public void run() {
                    syncExecute();
                }
            }.start();
        } else {
            syncExecute();
        }
    }
    
    private void showDialog() {
        if (isShowProgressDialog()) {
            progressDialog = getProgressDialog();
            if (progressDialog != null)
                progressDialog.show();
        }
    }
    
    /** 同步执行方法 */
    final void syncExecute() {
        Message msg = new Message();
        msg.setTarget(handler);
        Object obj = null;
        try {
            Log.i(TAG, "start............." + isOnCancel);
            obj = execute();
            Log.i(TAG, "execute end......." + isOnCancel);
            // The flag is only read after execute returns. A cancel never stops execute; it only
            // changes how the result is reported. Example: back pressed during execute sets the
            // flag, so msg.what becomes 1 even though obj holds the returned value.
            msg.what = isOnCancel ? MESSAGE_WHAT_CANCEL : MESSAGE_WHAT_OK;
        } catch (Exception e) {
            obj = e;
            msg.what = MESSAGE_WHAT_EXCEPTION;
        }
        // The executor is first and the result or caught exception is second, so the receiver gets
        // both from one array.
        msg.obj = new Object[] { this, obj };
        closeDialog();
        msg.sendToTarget();
    }
    
    /** The loading dialog, as callers name it beside the executor. */
    public static class DefaultProgressDialog extends com.rallevel.vxin.pic.DefaultProgressDialog {
        public DefaultProgressDialog(Context context, int theme, int layoutId) {
            super(context, theme, layoutId);
        }
    }
}
