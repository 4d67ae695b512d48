package com.rallevel.vxin.message.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.dao.MsgDbDao;
import com.rallevel.vxin.utils.AppConfig;

import java.util.ArrayList;

/**
 * Searches the chat history for a text: one SearchMsgSessionModel per matching text message (with
 * its detail id), read off the main thread and handed to the callback on it.
 */
public class MessageSearchUtil {

	private final Context context;

	public MessageSearchUtil(Context context) {
		this.context = context;
	}

	public void search(final ChatCallback callback, final String keyword) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				ArrayList sessions = MsgDbDao.getInstance().querySearchMessageSession(AppConfig.getMobile(context),
						keyword);
				final CallbackModel model = new CallbackModel();
				model.setResultCode(0);
				model.setResultData(sessions);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onResult(model);
					}
				});
			}
		}.start();
	}
}
