/*
 * Shows two kinds of confirm dialog, a prompt to cancel and leave the page and a message prompt
 * built later through a Handler, and keeps each in a package-visible field so the listener classes
 * in this package can dismiss it and reset it to null.
 */
package com.rallevel.vxin.group.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;

/**
 * @展示一些相关的对话框
 */
public class GroupDialogHelper {

	public static String GROUP_ICON_PATH = AppConfig.DIRECTORY
			+ "/group_icon.jpg";
	private String[] items = { "相册", "拍照" };
	private Context context;
	Dialog dialog = null;
	AlertDialog alertDialog = null;

	public GroupDialogHelper(Context context) {
		this.context = context;
	}

	/**
	 * 跳出提示，是否取消本次操作并退出该页面
	 * 
	 * @param context
	 */
	public void showCancelDialog(Context context) {
		// Uses the context argument, not the stored one, both for the dialog and for the activity
		// the OK button finishes.
		alertDialog = DialogFactory.createConfirmDialog(context, "提示",
				"是否取消本次操作?", "确定", "取消", new GroupCancelOkListener(this, context),
				new GroupCancelListener(this));
		
	}

	/**
	 * 显示确认对话框，此处通过handler post的方式显示
	 * @param context
	 * @param handler
	 * @param msg 
	 * @param isOpen
	 */
	public void showConfirmDialogDelayed(Context context, Handler handler, String msg, boolean isOpen) {
		// Posting defers building the dialog to the handler's looper; when isOpen is false nothing
		// is posted.
		if(isOpen)
			handler.post(new ConfirmDialogRunnable(this, context, msg));
		
	}

	
}
