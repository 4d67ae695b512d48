/*
 * Builds and shows the app's dialogs from inflated layouts: confirm, text-input, tips and update
 * prompts returned as AlertDialogs, plus two loading indicators kept in static fields. Each
 * AlertDialog factory shows the dialog, puts the inflated layout in its window, fills in title and
 * message, uses a default label when the button text is empty, and attaches the caller's click
 * listeners. The loading dialog stays in mDialog until dismissDialog runs. The progress dialog is
 * cached per context string and cleared only by dismissProgressDialog called with that same
 * context.
 */
package com.rallevel.vxin.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.pic.ProgressExecutor.DefaultProgressDialog;

public class DialogFactory {
	/**
	 * Holds the dialog from the latest showLoadingDialog call; each call replaces the reference,
	 * and dismissDialog acts only on the one stored last.
	 */
	public static Dialog mDialog;
	
	public static AlertDialog  createConfirmDialog(Context context, String title,
			String msg, String okMsg, String cancle, OnBtnOKListener okLister,
			OnBtnCancleListener cancleLister) {
		RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.common_alert_dialog, null);
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		// The back key does not cancel this dialog, but a touch outside it does.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		// The dialog is shown before its window content is replaced, so the returned dialog is
		// already on screen and callers must not call show() again.
		dialog.show();
		dialog.getWindow().setContentView(dialogView);
		
		TextView  tvDialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
		TextView  tvDialogMsg = (TextView) dialogView.findViewById(R.id.dialog_msg);
		tvDialogTitle.setText(title);
		tvDialogMsg.setText(msg);
		
		Button btnOK = (Button) dialogView.findViewById(R.id.dialog_ok);
		Button btnCancle = (Button) dialogView.findViewById(R.id.dialog_cancel);
		
		// TextUtils.isEmpty treats null and "" alike, so either falls back to the default label.
		btnOK.setText(TextUtils.isEmpty(okMsg) ? "确定" : okMsg);
		btnCancle.setText(TextUtils.isEmpty(cancle) ? "取消" : cancle);
		
		// Nothing here dismisses the dialog on click, so the listeners must dismiss the returned
		// dialog themselves.
		btnOK.setOnClickListener(okLister);
		btnCancle.setOnClickListener(cancleLister);
		return dialog;
	}
	
	public static AlertDialog  createConfirmInputDialog(Context context,EditText editText, String title,
			String msg, String okMsg, String cancle, OnBtnOKListener okLister,
			OnBtnCancleListener cancleLister) {
		RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.common_alert_input_dialog, null);
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getWindow().setContentView(dialogView);
		
		TextView  tvDialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
		EditText  etDialogInput = (EditText) dialogView.findViewById(R.id.et_dialog);
		tvDialogTitle.setText(title);
		// msg prefills the field and must not be null, because its length() is read next; for
		// "abc" the cursor lands at position 3, after the text.
		etDialogInput.setText(msg);
		etDialogInput.setSelection(msg.length());
		Button btnOK = (Button) dialogView.findViewById(R.id.dialog_ok);
		Button btnCancle = (Button) dialogView.findViewById(R.id.dialog_cancel);
		
		btnOK.setText(TextUtils.isEmpty(okMsg) ? "确定" : okMsg);
		btnCancle.setText(TextUtils.isEmpty(cancle) ? "取消" : cancle);
		
		// The OK listener can get the input field back from the clicked view's tag and read the
		// typed text.
		btnOK.setTag(etDialogInput);
		btnOK.setOnClickListener(okLister);
		btnCancle.setOnClickListener(cancleLister);
		
		  // The window was set up before this layout with its EditText was attached, so these
		  // flags are cleared to let the field take focus and receive the soft keyboard.
		  // SOFT_INPUT_STATE_VISIBLE then asks for the keyboard to appear.
		  dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |  
                  WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); 
		  dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE); 
		return dialog;
	}
	
	public static AlertDialog  createTipsDialog(Context context, String title,
			String msg, String okMsg, OnBtnOKListener okLister) {
		RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.common_tips_dialog, null);
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getWindow().setContentView(dialogView);
		
		TextView  tvDialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
		TextView  tvDialogMsg = (TextView) dialogView.findViewById(R.id.dialog_msg);
		tvDialogTitle.setText(title);
		tvDialogMsg.setText(msg);
		
		Button btnOK = (Button) dialogView.findViewById(R.id.dialog_ok);
		Button btnCancle = (Button) dialogView.findViewById(R.id.dialog_cancel);
		
		btnOK.setText(TextUtils.isEmpty(okMsg) ? "确定" : okMsg);
		
		// Only the OK button gets a label and a listener in this tips dialog.
		btnOK.setOnClickListener(okLister);
		return dialog;
	}
	
	public static AlertDialog  createUpdateTipsDialog(Context context, String title,
			String msg, String okMsg, String cancleMsg, OnBtnOKListener okLister, OnBtnCancleListener cancleLister) {
		RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.update_tips_dialog, null);
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getWindow().setContentView(dialogView);

		TextView  tvDialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
		TextView  tvDialogMsg = (TextView) dialogView.findViewById(R.id.dialog_msg);
		tvDialogTitle.setText(title);
		tvDialogMsg.setText(msg);

		Button btnOK = (Button) dialogView.findViewById(R.id.dialog_ok);
		Button btnCancle = (Button) dialogView.findViewById(R.id.dialog_cancel);

		btnOK.setText(TextUtils.isEmpty(okMsg) ? "确定" : okMsg);
		btnCancle.setText(TextUtils.isEmpty(cancleMsg) ? "取消" : cancleMsg);
		btnOK.setOnClickListener(okLister);
		btnCancle.setOnClickListener(cancleLister);
		return dialog;
	}

	public static AlertDialog  createUpdateTipsDialogForce(Context context, String title,
			String msg, String okMsg, OnBtnOKListener okLister) {
		RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.update_tips_dialog_force, null);
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		// Neither the back key nor an outside touch closes this dialog, so it stays until the OK
		// listener acts.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		dialog.getWindow().setContentView(dialogView);

		TextView  tvDialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
		TextView  tvDialogMsg = (TextView) dialogView.findViewById(R.id.dialog_msg);
		tvDialogTitle.setText(title);
		tvDialogMsg.setText(msg);

		Button btnOK = (Button) dialogView.findViewById(R.id.dialog_ok);

		// An empty label falls back to "升级" here rather than the usual confirm text.
		btnOK.setText(TextUtils.isEmpty(okMsg) ? "升级" : okMsg);
		btnOK.setOnClickListener(okLister);
		return dialog;
	}
	
	/**
	 * Does nothing if showLoadingDialog was never called or its dialog is already hidden.
	 */
	public static void dismissDialog(){
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
	
	 /**
     * 显示自定义进度条对话框
     */
    public static void showLoadingDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.custom_loading_dialog, null);
        // main layout of the dialog
        RelativeLayout layout = (RelativeLayout) view
                .findViewById(R.id.dialog_view);
        // ImageView
        ImageView spaceshipImage = (ImageView) view.findViewById(R.id.iv_loading);
        // The iv_loading background must be an AnimationDrawable, or this cast throws
        // ClassCastException. The animation is started before the dialog is shown.
        AnimationDrawable  mAnimationDrawable = (AnimationDrawable)spaceshipImage.getBackground();
        mAnimationDrawable.start();
        // content TextView
        TextView tipTextView = (TextView) view
                .findViewById(R.id.tv_loading_msg);
        // set the content message
        tipTextView.setText(msg);
        // dialog
        mDialog = new Dialog(context, R.style.loading_dialog);

        // The back key cancels the loading dialog; a touch outside it does not.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        // Only the inner dialog_view layout becomes the content, sized to wrap its children.
        mDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        
        mDialog.show();
    }
    
    private static DefaultProgressDialog progressDialog;
    /**
     * toString() of the context that created progressDialog, used as its identity key.
     */
    private static String lastContext;
	public static DefaultProgressDialog showProgressDialog(Context mContext) {
		// A context with a different string drops the cached reference, without dismissing it, and
		// builds a new dialog. For example, calls from activity A and then activity B create two
		// dialogs, while repeated calls from A reuse and re-show the same one.
		if (!mContext.toString().equals(lastContext)) {
			progressDialog = null;
			lastContext = mContext.toString();
		}
		if (progressDialog == null) {
			progressDialog = new DefaultProgressDialog(mContext,
					R.style.loading_dialog, R.layout.loading_dialog);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(true);
		}
		progressDialog.show();
		return progressDialog;
	}

	public static void dismissProgressDialog(Context mContext) {
		// Only the context that last called showProgressDialog can dismiss the dialog; other
		// contexts leave it showing. Resetting it to null makes the next show build a fresh
		// dialog.
		if (progressDialog != null && mContext.toString().equals(lastContext)) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Adds no methods of its own; it and OnBtnOKListener only tell the cancel and OK listener
	 * parameters apart, and each one is just an onClick handler.
	 */
	public  interface  OnBtnCancleListener extends View.OnClickListener{
	    
	}

	public  interface  OnBtnOKListener extends View.OnClickListener{
	    
	}
}
