/*
 * Handles group and contact push commands delivered as JSON. handlePushMessage parses the text
 * into a MessageInfo, drops any messageId already recorded in CmdMsgDao, then builds a title and
 * tip for each cmd and passes a Group and an optional member list to syncGroupOrMember. That
 * method either broadcasts the sync intent at once or first refreshes the group list through
 * GroupSyncCallback, which broadcasts on success. Contact commands and unknown commands delete
 * their SIP cache record directly instead.
 */
package com.rallevel.vxin.message.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.Record;
import com.app.cache.model.Group;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.message.call.MessageInfo;
import com.rallevel.vxin.utils.AppConfig;
import com.callarix.message.dao.CmdMsgDao;
import com.callarix.message.dao.SipMsgCacheDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推送消息处理类
 * 
 */
public class PushMessageHandler {

	/**
	 * Uses MessageInfo fields as slots: cmd goes to name, operator to time, operatorTime to
	 * address, messageId to extra. From objectives, groupId goes to phone, groupName to avatarUrl,
	 * groupUserId to content, groupUserName to sessionId and groupUserPhone to groupId. Callers
	 * must read these slots, not the field names; on a parse error, the fields set so far are
	 * kept.
	 */
	private static MessageInfo parseCmdMessage(String cmdMessage) {
		MessageInfo info = new MessageInfo();
		try {
			JSONObject object = new JSONObject(cmdMessage);

			String cmdInfo = object.optString("cmd");
			info.setName(cmdInfo == null ? "" : object.optString("cmd"));

			String operator = object.optString("operator");
			info.setTime(operator == null ? "" : object.optString("operator"));

			String operatorTime = object.optString("operatorTime");
			info.setAddress(operatorTime == null ? "" : object
					.optString("operatorTime"));

			String msgId = object.optString("messageId");
			info.setExtra(msgId == null ? "" : object.optString("messageId"));

			// Each objectives entry is an object with a key and a value; a later duplicate key
			// overwrites an earlier one. For example, [{"key":"groupId","value":"g1"}] gives phone
			// g1 and empty strings for the other four slots.
			JSONArray array = object.optJSONArray("objectives");
			HashMap<String, String> map = new HashMap<String, String>();
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					map.put(array.optJSONObject(i).optString("key"), array
							.optJSONObject(i).optString("value"));
				}
			}
			String groupId = map.containsKey("groupId") ? map.get("groupId")
					: "";
			info.setPhone(groupId);

			String groupName = map.containsKey("groupName") ? map
					.get("groupName") : "";
			info.setAvatarUrl(groupName);

			String groupUserId = map.containsKey("groupUserId") ? map
					.get("groupUserId") : "";
			info.setContent(groupUserId);

			String groupUserName = map.containsKey("groupUserName") ? map
					.get("groupUserName") : "";
			info.setSessionId(groupUserName);

			String groupUserPhone = map.containsKey("groupUserPhone") ? map
					.get("groupUserPhone") : "";
			info.setGroupId(groupUserPhone);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * With isnewGroup true, asks GroupContactManager.getGroups for the user's own mobile and
	 * leaves the broadcast to GroupSyncCallback. Otherwise it broadcasts the same intent
	 * immediately, using the Group exactly as the caller built it.
	 */
	public static void syncGroupOrMember(Context context, int action,
			Group group, List<Record> memberList, String title, String tips,
			boolean isnewGroup, String sipMsgCacheId) {
		try {
			if (isnewGroup) {
				GroupContactManager.getInstance().getGroups(context, true,
						AppConfig.getMobile(context),
						new GroupSyncCallback(action, title, tips, group,
								context, memberList, sipMsgCacheId));
			} else {
				Intent intent = new Intent();
				intent.setAction("com.callarix.chinamobile.contactscw.MSGsyncgroupandmemeber");
				intent.setPackage(context.getPackageName());
				intent.putExtra("action", action);
				intent.putExtra("title", title);// 提示
				if (group != null) {
					intent.putExtra("group", group);
					intent.putExtra("operatorTime", group.getOperatorTime());
				}
				if (memberList != null) {
					intent.putExtra("memberList", (ArrayList) memberList);// 成员列表
				}
				if (tips != null && tips.length() > 0) {
					intent.putExtra("tips", tips);
				}
				// Receivers get the cache id with the intent, because the record is not deleted on
				// this path.
				intent.putExtra("sipMsgCacheId", sipMsgCacheId);
				context.sendBroadcast(intent);
			}
		} catch (Exception e) {
			// Any exception while starting the sync deletes the SIP cache record, so the cache
			// loaders no longer find it.
			Log.e(null, "MsgSyncGroupOrMember error");
			e.printStackTrace();
			SipMsgCacheDao.getInstance(context).delete(sipMsgCacheId);
		}
	}

	/**
	 * Saves status 1 for the group and broadcasts group_change within this app's package. Every
	 * group command calls it: before the sync for most commands, but after it for addgroupuser and
	 * delgroupuser.
	 */
	private static void notifyGroupChanged(Context context, String groupId) {
		GroupContactManager.getInstance().saveGroupStatus(context, groupId, 1);
		Intent intent = new Intent();
		intent.setAction("com.callarix.chinamobile.contactscw.group_change");
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**
	 * sipMsgCacheId travels with the command so that whichever step finishes or rejects it can
	 * delete the cached record.
	 */
	public static void handlePushMessage(Context context, String cmdMessage,
			String sipMsgCacheId) {
		LogManager.logWithErrorFlag("PushUtils", "sipMsg", "推送msg"
				+ cmdMessage, false);

		String tip = null;
		String title = null;
		String groupId = "";
		String groupName = "";
		String ownPhone = "";

		MessageInfo info = PushMessageHandler.parseCmdMessage(cmdMessage);
		String cmd = info.getName();
		String messageId = info.getExtra();
		// The check and the insert share one lock on the class, so two deliveries of the same
		// messageId on different threads cannot both pass; the later one deletes its own cache
		// record and returns. The id is recorded before the command runs, so a command that fails
		// later still counts as seen.
		synchronized (PushMessageHandler.class) {
			boolean isExistCMD = CmdMsgDao.getInstance(context).isExistCmdMsg(
					messageId);
			if (isExistCMD) {
				Log.i(null, "sipmsgcache 通知已存在,删除,sipMsgCacheId=" + sipMsgCacheId);
				SipMsgCacheDao.getInstance(context).delete(sipMsgCacheId);
				return;
			} else {
				CmdMsgDao.getInstance(context).insert(messageId);
			}
		}
		// The action codes passed on are: 5 addgroup, 0 delgroup and removal of the user, 1
		// updgroup, 2 addgroupuser, 3 removal of another member, 4 updgroupuser. Each tips value
		// is messageId, an underscore, then the notice; for example, messageId m7 gives m7_
		// followed by the text.
		if ("addgroup".equalsIgnoreCase(cmd)) {
			groupId = info.getPhone();
			groupName = info.getAvatarUrl();
			ownPhone = info.getTime();
			// ownPhone is the operator value, which parseCmdMessage keeps in the time slot.
			tip = "您的朋友" + ownPhone + "邀请您加入项目组\"" + groupName + "\"";
			title = "项目组邀请通知";
			notifyGroupChanged(context, groupId);
			Group group = new Group();
			group.setGroupId(groupId);
			group.setOperatorTime(info.getAddress());

			syncGroupOrMember(context, 5,
					group, null, title, messageId + "_"
							+ tip, true, sipMsgCacheId);
		} else if ("delgroup".equalsIgnoreCase(cmd)) {
			groupId = info.getPhone();
			groupName = info.getAvatarUrl();
			tip = "您好，您所在的项目组\"" + groupName + "\"已解散。";
			title = "项目组解散通知";
			notifyGroupChanged(context, groupId);
			Group group = new Group();
			group.setGroupId(groupId);
			group.setGroupName(groupName);
			group.setOperatorTime(info.getAddress());
			// Syncs with isnewGroup false, so the broadcast goes out at once and carries the
			// pushed Group, including its name.
			GroupContactManager.getInstance().getGroupCount(context, groupId);
			syncGroupOrMember(context, 0,
					group, null, title, messageId + "_"
							+ tip, false, sipMsgCacheId);
		} else if ("updgroup".equalsIgnoreCase(cmd)) {
			groupId = info.getPhone();
			groupName = info.getAvatarUrl();
			tip = "您好，您所在的项目组\"" + groupName + "\"，已被重新编辑。";
			title = "项目组更改通知";
			notifyGroupChanged(context, groupId);
			Group group = new Group();
			group.setGroupId(groupId);
			group.setGroupName(groupName);
			group.setImagePath(info.getSender());
			group.setOperatorTime(info.getAddress());

			syncGroupOrMember(context, 1,
					group, null, title, messageId + "_"
							+ tip, true, sipMsgCacheId);
		} else if ("addgroupuser".equalsIgnoreCase(cmd)) {
			groupId = info.getPhone();
			groupName = info.getAvatarUrl();
			ownPhone = info.getTime();
			// getGroupId holds groupUserPhone here, so this compares the added member's phone with
			// the user's own mobile. When they match, the user is the one added, and the whole
			// group is fetched with no member list.
			if (AppConfig.getMobile(context).equals(info.getGroupId())) {
				// 当前用户是新加的成员,需要同步新加的群组
				tip = "您的朋友" + ownPhone + "邀请您加入项目组\"" + groupName + "\"";
				title = "项目组邀请通知";
				Group group = new Group();
				group.setGroupId(groupId);
				group.setOperatorTime(info.getAddress());
				syncGroupOrMember(context,
						2, group, null, title,
						messageId + "_" + tip, true, sipMsgCacheId);
			} else {
				// Another member was added; it is sent as a one-element list whose name is
				// groupUserName and whose phone is groupUserPhone.
				tip = "您好，您所在的项目组\"" + groupName + "\"，新增成员\"" + info.getSessionId() + "\"";
				title = "新增成员通知";
				groupName = info.getAvatarUrl();
				Group group = new Group();
				group.setGroupId(groupId);
				group.setOperatorTime(info.getAddress());
				List<Record> memberList = new ArrayList<Record>();
				Record contact = new Record();
				contact.setName(info.getSessionId());
				contact.setPhoneNum(info.getGroupId());
				memberList.add(contact);
				syncGroupOrMember(context, 2,
						group, memberList, title, messageId + "_"
								+ tip, true, sipMsgCacheId);
			}
			notifyGroupChanged(context, info.getPhone());
		} else if ("delgroupuser".equalsIgnoreCase(cmd)) {
			Group group = new Group();
			groupId = info.getPhone();
			group.setGroupId(groupId);
			group.setOperatorTime(info.getAddress());
			// If the removed member is the user, action 0 refreshes the group list before
			// broadcasting. Otherwise action 3 broadcasts immediately with the removed member as
			// the single list entry.
			if (AppConfig.getMobile(context).equals(info.getGroupId())) {
				// 当前用户是被删除的成员
				tip = "您已退出项目组\"" + info.getAvatarUrl() + "\"";
				title = "项目组退出通知";
				GroupContactManager.getInstance().getGroupCount(context,
						info.getPhone());
				syncGroupOrMember(context, 0,
						group, null, title, messageId + "_"
								+ tip, true, sipMsgCacheId);
			} else {
				tip = "您好，您所在的项目组\"" + info.getAvatarUrl() + "\"，删除了成员\""
						+ info.getSessionId() + "\"";
				title = "删除成员通知";
				groupName = info.getAvatarUrl();
				List<Record> memberList = new ArrayList<Record>();
				Record contact = new Record();
				contact.setName(info.getSessionId());
				contact.setPhoneNum(info.getGroupId());
				memberList.add(contact);
				GroupContactManager.getInstance().getGroupStatus(context,
						info.getPhone());
				syncGroupOrMember(context, 3,
						group, memberList, title, messageId + "_"
								+ tip, false, sipMsgCacheId);
			}
			notifyGroupChanged(context, info.getPhone());
		} else if ("updgroupuser".equalsIgnoreCase(cmd)) {
			groupId = info.getPhone();
			groupName = info.getAvatarUrl();
			// Both cases send action 4 with the edited member as a single list entry; only the tip
			// text differs.
			if (AppConfig.getMobile(context).equals(info.getGroupId())) {
				tip = "您所在项目组\"" + groupName + "\"中的信息已被编辑";
			} else {
				tip = "您好，您所在的项目组\"" + groupName + "\"，中的成员\""
						+ info.getSessionId() + "\"的信息已被编辑";
			}
			title = "成员修改通知";
			Group group = new Group();
			notifyGroupChanged(context, groupId);
			group.setGroupId(groupId);
			group.setOperatorTime(info.getAddress());
			List<Record> memberList = new ArrayList<Record>();
			Record contact = new Record();
			contact.setName(info.getSessionId());
			contact.setPhoneNum(info.getGroupId());
			memberList.add(contact);
			syncGroupOrMember(context, 4,
					group, memberList, title, messageId + "_"
							+ tip, true, sipMsgCacheId);
		} else if ("updcompany".equalsIgnoreCase(cmd)) {
			// The tip is only logged. No group sync follows, so the cache record is deleted here,
			// then SYNCCONTACT is broadcast.
			tip = "您好，您的掌中运维有更新，请及时更新";
			SipMsgCacheDao.getInstance(context).delete(sipMsgCacheId);
			broadcastContactSync(context, true);
		} else if ("updcustomer".equalsIgnoreCase(cmd)) {
			tip = "您好，您的客户通讯录有更新，请及时更新";
			SipMsgCacheDao.getInstance(context).delete(sipMsgCacheId);
			broadcastContactSync(context, true);
		} else {
			// An unknown or missing cmd (parsed as empty) deletes its cache record and returns
			// before the final log line.
			SipMsgCacheDao.getInstance(context).delete(sipMsgCacheId);
			Log.v("pushmessage", "" + "-----cmd" + cmdMessage);
			return;
		}
		Log.v("pushmessage", "" + tip + "-----cmd" + cmdMessage);
	}

	/**
	 * Both shown callers pass true.
	 */
	private static void broadcastContactSync(Context context,
			boolean isNewContacts) {
		Intent intent = new Intent();
		intent.setAction("com.callarix.chinamobile.contactscw.SYNCCONTACT");
		intent.setPackage(context.getPackageName());
		intent.putExtra("isnewContacts", isNewContacts);
		context.sendBroadcast(intent);
	}
}
