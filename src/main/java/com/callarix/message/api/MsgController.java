/*
 * Central helper for chat messaging. It turns raw server replies for sent media and text messages
 * into CallbackModel results while updating message rows through MsgDbDao. It also starts download
 * and online-status tasks on the shared thread pool, and reads or toggles per-group sound and
 * vibrate flags. The send and download tasks in this package each hold one controller and share
 * its mutable fields: reSendCount is stamped on every parsed result, getReplay lets only one
 * result reach the caller, and messageRequest_t is overwritten by the text sender with a summary
 * of its last request.
 */
package com.callarix.message.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.dao.MsgDbDao;
import com.callarix.message.task.GetOnlineStatus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息控制器<br>
 * <li>点对点聊天</li> <li>多媒体聊天</li>
 */
public class MsgController {
	final String TAG = MsgController.class.getCanonicalName();
	/**
	 * Copied into each parsed result. The send tasks compare that copy against maxSendCount to
	 * decide whether a -404 is passed on.
	 */
	public int reSendCount;
	public String messageRequest_t = "";
	/**
	 * Limit for reSendCount. A -404 result with a count below 3 is held back by the send tasks;
	 * one at 3 or more is delivered as a failure.
	 */
	int maxSendCount = 3;
	public static int random = 0;
	MsgDbDao dbDao;
	private Context mContext;
	private final int RESEND_TEXT = 100;
	private final int RESEND_MEDIA = 101;
	// 保存是否收到回应
	boolean getReplay = false;

	public MsgController(Context cont) {
		mContext = cont;
		dbDao = MsgDbDao.getInstance();
		reSendCount = 0;
		getReplay = false;
		messageRequest_t = "";
	}

	/**
	 * 发送多媒体结果解析
	 * 
	 * @param model
	 * @param chatId
	 *            用于操作数据库数据
	 * @param sessionId
	 * @param newpath
	 * @param resp
	 * @param reSendCount
	 */
	final CallbackModel parseSendMediaResult(MessageModel model, final String chatId, final String sessionId, String newpath, String resp, int reSendCount) {
		// Result codes: 0 is success, -3 and -2 are specific refusals, -1 is any other server code
		// or a malformed reply, and -404 is an empty reply. Every failure path writes status -1 to
		// the message's row.
		CallbackModel result = new CallbackModel();
		int status = -404;
		try {
			if(!TextUtils.isEmpty(resp)){
				JSONObject jobject = new JSONObject(resp);
				// "ret" is read before the code, so a reply without it throws a JSONException and
				// ends as -1 whatever retcode says.
				String ret = jobject.getString("ret");
				status = jobject.getInt("retcode");
				switch (status) {
				case 0:
					// On success, "ret" holds a nested JSON string carrying the server's
					// timestamp, message id, media id and session id.
					JSONObject retobject = new JSONObject(ret);
					long time = retobject.getLong("createdAt");
					String messageId = retobject.getString("messageId");
					String mediaId = retobject.getString("mediaId");
					String sessionIdTem = retobject.getString("sessionId");
					model.setTime(time);
					model.setMediaContent(mediaId);
					model.setMessageId(messageId);
					model.setMsgStatus(1);
					// Only a conversation that had no session id yet adopts the one the server
					// assigned.
					if(TextUtils.isEmpty(sessionId)){
					int count = dbDao.updateSessionIdById(sessionIdTem, chatId + "");
					Log.i("Tobin", "sessionId:" + sessionIdTem + " id:" + count);
					}
					dbDao.updateMediaResourceByMessageId(messageId,
							model.getCategory(), newpath, Long.valueOf(time), mediaId, 1, model.get_id()
									+ "");
					result.setResultCode(0);
					result.setDescription("成功");
					result.setResultData(model);
					break;
	       	case -3:// 该用户没有安装应用
					model.setMsgStatus(-1);
					dbDao.updateMessageStatusById(chatId + "", model.get_id(), -1, "", 0L);
					result.setResultCode(-3);
					result.setDescription("该用户没有安装应用");
					result.setResultData(model);
					break;
				case -2:// 该项目已解散或者你已不是该项目组成员；
					model.setMsgStatus(-1);
					dbDao.updateMessageStatusById(chatId + "", model.get_id(), -1, "", 0L);
					result.setResultCode(-2);
					result.setDescription("该项目已解散或者你已不是该项目组成员");
					result.setResultData(model);
					break;

				default:// 其他都认为是失败
					model.setMsgStatus(-1);
					dbDao.updateMediaResourceByMessageId("", model.getCategory(), newpath, model.getTime(), "", -1, model.get_id()
							+ "");
					result.setResultCode(-1);
					// The raw "ret" text becomes the description, so the caller sees whatever the
					// server put there.
					result.setDescription(ret);
					result.setResultData(model);
					break;
				}
			}else {
				// An empty reply is reported as -404, the one code the send tasks may hold back
				// while retries remain. Here the model's in-memory status is left as it was.
				dbDao.updateMediaResourceByMessageId("", model.getCategory(), newpath, model.getTime(), "", -1, model.get_id()
						+ "");
				result.setResultCode(-404);
				result.setDescription("发送失败");
				result.setResultData(model);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dbDao.updateMediaResourceByMessageId("", model.getCategory(), newpath, model.getTime(), "", -1, model.get_id()
					+ "");
			model.setMsgStatus(-1);
			result.setResultCode(-1);
			result.setDescription("发送失败");
			result.setResultData(model);
		}
		result.setReSendCount(reSendCount);
		return result;
	}

	/**
	 * 发送文本结果解析
	 * 
	 * @param model
	 * @param chatId
	 *            用于操作数据库数据
	 * @param resp
	 * @param reSendCount
	 */
	final CallbackModel parseSendTextReqult(MessageModel model, final String chatId, String resp, int reSendCount) {
		CallbackModel result = null;
		try {
			// Only null counts as no reply. An empty string goes to the parser, throws, and ends
			// as -1.
			if (resp != null) {
				// All four header fields are required. If any is missing, the JSONException path
				// reports -1 before any row is touched.
				JSONObject header = new JSONObject(resp).getJSONObject("header");
				int retCode = header.getInt("retCode");
				long time = header.getLong("appTimestamp");
				String messageId = header.getString("messageId");
				String sessionIdTem = header.getString("sessionId");
				// The session id is stored before the row id check, so it is saved even for a
				// reply that ends as failure.
				dbDao.updateSessionIdById(sessionIdTem, chatId + "");
				if (model.get_id() != null) {
					switch (retCode) {
					case -3:// 该用户没有安装应用
						model.setMsgStatus(-1);
						dbDao.updateMessageStatusById(chatId + "", model.get_id(), -1, "", 0L);
						result = new CallbackModel();
						result.setResultCode(-3);
						result.setDescription("该用户没有安装应用");
						result.setResultData(model);
						break;
					case -2:// 该项目已解散或者你已不是该项目组成员；
						model.setMsgStatus(-1);
						dbDao.updateMessageStatusById(chatId + "", model.get_id(), -1, "", 0L);
						result = new CallbackModel();
						result.setResultCode(-2);
						result.setDescription("该项目已解散或者你已不是该项目组成员");
						result.setResultData(model);
						break;
					// The server signals success with 1. The row and the model keep 1 as the
					// status, while the caller sees result code 0.
					case 1:
						model.setMessageId(messageId);
						model.setTime(time);
						model.setMsgStatus(retCode);
						dbDao.updateMessageStatusById(chatId + "", model.get_id(), retCode, messageId, time);
						result = new CallbackModel();
						result.setResultCode(0);
						result.setDescription("发送成功");
						result.setResultData(model);
						break;

					default:// 其他都认为是失败
						model.setMsgStatus(-1);
						dbDao.updateMessageStatusById(chatId + "", model.get_id(), -1, "", 0L);
						result = new CallbackModel();
						result.setResultCode(-1);
						result.setDescription("发送失败");
						result.setResultData(model);
						break;
					}
				} else {
					model.setMsgStatus(-1);
					result = new CallbackModel();
					result.setResultCode(-1);
					result.setDescription("发送失败");
					result.setResultData(model);
				}
			} else {
				result = new CallbackModel();
				result.setResultCode(-404);
				result.setDescription("发送失败");
				result.setResultData(model);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			model.setMsgStatus(-1);
			result = new CallbackModel();
			result.setResultCode(-1);
			result.setDescription("发送失败");
			result.setResultData(model);
		}
		result.setReSendCount(reSendCount);
		return result;
	}

	/**
	 * 文件下载Task
	 * 
	 * @param model
	 * @param sessionId
	 * @param callback
	 */
	@SuppressLint("NewApi")
	public void downloadMedia(MessageModel model, String sessionId, ChatCallback callback) {
		// Running on the shared pool lets several downloads proceed at once instead of queueing
		// behind other AsyncTasks.
		new DownloadMediaTask(this, model, sessionId, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 联系人在线状态查询
	 * 
	 * @param context
	 * @param mobile
	 * @param callback
	 */
	@SuppressLint("NewApi")
	public void getContactOnlineStatus(Context context, String mobile, final ChatCallback callback) {
		new GetOnlineStatus(callback, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mobile);
	}

	/**
	 * 获取铃声震动状态
	 * 
	 * @param groupId
	 * @return
	 */
	public HashMap getSoundAndVibrateStatus(String groupId) {
		// Values are boxed ints stored under the keys soundStatus and vibrateStatus, read straight
		// from the group's stored settings.
		HashMap map = new HashMap();
		int soundStatus = dbDao.getGroupSoundValue(groupId);
		int vibrateStatus = dbDao.getGroupVibrateValue(groupId);
		map.put("soundStatus", soundStatus);
		map.put("vibrateStatus", vibrateStatus);
		return map;
	}

	/**
	 * 设置铃声震动状态
	 * 
	 * @param groupId
	 * @param type
	 *            0 铃声 1 震动
	 * @return -1 表示失败 0代表关闭 1代表开启
	 */
	public int setSoundOrVibrateStatus(String groupId, int type) {
		// Toggles the stored flag: 0 becomes 1 and returns 1, and 1 becomes 0 and returns 0. A
		// stored value other than 0 or 1, or a type other than 0 or 1, changes nothing and returns
		// -1.
		int flag = -1;
		switch (type) {
		case 0:
			int soundValue = dbDao.getGroupSoundValue(groupId);
			switch (soundValue) {
			case 0:
				// 关闭
				dbDao.updateGroupSoundByGroupID(groupId + "", 1);
				flag = 1;
				break;
			case 1:
				// 打开
				dbDao.updateGroupSoundByGroupID(groupId + "", 0);
				flag = 0;
				break;

			default:
				break;
			}
			Log.d("Tobin", "test sound : " + soundValue + " : " + flag);

			break;
		case 1:
			int vibrateValue = dbDao.getGroupVibrateValue(groupId);
			switch (vibrateValue) {
			case 0:
				// 关闭
				dbDao.updateGroupVibrateByGroupID(groupId + "", 1);
				flag = 1;
				break;
			case 1:
				// 打开
				dbDao.updateGroupVibrateByGroupID(groupId + "", 0);
				flag = 0;
				break;

			default:
				break;
			}
			Log.d("Tobin", "test sound : " + vibrateValue + " : " + flag);
			break;

		default:
			break;
		}
		return flag;
	}

	private void sendHandler(int what, Object obj) {
	}
}
