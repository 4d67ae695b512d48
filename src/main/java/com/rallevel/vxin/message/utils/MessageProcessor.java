/*
 * Turns one incoming SIP chat message, given as JSON, into a stored message, an in-app broadcast
 * and a system notification. handleSipMessage parses the JSON into this object's public fields and
 * either calls saveAndNotify directly or, for a new group message, posts a GroupInfoLoader whose
 * callback chain calls saveAndNotify later from the thread pool. saveAndNotify names the sender,
 * stores or updates the message and calls showMessageNotification, which broadcasts or starts a
 * media download and posts the notification. Parsed state lives in instance fields, so each
 * message overwrites the previous one.
 */
package com.rallevel.vxin.message.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.group.db.GroupSettingsDao;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.message.session.ContactNameResolver;
import com.rallevel.vxin.message.session.SessionMessageManager;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtils;
import com.rallevel.vxin.utils.data.SharedPreferencesUtil;
import com.callarix.im.sdk.http.util.Base64Helper;
import com.callarix.message.api.MsgController;
import com.callarix.message.api.MsgManager;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.dao.MsgDbDao;
import com.callarix.message.dao.SipMsgCacheDao;
import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.Record;
import com.app.cache.model.Group;
import com.app.cache.store.GroupDao;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MessageProcessor {

	/**
	 * Gate for playRingtone: the first call that reaches it clears the flag, and later calls only
	 * release their player until other code sets it back to true.
	 */
	public static boolean ringtoneEnabled = true;
	/**
	 * Next id for notifyWithId; each call uses and increments it, so those notifications get ids
	 * 600, 601 and so on and do not replace one another.
	 */
	private static int notificationCounter = 600;

	public Context context;
	public Handler handler;
	public NotificationManager notificationManager;

	public static MediaPlayer ringtonePlayer;

	public MsgController msgController;
	public MsgDbDao msgDbDao;
	public GroupSettingsDao groupDataManager;
	public ContactNameResolver contactManager;

	public boolean ready = false;
	public String[] senderNumbers;
	public String mediaDetail = "";
	public String detailEncoded;
	public int mediaType = 0;
	public String content = "";
	public String mediaId = "";
	/**
	 * Receives every sender number of each parsed message; this class only adds to the list.
	 */
	public ArrayList recipients = new ArrayList();
	/**
	 * One model reused for every message: handleSipMessage overwrites its sender, time, id and
	 * content, and saveAndNotify sets its session and status fields.
	 */
	public MessageModel messageModel = null;
	/**
	 * Written by GroupInfoCallback and read by MessageProcessTask as the group's display name.
	 */
	public String groupName = null;
	public String sessionName = "";

	public MessageProcessor(Handler h, Context ctx) {
		handler = h;
		recipients = new ArrayList();
		content = "";
		mediaType = 0;
		mediaId = "";
		mediaDetail = "";
		messageModel = new MessageModel();
		groupName = null;
		sessionName = "";

		context = ctx;

		msgController = new MsgController(ctx);
		msgDbDao = MsgDbDao.getInstance();
		groupDataManager = new GroupSettingsDao(ctx);
		contactManager = new ContactNameResolver(ctx);
	}

	/**
	 * Base for all three notify paths: lights only by default, timestamped now, and dismissed when
	 * the user taps it.
	 */
	private Notification createNotification() {
		Notification notification = new Notification();
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.icon = R.drawable.logo;
		notification.when = System.currentTimeMillis();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		return notification;
	}

	/**
	 * Sound and vibrate settings come from the session of the processor's current messageModel,
	 * whichever caller posts. Both settings go with the notification to a SoundNotifyTask run on
	 * the handler 400 ms later.
	 */
	private void postNotification(Notification notification, int chatType, String groupId) {

		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		HashMap valueMap = msgController.getSoundAndVibrateStatus(messageModel
				.getSessionId());
		int soundStatus = ((Integer) valueMap.get("soundStatus")).intValue();
		int vibrateStatus = ((Integer) valueMap.get("vibrateStatus")).intValue();
		handler.postDelayed(new SoundNotifyTask(this, chatType, groupId,
				soundStatus, notification, vibrateStatus), 400L);
	}

	/**
	 * The package restriction keeps this broadcast inside the app; saveAndNotify passes -1 as the
	 * timestamp for status updates.
	 */
	public static void sendMessageBroadcast(Context ctx, String sender,
			MessageModel messageModel, String groupId, long timestamp,
			int msgStatus) {
		Intent intent = new Intent("com.rallevel.vxin.message.activity.MESSAGE_RECEIVED_ACTION");
		intent.setPackage(ctx.getPackageName());

		intent.putExtra("pos", 0);
		intent.putExtra("model", messageModel);
		intent.putExtra("status", msgStatus);
		intent.putExtra("contactName", sender);
		intent.putExtra("receiverTime", timestamp);
		intent.putExtra("groupId", groupId);
		ctx.sendBroadcast(intent);
	}

	/**
	 * Uses a fresh controller on each call; the result goes to a MediaDownloadCallback that keeps
	 * the sender, group id and timestamp.
	 */
	private static void downloadMedia(String id, Context ctx, String sender,
			String groupId, long timestamp, String sessionid, int mediaType,
			MessageModel messageModel) {
		MsgController msgController = new MsgController(ctx);
		if (MsgManager.LOGINUSERID == null) {
			AppConfig.initMessage(ctx);
		}
		msgController.downloadMedia(messageModel, id, new MediaDownloadCallback(ctx,
				sender, groupId, timestamp));
	}

	static void playRingtone(Context context)
		      throws IOException
		  {
		    int volume;
		      AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		      // Stream 5 is AudioManager.STREAM_NOTIFICATION; at zero notification volume no
		      // player is created at all.
		      volume = audioManager.getStreamVolume(5);
		      if (volume != 0) {
		        ringtonePlayer = createRingtonePlayer(context);

		        ringtonePlayer.prepare();
		        if ((!ringtonePlayer.isPlaying()) && (ringtoneEnabled)) {
		          ringtoneEnabled = false;
		          ringtonePlayer.start();
		        } else {
		          ringtoneEnabled = false;
		          ringtonePlayer.release();
		        }
		      }

		  }

		  private static MediaPlayer createRingtonePlayer(Context context)
		      throws IOException
		  {
		    // Type 2 is RingtoneManager.TYPE_NOTIFICATION, played on the same notification stream
		    // that playRingtone checks.
		    Uri mSelected =RingtoneManager.getDefaultUri(2);
		    MediaPlayer mp = new MediaPlayer();
		    mp.setDataSource(context, mSelected);
		    mp.setAudioStreamType(5);
		    mp.setOnCompletionListener(new PlayerCompletionListener());
		    return mp;
		  }

	/**
	 * resId is the media type, following the case labels: 0 text, 1 image, 3 voice, 4 video, 5
	 * file, 6 map.
	 */
	public void showMessageNotification(final int category, final int msgStatus,
			MessageModel messageModel, final String contentString,
			final String mediaId, final String msgProviderId,
			final String mediaType, final int resId,
			final String simpleTickerText, final long timestamp,
			final String eventInfoTitle) {
		Notification notification = createNotification();		
		Intent intent = new Intent();
		intent.setAction("kakao.action.BringToFront");
		intent.setPackage(context.getPackageName());
		intent.putExtra("contactName", simpleTickerText);
		intent.putExtra("sessionId", mediaId);
		intent.putExtra("receiverTime", timestamp);
		intent.putExtra("groupId", this.messageModel.getSessionId());
		intent.putExtra("isNoRead", 1);
		intent.putExtra("sessionType", category);
		// Every message notification uses request code 520 with FLAG_UPDATE_CURRENT,
		// so a newer one overwrites the extras of the pending intent from an earlier one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 520,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// With details shown, sender name S and text T give ticker S:T, title S and body T. With
		// details hidden, the ticker and body are 新消息 and the title is the app name.
		boolean isShow = SharedPreferencesUtil.getBoolean(context,
				"sp_show_detail", true);
		String titleResId;
		String titlestr;
		// Any resId outside the case labels leaves the notification without ticker or event info,
		// yet it is still posted below for category 0 or 1.
		switch (resId) {
		case 0://文本
			titlestr = isShow ? eventInfoTitle + ":" + contentString : "新消息";
			notification.tickerText = titlestr;
			titlestr = !isShow ? context.getResources().getString(
					R.string.app_name) : eventInfoTitle;
			titleResId = !isShow ? "新消息" : contentString;
			notification.setLatestEventInfo(context, titlestr, titleResId, pendingIntent);
			// Text and file messages are announced to the app at once; image, video, voice and map
			// messages start a download instead.
			sendMessageBroadcast(context, simpleTickerText, messageModel,
					messageModel.getSessionId(), timestamp, msgStatus);
			break;
		case 1://图片
			titlestr = isShow ? eventInfoTitle + ":" + "[图片]" : "新消息";
			notification.tickerText = titlestr;
			titlestr = !isShow ? context.getResources().getString(
					R.string.app_name) : eventInfoTitle;
			titleResId = !isShow ? "新消息" : "[图片]";
			notification.setLatestEventInfo(context, titlestr,
					titleResId, pendingIntent);
			downloadMedia(mediaId, context, simpleTickerText,
					messageModel.getSessionId(), timestamp, msgProviderId, resId,
					messageModel);
			break;
		case 4://视频
			titlestr = isShow ? eventInfoTitle + ":" + "[视频]" : "新消息";
			notification.tickerText = titlestr;
			titlestr = !isShow ? context.getResources().getString(
					R.string.app_name) : eventInfoTitle;
			titleResId = !isShow ? "新消息" : "[视频]";
			notification.setLatestEventInfo(context, titlestr,
					titleResId, pendingIntent);
			downloadMedia(mediaId, context, simpleTickerText,
					messageModel.getSessionId(), timestamp, msgProviderId, resId,
					messageModel);
			break;
		case 3://语音
			titlestr = isShow ? eventInfoTitle + ":" + "[语音]" : "新消息";
			notification.tickerText = titlestr;
			titlestr = !isShow ? context.getResources().getString(
					R.string.app_name) : eventInfoTitle;
			titleResId = !isShow ? "新消息" : "[语音]";
			notification.setLatestEventInfo(context, titlestr,
					titleResId, pendingIntent);
			downloadMedia(mediaId, context, simpleTickerText,
					messageModel.getSessionId(), timestamp, msgProviderId, resId,
					messageModel);
			break;
		case 5://文件
			titlestr = isShow ? eventInfoTitle + ":" + "[文件]" : "新消息";
			notification.tickerText = titlestr;
			titlestr = !isShow ? context.getResources().getString(
					R.string.app_name) : eventInfoTitle;
			titleResId = !isShow ? "新消息" : "[文件]";
			notification.setLatestEventInfo(context, titlestr,
					titleResId, pendingIntent);
			sendMessageBroadcast(context, simpleTickerText, messageModel,
					messageModel.getSessionId(), timestamp, msgStatus);
			break;
		case 6://地图
			titlestr = isShow ? eventInfoTitle + ":" + "[地图]" : "新消息";
			notification.tickerText = titlestr;
			titlestr = !isShow ? context.getResources().getString(
					R.string.app_name) : eventInfoTitle;
			titleResId = !isShow ? "新消息" : "[地图]";
			notification.setLatestEventInfo(context, titlestr,
					titleResId, pendingIntent);
			downloadMedia(mediaId, context, simpleTickerText,
					messageModel.getSessionId(), timestamp, msgProviderId, this.mediaType,
					messageModel);
		}
		// Category 0 (one-to-one) passes the sender number as the id for the sound task, and
		// category 1 (group) passes the session id. Any other category posts nothing, though the
		// broadcast or download above has already started.
		if (category == 0) {
			postNotification(notification, category, this.messageModel.getWho());
		} else if (category == 1) {
			postNotification(notification, category, mediaId);
		}
	}

	/**
	 * Both callers pass the JSON messageType as operate and sessionType as category. The session
	 * id comes as mediaId, the message id as msgProviderId, the media id string as mediaType, the
	 * media type number as resId and the session or group name as simpleTickerText.
	 */
	public void saveAndNotify(Context context, MsgController msgController,
			MsgDbDao msgDbDao, ContactNameResolver contactManager, int operate,
			int category, int msgStatus, MessageModel messageModel,
			String contentString, String mediaId, String msgProviderId,
			String mediaType, int resId, String simpleTickerText,
			String receiveTelnum, String mobile, String[] senderNumbers,
			ArrayList recipients, long timestamp, String sipmsgcacheId) {
		String name = null;
		String sessionId = null;

		// Group senders are named from their group member record, falling back to the raw number;
		// one-to-one senders try the message store, then contacts, then the number.
		if (category == 1) {// 群信息
			Record result = GroupContactManager.getInstance().getContact(
					context, mediaId, messageModel.getWho());
			if (result != null) {
				name = result.getName();
				if (TextUtils.isEmpty(name)) {
					name = messageModel.getWho();
				}
			} else {
				name = messageModel.getWho();
			}
		} else {
			// Only a null here triggers the fallbacks; an empty name from the store is kept as is.
			name = msgDbDao.getNameForNumber(messageModel.getWho());
			if (name == null) {
				name = contactManager.getContactNameFallback(messageModel
						.getWho());
				if (TextUtils.isEmpty(name)) {
					name = messageModel.getWho();
				}
			}
		}

		SessionMessageManager sessionManager = SessionMessageManager
				.getInstance();
		// Operate 0 only looks up an existing chat id, and 1 saves the incoming message and
		// returns its session id. Any other value leaves sessionId null, so nothing is stored or
		// announced.
		switch (operate) {
			case 0:
				sessionId= msgDbDao.getChatId(
						messageModel.getWho(),mediaId,category, 1);
				break;
			case 1:
				sessionId = sessionManager.saveIncomingMessage(context,
						mediaId, simpleTickerText, name, contentString,
						senderNumbers, operate, msgStatus, category, 0,
						resId, timestamp, messageModel, recipients,
						messageModel.getMessageId(), contactManager, sipmsgcacheId);
				
				
				break;
		}

		if (sessionId != null) {
			messageModel.setSessionId(sessionId);

			messageModel.setMsgType(1);// 接收
			messageModel.setReadType(0);// 未读
			messageModel.setMsgStatus(msgStatus);
			messageModel.setCategory(resId);
			messageModel.setMediaContent(mediaType);

			// Status 0 is a new message: it is inserted and, once the insert returns an id,
			// notified. Any other status updates the stored message with that message id, removes
			// its SIP cache entry and broadcasts with timestamp -1 when a row matched.
			if (msgStatus == 0) {
				
				String id;
				// Only group messages store the sender name with the row; one-to-one rows get
				// null.
				if (category == 1) {
					Log.i(null, "update-msg-session:msgProcessUtil content="
							+ messageModel.getContent() + ",sendName=" + name);
					id = msgDbDao.insertMessageSingle(
							GlobalContext.getAppContext(), messageModel, name, sipmsgcacheId);

				} else {
					Log.i(null,
							"update-msg-session:msgProcessUtil content="
									+ messageModel.getContent() + ",name="
									+ null);
					id = msgDbDao.insertMessageSingle(GlobalContext.getAppContext(),
							messageModel, null, sipmsgcacheId);
				}
				if (id != null) {
					messageModel.set_id(id);
					showMessageNotification(category, msgStatus, messageModel,
							contentString, mediaId, msgProviderId, mediaType,
							resId, simpleTickerText, timestamp, name);
				}

			} else {

				int mId = msgDbDao.updateMessageStatusByMessageId(msgProviderId, msgStatus);
				
				Log.i(null,
						"sipmsgcache sipMsgCacheId="+sipmsgcacheId+",记录为消息状态,删除");

				SipMsgCacheDao.getInstance(GlobalContext.getAppContext()).delete(sipmsgcacheId);

				if (mId != -1) {
					Log.d("Vinice", "status:" + msgStatus + " messageId:"
							+ msgProviderId + " id:" + mId);
					sendMessageBroadcast(context, simpleTickerText,
							messageModel, sessionId, -1L, msgStatus);
				}
			}
		}
	}

	/**
	 * 处理SIP聊天消息
	 * 
	 * @param sipMsgContent
	 *            sip消息内容
	 */
	public void handleSipMessage(String sipMsgContent, final String sipmsgcacheId) {
		// Every field read with get is required. A missing key, like any other exception on this
		// path including one from a direct saveAndNotify call, lands in the catch below, which
		// logs the content and deletes the SIP cache entry.
		try {
			LogManager.logWithErrorFlag("MsgProcessUtil", "sipMsg",
					"收到SIP聊天消息:" + sipMsgContent, false);
			int messageType = 0;
			JSONObject sipMsg = new JSONObject(sipMsgContent);
			if (sipMsg != null) {
				String messageId = sipMsg.getString("messageId");
				

				String mPhoneNum = AppConfig.getMobile(context);

				String receiveTelnum = sipMsg.getString("receiveTelnum");
				// Proceeds when no local number is configured or it equals receiveTelnum;
				// otherwise the message is only logged.
				if (mPhoneNum == null || mPhoneNum.equals(receiveTelnum)) {
					int sendStatus = sipMsg.getInt("status");
					String mediaInfo = sipMsg.getString("message");

					// Status 0 carries a new message with a media payload; other statuses are
					// delivery updates and keep the media fields and content left from the
					// previous message.
					if (sendStatus == 0) {
						// The existence check runs under this object's lock; a duplicate returns
						// early without saving, notifying or deleting its cache entry.
						synchronized (this) {
							//检查消息是否已经存在
							boolean isHaveSave = MsgDbDao.getInstance(
									).isExistDetail(GlobalContext.getAppContext(), messageId, sipmsgcacheId);
							if(isHaveSave){
								LogManager.logWithErrorFlag(
										"MsgProcessUtil",
										"sipMsg",
										"列表去重成功\n messageId= " + messageId, false);
								return;
							}
						}
						JSONObject mediaObj = new JSONObject(mediaInfo);

						this.mediaType = mediaObj.getInt("mediaType");
						this.mediaId = mediaObj.getString("mediaId");
						this.mediaDetail = mediaObj
								.getString("mediaDetail");
						this.detailEncoded = mediaObj
								.optString("detailEncoded");
						// Every listed type takes mediaDetail as content; an unlisted type leaves
						// content from the previous message.
						switch (this.mediaType) {
						case 0://文本
							this.content = this.mediaDetail;
							break;
						case 3://语音
							this.content = mediaDetail;
						case 1://图片
							this.content = mediaDetail;
							break;
						case 4://视频
							this.content = mediaDetail;
							break;
						case 5://文件
							this.content = mediaDetail;
							break;
						case 6://地图
							this.content = mediaDetail;
							break;
						}
						// Only detailEncoded equal to "1" triggers decoding: the content is read
						// as Base64 and rebuilt as UTF-8 text.
						if ((!StringUtils.isEmpty(detailEncoded))
								&& ("1".equals(detailEncoded))) {
							try {
								if (!StringUtils.isEmpty(content)) {
									this.content = new String(
											Base64Helper.decode(content), "utf8");
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						Log.d("Vinice", "content = " + mediaId);
					}

					String senderNumberStr = sipMsg.getString("srcMobile");
					
					// For example, srcMobile "a,b" gives senderNumbers {"a", "b"} and sender "a";
					// a value without commas becomes a one-element array.
					if (senderNumberStr.contains(",")) {
						this.senderNumbers = senderNumberStr.split(",");
					} else {
						this.senderNumbers = new String[1];
						this.senderNumbers[0] = senderNumberStr;
					}
					
					String mediaId2 = sipMsg.getString("sessionId");
					messageType = sipMsg.getInt("messageType");

					long currentTime = ((Long) sipMsg.getLong("appTimestamp"))
							.longValue();

					this.messageModel.setWho(this.senderNumbers[0]);
					this.messageModel.setTime(currentTime);
					this.messageModel.setMessageId(messageId);
					this.messageModel.setContent(this.content);
					int key = 0;

					for (int len = this.senderNumbers.length; key < len; key++) {
						String i = this.senderNumbers[key];
						this.recipients.add(i);
					}

					// Anything other than a new message of messageType 1 is saved at once with the
					// current sessionName; a new messageType 1 message first resolves its name by
					// sessionType.
					if ((messageType != 1) || (sendStatus != 0)) {
						saveAndNotify(context, msgController, msgDbDao,
								this.contactManager, messageType,
								sipMsg.getInt("sessionType"), sendStatus,
								this.messageModel, this.content, mediaId2,
								messageId, this.mediaId, this.mediaType,
								this.sessionName, receiveTelnum, mPhoneNum,
								this.senderNumbers, this.recipients,
								currentTime, sipmsgcacheId);
					} else {
						int sessionType = sipMsg.getInt("sessionType");
						switch (sessionType) {
						case 0:
							// One-to-one name order: contact fallback, then the first group member
							// record whose name is non-empty and differs from the number, then the
							// message store, then the number itself.
							sessionName = contactManager
									.getContactNameFallback(messageModel.getWho());

							if (TextUtils.isEmpty(sessionName)) {

								List<Record> sessionList = GroupDao
										.getInstance(context).findGroupUsers(
												messageModel.getWho());
								for (Record result : sessionList) {
									if (!TextUtils.isEmpty(result.getName())
											&& !result.getName().equals(
													messageModel.getWho())) {
										sessionName = result.getName();
										break;
									}
								}
								if (TextUtils.isEmpty(sessionName)) {
									sessionName = msgDbDao
											.getNameForNumber(messageModel
													.getWho());
								}
								if (TextUtils.isEmpty(sessionName)) {
									sessionName = messageModel.getWho();
								}
							}
							this.saveAndNotify(context, msgController, msgDbDao,
									contactManager, messageType, sessionType,
									sendStatus, messageModel, content,
									mediaId2, messageId, this.mediaId,
									this.mediaType, sessionName, receiveTelnum,
									mPhoneNum, this.senderNumbers,
									this.recipients, currentTime, sipmsgcacheId);
							break;
						// Group messages go to the handler, and the save happens later on the
						// thread pool after the group name lookup; a sessionType other than 0 or 1
						// is never saved.
						case 1://群
							Log.i("Vinice", "se = " + mediaId2);

							handler.post(new GroupInfoLoader(this, mediaId2,
									messageType, sessionType, sendStatus,
									messageId, receiveTelnum, mPhoneNum,
									currentTime, sipmsgcacheId));
						}

					}
					Log.i("Vinice", "groupname1 = " + sessionName);
				}else{
					Log.i("Vinice", "mPhoneNum = " + mPhoneNum + " ... telnum = "+receiveTelnum);
				}
			}
		} catch (Exception ex) {
			LogManager.log("MsgProcessUtil", "sipMsg",
					"信息解析出错\n消息内容\n" + sipMsgContent + "\n日志\n" + ex.getMessage()+"\nsipmsgcache:"+"sipMsgCacheId="+sipmsgcacheId+",消息格式错误,删除");
			SipMsgCacheDao.getInstance(GlobalContext.getAppContext()).delete(sipmsgcacheId);
		}
	}

	/**
	 * Posts a group notification built from entityResult with sessionType 1 through the same
	 * delayed sound path; any exception is printed and the notification dropped.
	 */
	public void showSimpleNotification(final String groupId,
			final String groupName, Group entityResult,
			final String content2, final long timestamp) {
		try {
			Notification notification = createNotification();		
			notification.tickerText = content2;
			Intent intent = new Intent();
			intent.setAction("kakao.action.BringToFront");
			intent.setPackage(context.getPackageName());
			intent.putExtra("contactName", entityResult.getGroupName());
			intent.putExtra("sessionId", entityResult.getGroupId());
			intent.putExtra("receiverTime", timestamp);
			intent.putExtra("groupId", groupId);
			intent.putExtra("isNoRead", 1);
			intent.putExtra("sessionType", 1);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(
					context, 520, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(context,
					groupName, content2, pendingIntent);
			postNotification(notification, 1, entityResult.getGroupId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts a plain notification with no tap action straight to the notification manager, without
	 * the delayed sound task; each id comes from notificationCounter under this object's lock.
	 */
	public synchronized void notifyWithId(String str, String title,
			Group entityResult, String content, long id) {		
		try {
			Notification notification = createNotification();
			notification.tickerText = content;
			notification.setLatestEventInfo(context, title, content, null);

			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(notificationCounter++, notification);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
