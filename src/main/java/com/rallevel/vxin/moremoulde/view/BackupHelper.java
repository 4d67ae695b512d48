/*
 * Backs up and restores device contacts and chat history as JSON files under backupDir, and talks
 * to a portal over XML POST requests to list and register cloud backups. For contacts,
 * packBackupFile writes the phone key map as a JSON array and zips it. On the way back,
 * downloadBackupFile or downloadAndRestore either reuse an unpacked local file or download the
 * archive through HttpUtils, handing mode, context and Handler to a callback. confirmRestore and
 * compareSessionCounts read the "n"/"p" entries back and report to the user or the Handler. For
 * chats, performBackup writes .session and .message files into a timestamped folder and zips it,
 * and restoreFromFiles reads such a folder back into MsgDbDao.
 */
package com.rallevel.vxin.moremoulde.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.app.cache.model.CloudBackup;
import com.app.cache.model.GroupSection;
import com.app.cache.store.CloudBackupStore;
import com.b.a.a.cache.ContactManager;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.NetUtil;
import com.rallevel.vxin.utils.SDcardUtil;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.XmlUtil;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.callarix.message.bean.ContactModel;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.bean.MessageSessionModel;
import com.callarix.message.dao.MsgDbDao;
import com.callarix.message.utils.DBConstants;
import com.lidroid.xutils.HttpUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BackupHelper {

	/**
	 * Static slot that confirmRestore overwrites with each confirmation dialog it builds; every
	 * caller shares it.
	 */
	static Dialog confirmDialog=null;;

	/**
	 * Root of every local backup path; the trailing slash lets file and folder names be appended
	 * directly.
	 */
	public final static String backupDir = AppConfig.DIRECTORY
			+ "/cloudbackup/";

	/**
	 * Posts a query for the given mobile and parses the reply. Without network it shows a toast
	 * and returns null. Otherwise the parsed section's items (backup entries as JSON strings) are
	 * handed to CloudBackupStore, even when no "groupadvs" element set them.
	 */
	public static GroupSection fetchBackupList(Context context,  String mobile) {
		String stUrl = XmlUtil.getUrlStr(AppConfig.getPortalHost(), "getBackupCbook");
		String body = buildQueryXml(context,  mobile);

		GroupSection groupSection = null;
		if (!NetUtil.isNetEnabled(context)) {
			ToastUtils.toastShort(context, context.getString(R.string.no_network));
		} else {
			String response = PersonPostsHandle.sendPostRequest(stUrl, body);
			groupSection = parseGroupResponse(context, response);
			CloudBackupStore.getInstance(context).executeStatements(groupSection.getItems());
		}
		return groupSection;
	}

	/**
	 * Registers an uploaded backup with the portal. Returns null when offline; otherwise the
	 * section holds retcode in its title and desc in its code, as parseResponse fills them.
	 */
	public static GroupSection uploadBackup(Context context, CloudBackup backup) {
		String stUrl = XmlUtil.getUrlStr(AppConfig.getPortalHost(), "addBackupCbook");
		String body = buildUploadXml(context, backup);

		GroupSection groupSection = null;
		if (!NetUtil.isNetEnabled(context)) {
			ToastUtils.toastShort(context, context.getString(R.string.no_network));
		} else {
			String response = PersonPostsHandle.sendPostRequest(stUrl, body);
			groupSection = parseResponse(context, response);
		}
		return groupSection;
	}

	/**
	 * The local name is timestampName plus ".cbp". mkdir creates only the last directory level, so
	 * AppConfig.DIRECTORY has to exist already. The result is packBackupFile's: a zip path,
	 * "nodata" or "".
	 */
	public static String createLocalBackup(Context context) {
		File file = new File(backupDir + timestampName() + ".cbp");
		File folder = new File(backupDir);
		folder.mkdir();
		return packBackupFile(context, file);
	}

	/**
	 * Returns performBackup's result: the chat zip path, "" if a data file could not be written,
	 * or null if an exception escaped.
	 */
	public static String buildArchiveName(Context context) {
		return performBackup(context);
	}

	/**
	 * Returns false only when the SD card check fails; otherwise it returns true at once, because
	 * the download finishes later in RestoreDownloadCallback. Mode 0 first looks for an already
	 * unpacked file and restores from it without any download.
	 */
	public static boolean downloadBackupFile(Context context, String mediaId, String archiveName, int mode, final Handler mHandler) {
		boolean result = true;
		if (!SDcardUtil.sdCardIsOk()) {
			ToastUtils.show(context, "请插入SD卡");
			return false;
		}

		String downloadUrl = getDownloadUrl(context, mediaId);
		File dir = new File(backupDir);

		if (!dir.exists()) {
			dir.mkdirs();
		}

		// mode 0: use an already unpacked local copy if there is one
		if (mode == 0) {
			// packBackupFile names archives as the data file name plus ".zip", for example "X.cbp"
			// becomes "X.cbp.zip". Stripping ".zip" therefore points back at the unpacked "X.cbp";
			// replace removes every occurrence, not only a trailing one.
			String localPath = backupDir + archiveName.replace(".zip", "");
			File file = new File(localPath);
			if (file.exists()) {
				String messages = readFileText(localPath);
				if (messages != null) {
					confirmRestore(context, messages, mHandler);
				}
				// An empty file reads as "", so confirmRestore hits a JSONException and only sends
				// an empty message to mHandler.
				return result;
			}
		}

		HttpUtils http = new HttpUtils();
		// A File drops its trailing separator when turned into a string, so the "/" is added back
		// between the folder and the archive name.
		http.download(downloadUrl, dir + "/" + archiveName, true, false, new RestoreDownloadCallback(mode, context, mHandler));
		return result;
	}

	/**
	 * In mode 0, the Handler receives what=1 with the counts array from compareSessionCounts
	 * before any download. An empty name or a missing local file compares against an empty backup.
	 * A found local file ends the call without downloading. Other modes go straight to the
	 * download.
	 */
	public static boolean downloadAndRestore(Context context, String mediaId, String archiveName, int mode, final Handler mHandler) {
		boolean result = true;
		if (!SDcardUtil.sdCardIsOk()) {
			ToastUtils.show(context, "请插入SD卡");
			return false;
		}
		File dir = new File(backupDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		if (mode == 0) {
			if (StringUtil.isEmpty(archiveName)) {
				// With no backup, every local contact counts as a difference; for example, 10
				// local contacts give {10, 0, 10}.
				Integer[] counts = compareSessionCounts(context, null, mHandler);
				Message message = Message.obtain();
				message.what = 1;
				message.obj = counts;
				mHandler.sendMessage(message);
				return true;
			}

			String localPath = backupDir + archiveName.replace(".zip", "");
			File file = new File(localPath);
			if (file.exists()) {
				String messages = readFileText(localPath);
				if (messages != null) {
					Integer[] counts = compareSessionCounts(context, messages,
							mHandler);
					Message message = Message.obtain();
					message.what = 1;
					message.obj = counts;
					mHandler.sendMessage(message);
				}
				return result;
			} else {
				// The missing-file case reports counts and then falls through to the download
				// below instead of returning.
				Integer[] counts = compareSessionCounts(context, null, mHandler);
				Message message = Message.obtain();
				message.what = 1;
				message.obj = counts;
				mHandler.sendMessage(message);
			}
		}

		// Without a media id nothing is fetched, even though mode 0 may already have posted counts
		// to the Handler.
		if (StringUtil.isEmpty(mediaId)) {
			return false;
		}

		String downloadUrl = getDownloadUrl(context, mediaId);
		HttpUtils http = new HttpUtils();
		// The archive is saved under its own name in backupDir; DownloadUnzipCallback gets the
		// same mode and Handler to continue after the transfer.
		http.download(downloadUrl, dir + "/"
				+ archiveName, true, false, new DownloadUnzipCallback(mode, context, mHandler));
		return result;
	}
	
	/**
	 * Each array element is a string holding a JSON object, which is the double encoding
	 * packBackupFile writes, so it is read with getString and parsed again. The backup pairs and
	 * the device's phone key map both go to RestoreConfirmListener, which runs when the user
	 * confirms.
	 */
	static void confirmRestore(final Context context, String backup, final Handler mHandler) {
		try {
			Map<String, String> map = new HashMap<String, String>();
			JSONArray array = new JSONArray(backup);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsobObject = new JSONObject(array.getString(i));
				String name = jsobObject.getString("n");
				String phone = jsobObject.getString("p");
				// Keyed by "phone_name", so the count shown in the dialog is the number of
				// distinct pairs. A JSON error shows no dialog and ends the wait through mHandler.
				map.put(phone + "_" + name, "");
			}
			ContactManager cm = new ContactManager();
			// Keys in this map have the same "phone_name" form, since packBackupFile splits them
			// at the first "_" into phone and name.
			Map<String, String> phoneKeyMap = ContactManager.getPhoneKeyMap(context);

			confirmDialog = DialogFactory.createConfirmDialog(context, "提示", "你确定要恢复吗？共" + map.size() + "个联系人,恢复后会保留本地的通讯录,重复用户不添加",
					"确定", "取消", new RestoreConfirmListener(context, map, phoneKeyMap, mHandler),
					new RestoreCancelListener());

		} catch (JSONException e) {
			e.printStackTrace();
			// A blank message (what 0, no obj) tells the Handler the restore ended without a
			// dialog.
			mHandler.sendMessage(Message.obtain());
		}
	}

	/**
	 * Produces the local-time name shared by a chat backup's folder, its .session and .message
	 * files and its zip, and by contact backup files; the pattern has no path separators.
	 */
	private static String timestampName() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-sss");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	/**
	 * Builds the media download URL from the account values in AppConfig, a fixed message type of
	 * 5, a fixed message id and the given media id; PersonPostsHandle assembles the actual URL.
	 */
	private static String getDownloadUrl(Context context, String mediaId) {
		String imsi = AppConfig.getIMSI(context);
		String imei = AppConfig.getIMEI(context);
		String token = AppConfig.getToken(context);
		String mobile = AppConfig.getMobile(context);

		int appMsgType = 5;
		String msgId = "1417143704255";
		String downloadUrl = PersonPostsHandle.getDownUrlIp(AppConfig.getPortalHost(), mobile, imsi, imei, token, appMsgType, msgId, mediaId);
		return downloadUrl;
	}

	/**
	 * The request is a header plus a body carrying six backup fields, concatenated straight into
	 * the XML text.
	 */
	private static String buildUploadXml(Context context, CloudBackup backup) {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request>" + buildXmlHeader(context) + "<body>"
				+ "<filename>" + backup.getFilename() + "</filename>"
				+ "<mediaid>" + backup.getMediaId() + "</mediaid>"
				+ "<mobile>" + backup.getMobile() + "</mobile>"
				+ "<os>" + backup.getOs() + "</os>"
				+ "<type>" + backup.getType() + "</type>"
				+ "<imei>" + backup.getImei() + "</imei>"
				+ "</body></request>";
		return xml;
	}

	/**
	 * The query body carries only the mobile number; the header supplies identity and token.
	 */
	private static String buildQueryXml(Context context, String mobile) {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request>" + buildXmlHeader(context) + "<body><mobile>" + mobile
				+ "</mobile></body></request>";
		return xml;
	}

	/**
	 * The signature is comma-separated key:value pairs of own mobile, imsi, imei and token. The
	 * messageId is the current time in milliseconds, so it changes between requests.
	 */
	private static String buildXmlHeader(Context context) {
		String imei = AppConfig.getIMEI(context);
		String imsi = AppConfig.getIMSI(context);
		String token = AppConfig.getToken(context);
		String header = "<header><signature>" + "fromid:" + AppConfig.getMobile(context) + ",imsi:" + imsi + ",imei:" + imei + ",token:" + token
				+ "</signature>";
		String messageId = "<messageId>" + System.currentTimeMillis() + "</messageId></header>";
		return header + messageId;
	}

	/**
	 * A null response (no reply) gives a toast and title "0". Otherwise the pull parser copies the
	 * text of the first matching elements: retcode into the title, desc into the code. A parse
	 * error is printed, and whatever was set before it is returned.
	 */
	private static GroupSection parseResponse(Context context, String response) {
		GroupSection section = new GroupSection();
		if (response == null) {
			ToastUtils.toastShort(context, context.getString(R.string.no_network));
			section.setTitle("0");
		} else {
			try {
				ByteArrayInputStream inputStream = new ByteArrayInputStream(response.getBytes());
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();

				parser.setInput(inputStream, "utf-8");
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("retcode".equals(parser.getName())) {
							section.setTitle(parser.nextText());
						} else if ("desc".equals(parser.getName())) {
							section.setCode(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					eventType = parser.next();
				}

			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return section;
	}

	/**
	 * Works like parseResponse, but also reads a "groupadvs" element whose text is JSON. For
	 * example, {"cloudbackups":[{..},{..}]} yields two item strings, each the JSON text of one
	 * entry. Text without "cloudbackups" leaves items unset.
	 */
	private static GroupSection parseGroupResponse(Context context, String response) {
		GroupSection section = new GroupSection();
		if (response == null) {
			ToastUtils.toastShort(context, context.getString(R.string.no_network));
			section.setTitle("0");
		} else {
			try {
				ByteArrayInputStream inputStream = new ByteArrayInputStream(response.getBytes());
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();

				parser.setInput(inputStream, "utf-8");
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// After nextText the parser stands on that element's end tag, which has
						// the same name, so the later checks cannot match the same element again.
						if ("retcode".equals(parser.getName())) {
							section.setTitle(parser.nextText());
						}
						if ("desc".equals(parser.getName())) {
							section.setCode(parser.nextText());
						}
						if ("groupadvs".equals(parser.getName())) {
							String nextText = parser.nextText();
							if (nextText.contains("cloudbackups")) {
								List<String> items = new ArrayList<String>();
								try {
									JSONObject object = new JSONObject(nextText);
									JSONArray optJSONArray = object.optJSONArray("cloudbackups");
									for (int i = 0; i < optJSONArray.length(); i++) {
										items.add(optJSONArray.optString(i));
									}
									section.setItems(items);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return section;
	}

	/**
	 * Joins all lines with no separator, which keeps the single-line JSON this class writes
	 * intact. A missing path or any exception gives "", so callers never get null.
	 */
	static String readFileText(String localPath) {

		try {
			StringBuffer sb = new StringBuffer();
			File file = new File(localPath);
			if (file.isFile() && file.exists()) { // 判断文件是否存在
				InputStreamReader isr = new InputStreamReader(new FileInputStream(file), "utf-8");// 考虑到编码格式
				BufferedReader bufferedReader = new BufferedReader(isr);
				String lineTxt = null;
				while ((lineTxt = bufferedReader.readLine()) != null) {
					sb.append(lineTxt);
				}
				isr.close();
			} else {
				System.out.println("找不到指定的文件");
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Fields are read with optString, so an absent key becomes "". The Integer and Long parses
	 * then throw NumberFormatException, which is not a JSONException and propagates to the
	 * caller's catch.
	 */
	private static List parseSessions(JSONArray sessionArray) throws JSONException {
		Log.i("", "备份恢复,解析会话记录 start");
		List<MessageSessionModel> sessions = new ArrayList<MessageSessionModel>();

		for (int i = 0; i < sessionArray.length(); i++) {
			MessageSessionModel mm = new MessageSessionModel();

			JSONObject jsobObject = sessionArray.getJSONObject(i);
			String id = jsobObject.optString("id");
			String sessionid = jsobObject.optString("sessionid");
			String channel = jsobObject.optString("channel");
			String content = jsobObject.optString("content");
			String sessiontype = jsobObject.optString("sessiontype");
			String name = jsobObject.optString("name");
			String apptimestamp = jsobObject.optString("apptimestamp");
			String chatusermobile = jsobObject.optString("chatusermobile");
			mm.setId(id);
			mm.setSessionId(sessionid);
			mm.setChannel(Integer.parseInt(channel));
			mm.setNewContent(content);
			mm.setSessionClass(Integer.parseInt(sessiontype));
			mm.setName(name);
			long time = Long.parseLong(apptimestamp);
			mm.setNewTime(time);
			mm.setChatusermobile(chatusermobile);
			// Rebuilds the one-contact list that single chats need; restoreFromFiles matches
			// single chats by chatusermobile.
			if (StringUtil.isNotNullOrEmpty(chatusermobile)) {
				ArrayList<ContactModel> contacts = new ArrayList<ContactModel>();
				ContactModel contact = new ContactModel();
				contact.setName(mm.getName());
				contact.setPhoneNum(chatusermobile);
				contacts.add(contact);
				mm.setContact(contacts);
			}
			sessions.add(mm);
		}
		Log.i("", "备份恢复,解析会话记录 end");
		return sessions;
	}

	/**
	 * Turns backup entries into MessageModel objects. The stored media name is cut to its last
	 * path segment and placed in a folder chosen by mediatype; for example, "a/b/c.jpg" with
	 * mediatype "1" becomes PicPath + "c.jpg". Direction comes from comparing srcmobile with the
	 * own number, and receipt and read flags get fixed values.
	 */
	private static List parseMessages(JSONArray messageArray, Context context) throws JSONException {
		Log.i("", "备份恢复,解析消息记录 start");
		List<MessageModel> messages = new ArrayList<MessageModel>();
		for (int i = 0; i < messageArray.length(); i++) {
			MessageModel mes = new MessageModel();

			JSONObject jsobObject = messageArray.getJSONObject(i);
			String messageid = jsobObject.optString("messageid");
			String sessionid = jsobObject.optString("sessionid");
			String srcmobile = jsobObject.optString("srcmobile");
			String content = jsobObject.optString("content");
			String medianame = jsobObject.optString("medianame");
			String apptimestamp = jsobObject.optString("apptimestamp");
			String mediaid = jsobObject.optString("mediaid");
			String mediatype = jsobObject.optString("mediatype");
			String status = jsobObject.optString("status");
			mes.setMessageId(messageid);
			mes.setSessionId(sessionid);
			mes.setWho(srcmobile);
			mes.setContent(content);
			mes.setCategory(Integer.parseInt(mediatype));

			medianame = mediaFileName(medianame);
			if (StringUtil.isNotNullOrEmpty(medianame)) {
				// local media folder chosen by message category
				String path = null;
				switch (mes.getCategory()) {
				case 1:
				case 6:
					path = DBConstants.PicPath;
					break;
				case 3:
					path = DBConstants.VoicePath;
					break;
				case 4:
					path = DBConstants.VideoPath;
					break;
				case 5:
					path = DBConstants.APPDOWNLOADFILEPATH;
					break;
				default:
					break;
				}
				mes.setMediaResource(path + medianame);
			}
			long time = Long.parseLong(apptimestamp);
			mes.setTime(time);
			mes.setMediaContent(mediaid);
			mes.setMsgStatus(Integer.parseInt(status));
			// Messages sent from the own number get type 2; all others get type 1.
			if (AppConfig.getMobile(context).equals(srcmobile)) {
				mes.setMsgType(2);
			} else {
				mes.setMsgType(1);
			}
			mes.setReceipt(1);
			mes.setReadType(1);
			mes.setVoiceReadType(0);
			messages.add(mes);
		}
		Log.i("", "备份恢复,解析消息记录 end");
		return messages;
	}

	/**
	 * Keeps only the text after the last "/", so "x/y.amr" becomes "y.amr". Null, ".", ".." or a
	 * name ending in "/" give "", and then parseMessages sets no media resource.
	 */
	private static String mediaFileName(String medianame) {
		if (medianame == null) {
			return "";
		}
		String name = medianame.substring(medianame.lastIndexOf('/') + 1);
		if (".".equals(name) || "..".equals(name)) {
			return "";
		}
		return name;
	}

	/**
	 * Compares backup contact pairs with the device's phone key map. Slot 0 holds the device
	 * count, slot 1 the distinct backup pairs and slot 2 the size of the difference both ways. For
	 * example, backup {A,B,C} and device {B,C,D,E} give 1 only in the backup and 2 only on the
	 * device, so {4,3,3}. A JSON error leaves {0,0,0}.
	 */
	static Integer[] compareSessionCounts(Context context, String backups, Handler handler) {
		Integer[] counts = new Integer[] { 0, 0, 0 };
		try {
			Map<String, String> map = new HashMap<String, String>();
			if (StringUtil.isNotNullOrEmpty(backups)) {
				JSONArray array = new JSONArray(backups);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsobObject = new JSONObject(array.getString(i));
					String name = jsobObject.getString("n");
					String phone = jsobObject.getString("p");
					map.put(phone + "_" + name, "");
				}
			}

			// Duplicated phone_name pairs in the backup collapse in the map and count once.
			int localCount = map.size();
			counts[1] = localCount;

			ContactManager cm = new ContactManager();
			Map<String, String> phoneKeyMap = ContactManager.getPhoneKeyMap(context);
			int originCount = phoneKeyMap.size();
			counts[0] = originCount;

			int deleteCount = 0;
			int addCount = 0;

			for (Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext();) {
				String next = iterator.next();
				if (!phoneKeyMap.containsKey(next)) {
					deleteCount++;
					// Text before the first "_" is the phone and the rest is the name, which
					// matches how packBackupFile splits keys.
					Log.i("", "-----删除了记录：phone=" + next.substring(0, next.indexOf("_")) + ",name=" + next.substring(next.indexOf("_") + 1));
				}
			}

			for (Iterator<String> iterator = phoneKeyMap.keySet().iterator(); iterator.hasNext();) {
				String next = iterator.next();
				if (!map.containsKey(next)) {
					addCount++;
					Log.i("", "-----添加了记录：phone=" + next.substring(0, next.indexOf("_")) + ",name=" + next.substring(next.indexOf("_") + 1));
				}
			}
			// Pairs that differ only in name count on both sides, once as removed and once as
			// added.
			counts[2] = addCount + deleteCount;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return counts;
	}

	/**
	 * Writes the sessions as one JSON array to backupDir/name/name.session. The folder must
	 * already exist (performBackup creates it), and any exception returns null.
	 */
	private static File writeSessionFile(Context context, List list, String sessionName) {
		String sessionPath = backupDir + sessionName + "/" + sessionName + ".session";
		File sessionFile = null;
		try {
			sessionFile = new File(sessionPath);
			JSONArray jsonArray = new JSONArray();
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				MessageSessionModel mm = (MessageSessionModel) iterator.next();

				JSONObject jobOne = new JSONObject();
				jobOne.put("id", mm.getId());
				jobOne.put("sessionid", mm.getSessionId() == null ? "" : mm.getSessionId());
				jobOne.put("channel", mm.getChannel() + "");
				jobOne.put("content", mm.getNewContent());
				jobOne.put("sessiontype", mm.getSessionClass() + "");
				jobOne.put("name", mm.getName());
				// The timestamp is stored as a JSON number; optString in parseSessions turns it
				// back into text for Long.parseLong.
				jobOne.put("apptimestamp", mm.getNewTime());
				// single chats store the first contact that is not the own number
				String chatusermobile = null;
				// Only single chats (class 0) look for a partner: the first contact whose number
				// is not the own mobile.
				if (mm.getSessionClass() == 0) {
					List<ContactModel> contacts = mm.getContact();
					for (ContactModel contactModel : contacts) {
						if (!AppConfig.getMobile(context).equals(contactModel.getPhoneNum())) {
							chatusermobile = contactModel.getPhoneNum();
							jobOne.put("chatusermobile", contactModel.getPhoneNum());
							break;
						}
					}
				}
				// This re-puts the value found above; when none was found, org.json removes the
				// key for a null value, so group sessions carry no chatusermobile.
				jobOne.put("chatusermobile", chatusermobile);
				jsonArray.put(jobOne);
			}
			FileOutputStream fos = new FileOutputStream(sessionFile);
			fos.write(jsonArray.toString().getBytes());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			sessionFile = null;
		}
		return sessionFile;
	}

	/**
	 * Writes messages as a JSON array to backupDir/name/name.message. Type 3 is skipped, media
	 * paths are cut to file names, a media id of "0" is stored as "", and numbers are stored as
	 * strings for parseMessages. Any exception returns null.
	 */
	private static File writeMessageFile(Context context, List list, String messageName) {
		String stringPath = backupDir + messageName + "/" + messageName + ".message";
		File messageFile = null;
		try {
			messageFile = new File(stringPath);
			JSONArray jsonArray = new JSONArray();
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				MessageModel mm = (MessageModel) iterator.next();
				if (mm.getMsgType() == 3) {
					continue;
				}

				JSONObject jobOne = new JSONObject();
				jobOne.put("messageid", mm.getMessageId());
				jobOne.put("sessionid", mm.getSessionId());
				jobOne.put("srcmobile", mm.getWho());
				jobOne.put("content", mm.getContent());
				String medianame = "";
				if (StringUtil.isNotNullOrEmpty(mm.getMediaResource())) {
					int lastIndexOf = mm.getMediaResource().lastIndexOf("/");
					medianame = mm.getMediaResource().substring(lastIndexOf + 1);
				}
				jobOne.put("medianame", medianame);
				jobOne.put("apptimestamp", mm.getTime() + "");
				String mediaid = mm.getMediaContent();
				if ("0".equals(mediaid)) {
					mediaid = "";
				}
				jobOne.put("mediaid", mediaid);
				jobOne.put("mediatype", mm.getCategory() + "");
				jobOne.put("status", mm.getMsgStatus() + "");
				jsonArray.put(jobOne);
			}
			FileOutputStream fos = new FileOutputStream(messageFile);
			fos.write(jsonArray.toString().getBytes());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			messageFile = null;
		}
		return messageFile;
	}

	/**
	 * Creates the folder, queries all sessions and messages, writes the session file, then the
	 * message file, and zips the folder to backupDir + name + ".zip". The early returns still pass
	 * through finally, so no half-written folder stays behind.
	 */
	private static String performBackup(Context context) {
		File sessionFile = null;
		File messageFile = null;
		File folder = null;
		String path = "";

		try {
			String sessionName = timestampName();
			folder = new File(backupDir + sessionName);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			List<MessageSessionModel> sessionList = MsgDbDao.getInstance().queryAllMessageSession();
			List<MessageModel> messageList = MsgDbDao.getInstance().queryAllMessage();
			sessionFile = writeSessionFile(context, sessionList, sessionName);
			if (sessionFile == null) {
				return "";
			}
			messageFile = writeMessageFile(context, messageList, sessionName);
			if (messageFile == null) {
				return "";
			}
			path = backupDir + sessionName + ".zip";
			ZipUtils.zipFile(folder.getAbsolutePath(), path);

		} catch (Exception e) {
			e.printStackTrace();
			path = null;
		} finally {
			// the plain files and folder are removed once zipped or on failure
			if (sessionFile != null && sessionFile.exists()) {
				sessionFile.delete();
			}
			if (messageFile != null && messageFile.exists()) {
				messageFile.delete();
			}
			// Deleting a directory succeeds only when it is empty, which is why both files are
			// removed before the folder.
			if (folder != null && folder.exists()) {
				folder.delete();
			}
		}
		return path;
	}

	/**
	 * Each entry is the text of a {"n","p"} object, stored as a string inside the array. No
	 * contacts means "nodata" is returned before any file is created. Otherwise the zip is named
	 * after the file plus ".zip", and any failure returns "".
	 */
	private static String packBackupFile(Context context, File file) {
		String path = "";
		try {

			JSONArray jsbjectArray = new JSONArray();
			ContactManager cm = new ContactManager();
			Map<String, String> phoneKeyMap = ContactManager.getPhoneKeyMap(context);
			Set<String> keySet = phoneKeyMap.keySet();
			JSONObject array = null;
			for (String string : keySet) {
				array = new JSONObject();
				// The split limit of 2 keeps names containing "_" whole; only the first "_"
				// separates phone from name.
				String phone = string.split("_", 2)[0];
				String name = string.split("_", 2)[1];

				array.put("n", name);
				array.put("p", phone);
				jsbjectArray.put(array.toString());
			}

			if (jsbjectArray.length() == 0) {
				return "nodata";
			}

			FileOutputStream fos = null;
			fos = new FileOutputStream(file);
			fos.write(jsbjectArray.toString().getBytes());

			fos.flush();
			fos.close();
			path = backupDir + file.getName() + ".zip";
			ZipUtils.zipFile(file.getAbsolutePath(), path);

		} catch (Exception e) {
			e.printStackTrace();
			path = "";
		}
		return path;
	}

	/**
	 * Reads both files into memory, removes them and their folder, then parses the text. Local
	 * sessions are indexed by "partnerPhone_0" for single chats and "sessionId_1" for class 1;
	 * other classes are never matched, so they are always inserted. Backup messages are grouped by
	 * their sessionid, which must equal the id field of their backup session. Any exception is
	 * printed, and no refresh is broadcast.
	 */
	static void restoreFromFiles(Context context, String sessionName) {
		try {
			String sessionPath = backupDir + sessionName + "/" + sessionName + ".session";
			String messagePath = backupDir + sessionName + "/" + sessionName + ".message";
			String sessionText = readFileText(sessionPath);
			String messageText = readFileText(messagePath);

			File folder = new File(backupDir + sessionName);

			File sessionFile = new File(sessionPath);
			File messageFile = new File(messagePath);
			if (sessionFile != null & sessionFile.exists()) {
				sessionFile.delete();
			}
			if (messageFile != null & messageFile.exists()) {
				messageFile.delete();
			}
			if (folder != null & folder.exists()) {
				folder.delete();
			}
			JSONArray sessionArray = new JSONArray(sessionText);
			JSONArray messageArray = new JSONArray(messageText);

			List<MessageSessionModel> sessions = parseSessions(sessionArray);
			List<MessageModel> messages = parseMessages(messageArray, context);

			List<MessageSessionModel> allSessionList = MsgDbDao.getInstance().queryAllMessageSession();
			Map<String, MessageSessionModel> sessionMap = new HashMap<String, MessageSessionModel>();
			Map<String, List<MessageModel>> remoteMessageMap = new HashMap<String, List<MessageModel>>();

			for (MessageSessionModel localSession : allSessionList) {
				if (localSession.getSessionClass() == 0) {
					// For single chats the first contact of the local session provides the phone
					// part of the key.
					sessionMap.put(((ContactModel) localSession.getContact().get(0)).getPhoneNum() + "_" + localSession.getSessionClass(), localSession);
					String key = localSession.getSessionId() + "_" + localSession.getSessionClass();
				} else if (1 == localSession.getSessionClass()) {
					sessionMap.put(localSession.getSessionId() + "_" + localSession.getSessionClass(), localSession);
					String key = localSession.getSessionId() + "_" + localSession.getSessionClass();
				}
			}

			for (MessageModel message : messages) {
				if (remoteMessageMap.containsKey(message.getSessionId())) {
					remoteMessageMap.get(message.getSessionId()).add(message);
				} else {
					List<MessageModel> list = new ArrayList<MessageModel>();
					list.add(message);
					remoteMessageMap.put(message.getSessionId(), list);
				}
			}

			// A single chat with chatusermobile "P" looks for "P_0", so it merges with an existing
			// local chat with P instead of duplicating it.
			for (MessageSessionModel session : sessions) {
				String key;
				if (session.getSessionClass() == 0) {
					key = session.getChatusermobile() + "_" + session.getSessionClass();
				} else {
					key = session.getSessionId() + "_" + session.getSessionClass();
				}

				String insertId;
				if (sessionMap.containsKey(key)) {
					insertId = sessionMap.get(key).getId();
				} else {
					// Unmatched sessions are inserted under the own mobile, and the new row id is
					// used for their messages.
					insertId = MsgDbDao.getInstance().insertMessageFirst(session, AppConfig.getMobile(context));
				}

				// If no id came back, that session's messages are not restored.
				if (StringUtil.isNotNullOrEmpty(insertId)) {
					List<MessageModel> msgs = remoteMessageMap.get(session.getId());
					if (msgs != null) {
						for (MessageModel message : msgs) {
							// Messages are re-pointed from the backup session id to the local row
							// id before insertion.
							message.setSessionId(insertId);
							MsgDbDao.getInstance().insertMessage(message);
						}
					}
				}
			}

			// Tells the message list to reload everything after the restore.
			Intent intent = new Intent("com.rallevel.vxin.message.activity.LIST_REFRESH_ACTION");
			intent.putExtra("refleshall", true);
			context.sendBroadcast(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Lists stored backup records straight from CloudBackupStore, paging by the given limit and
	 * offset.
	 */
	public static List listLocalBackups(Context context, String limit, int offset) {
		CloudBackupStore store = CloudBackupStore.getInstance(context);
		List backups = store.queryBackups(limit, offset);
		return backups;
	}
}
