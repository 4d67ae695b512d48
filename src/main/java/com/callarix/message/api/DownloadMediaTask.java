/*
 * Downloads the media of one received message in the background and records where it was saved.
 * doInBackground picks a target folder and type code from the message category, runs MediaDownload
 * with the credentials held in MsgManager, and forwards progress to the ChatCallback.
 * onPostExecute parses the JSON reply, writes the saved path into the message row through the
 * controller's dbDao and into the model, and reports through deliver. Every branch of
 * onPostExecute ends in exactly one onResult call.
 */
package com.callarix.message.api;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.callarix.im.sdk.http.handler.MediaDownload;
import com.callarix.im.sdk.http.handler.TransferCallBack;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.utils.DBConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件下载Task
 */
class DownloadMediaTask extends AsyncTask<Void, Void, String> {

	/**
	 * Message being fetched. Its category picks the folder, and its media content (the media id
	 * that parseSendMediaResult stores on send) is passed to the download.
	 */
	private MessageModel model;
	private String sessionId;
	ChatCallback callback;
	final MsgController controller;
	public DownloadMediaTask(final MsgController controller, MessageModel model, String sessionId, ChatCallback callback){
		this.controller = controller;
		this.model = model;
		this.sessionId = sessionId;
		this.callback = callback;
	}
	@Override
	protected String doInBackground(Void... params) {
		Log.d("Tobin","开始下载");
		String imagePath = "";
		int type = 0;

		// Categories 1 and 6 both go to the picture folder but keep distinct type codes. Any other
		// category leaves type 0 and an empty folder path.
		switch (model.getCategory()) {
			case 1:
				type = 1;
				imagePath = DBConstants.PicPath;
				break;

			case 3:
				imagePath = DBConstants.VoicePath;
				type = 3;
				break;

			case 4:
				imagePath = DBConstants.VideoPath;
				type = 4;
				break;

			case 5:
				type = 5;
				imagePath = DBConstants.APPDOWNLOADFILEPATH;
				break;

			case 6:
				imagePath = DBConstants.PicPath;
				type = 6;
				break;

			default:
				break;
		}
		String mediaContent = model.getMediaContent();
		MediaDownload download = new MediaDownload(MsgManager.DOWNLOADURL, mediaContent, MsgManager.LOGINUSERID, MsgManager.TOKEN,
				imagePath, MsgManager.IMSI, MsgManager.IMEI, type, sessionId);
		// Progress is forwarded straight to the callback from the transfer, with no switch to the
		// main thread here. The callback takes the file size first, then the bytes received.
		download.setCallBack(new TransferCallBack() {
			@Override
			public void callBack(long progress, long fileSize) {
				callback.Download_cb(fileSize, progress);
			}
		});
		String mediaResource = download.downloadMedia();
		Log.d("Tobin","当前下载进度:"+mediaResource);
		return mediaResource;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// onPostExecute runs on the main thread, so onResult arrives there, while progress
		// callbacks come from the worker thread.
		if(!TextUtils.isEmpty(result)){
			try {
				JSONObject jsonObject = new JSONObject(result);
				int retcode = jsonObject.getInt("retcode");
				// 成功
				if (retcode == -200) {
					String filePath = jsonObject.getString("filePath");
					String fileName = jsonObject.getString("fileName");
					// The two parts are joined with no separator, so filePath must already end
					// with one: "/pics/" + "a.jpg" gives "/pics/a.jpg".
					String newpath = filePath + fileName;
					int id = controller.dbDao.updateMediaResourceByMessageId(newpath, model.getMessageId());
					// The model takes the new path even when the row update returns -1, and that
					// case is then reported as failure.
					model.setMediaResource(newpath);
					if (id != -1) {
						deliver(0, "成功");
					} else {
						deliver(-1, "失败");
					}
				}else {
					deliver(-1, "失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				deliver(-1, "失败");
			}
		}else {
			deliver(-1, "失败");
		}
	}
	
	/** Hands the download's outcome, with the message, to the callback. */
	private void deliver(int code, String description) {
		CallbackModel result_download = new CallbackModel();
		result_download.setResultCode(code);
		result_download.setDescription(description);
		result_download.setResultData(model);
		callback.onResult(result_download);
	}
}
