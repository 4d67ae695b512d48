package com.b.a.a.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.app.cache.model.CallbackResult;
import com.b.a.a.util.JsonUtil;
import com.group.http.GroupHttp;
import com.rallevel.vxin.contacts.calllog.ContactsQuery;
import com.rallevel.vxin.utils.InstallStatusUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's own contacts as the contact engine sees them, and which of them use the app
 * (install_table of the app database, refreshed from the portal's install-status call).
 */
public class ContactManager {

	/** The phone contact with this number (or name); null when there is none. */
	public static Record findContact(Context context, String number) {
		return ContactsQuery.findContact(context, number);
	}

	/** Every phone contact as a key "phone_name" (value ""). */
	public static Map<String, String> getPhoneKeyMap(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		for (Object o : ContactsQuery.loadAllContacts(context)) {
			Record record = (Record) o;
			map.put(record.getPhoneNum() + "_" + record.getName(), "");
		}
		return map;
	}

	/** Records the numbers as users of the app, with their names from the map (number to name). */
	public static void saveInstalled(Context context, ArrayList numbers, Map names) {
		SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
		try {
			for (Object number : numbers) {
				db.delete("install_table", "install_phone=?", new String[] { String.valueOf(number) });
				ContentValues values = new ContentValues();
				values.put("install_phone", String.valueOf(number));
				Object name = names == null ? null : names.get(number);
				values.put("p_name", name == null ? "" : String.valueOf(name));
				db.insert("install_table", null, values);
			}
		} finally {
			DatabaseManager.getInstance(context).closeDatabase();
		}
	}

	public static void removeInstalled(Context context, ArrayList numbers) {
		SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
		try {
			for (Object number : numbers) {
				db.delete("install_table", "install_phone=?", new String[] { String.valueOf(number) });
			}
		} finally {
			DatabaseManager.getInstance(context).closeDatabase();
		}
	}

	/**
	 * Asks the portal which phone contacts use the app and records the answer; false when the
	 * call fails.
	 */
	public static boolean syncInstallStatus(Context context) {
		Map<String, String> names = new HashMap<String, String>();
		for (Object o : ContactsQuery.loadAllContacts(context)) {
			Record record = (Record) o;
			if (record.getPhoneNum() != null && record.getPhoneNum().length() > 0) {
				names.put(record.getPhoneNum(), record.getName());
			}
		}
		if (names.isEmpty()) {
			return true;
		}
		try {
			String reply = HttpUtil2.postGzip(GroupHttp.buildUserListRequest(names), ApiUrls.clientInstallStatusUrl());
			if (reply == null) {
				return false;
			}
			CallbackResult result = GroupHttp.parseGroupResult(reply);
			if (result.getResultCode() != 0) {
				return false;
			}
			ArrayList installed = new ArrayList();
			List users = JsonUtil.parseList(result.getText());
			for (Object user : users) {
				Object phone = user instanceof Map ? ((Map) user).get("phone") : user;
				if (phone != null && names.containsKey(String.valueOf(phone))) {
					installed.add(String.valueOf(phone));
				}
			}
			ArrayList others = new ArrayList(names.keySet());
			others.removeAll(installed);
			if (!installed.isEmpty()) {
				InstallStatusUtils.refreshInstall(context, installed, names, 1);
			}
			if (!others.isEmpty()) {
				InstallStatusUtils.refreshInstall(context, others, names, 0);
			}
			return true;
		} catch (Exception e) {
			LogUtil.log("syncInstallStatus: " + e);
			return false;
		}
	}
}
