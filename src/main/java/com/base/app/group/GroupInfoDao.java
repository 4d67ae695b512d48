package com.base.app.group;

import android.content.Context;

import com.app.cache.store.GroupDao;

/**
 * Group look-ups of the message list: a group session's id is the group's id (TS_GROUP_NAME.UUID).
 */
public class GroupInfoDao {

	private static GroupInfoDao instance;

	public static synchronized GroupInfoDao getInstance() {
		if (instance == null) {
			instance = new GroupInfoDao();
		}
		return instance;
	}

	/**
	 * The media id of the group's icon ("" when the group is unknown or has none).
	 */
	public String getTelGroupId(Context context, String groupId) {
		return GroupDao.getInstance(context).getGroupImagePath(groupId);
	}
}
