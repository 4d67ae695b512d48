/*
 * Fetches, off the UI thread, the online status for the first execute argument via
 * SendMessageHandler.getOnLineStatus, then hands a CallbackModel holding a boolean to the
 * ChatCallback. With no connection, an empty reply or a JSON error the callback still fires, with
 * false.
 */
package com.callarix.message.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.callarix.im.sdk.http.handler.SendMessageHandler;
import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;
import com.dorvonor.gz.http_wmmp.utils.NetworUtil_httpwmmp;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOnlineStatus extends AsyncTask<String, Void, String> {
	private ChatCallback callback;
	private Context context;

	public GetOnlineStatus(ChatCallback callback, Context context) {
		this.callback = callback;
		this.context = context;
	}
	@Override
	protected String doInBackground(String... params) {
		// Returning null here skips the request, and onPostExecute then reports false.
		if (!NetworUtil_httpwmmp.isConnected(context)) {
			return null;
		}
		return SendMessageHandler.getOnLineStatus(params[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		boolean onLineStatus = false;
		if(!TextUtils.isEmpty(result)){
			try {
				// Expects a JSON object with a boolean "onLineStatus"; a missing key or a
				// non-boolean value throws JSONException and leaves false.
				onLineStatus = new JSONObject(result).getBoolean("onLineStatus");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		CallbackModel model = new CallbackModel();
		model.setResultData(onLineStatus);
		callback.onResult(model);
	}
}
