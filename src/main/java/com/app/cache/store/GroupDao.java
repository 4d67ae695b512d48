/*
 * Reads and writes a local SQLite cache of groups, their members and per-group timestamps, held in
 * the tables TS_GROUP_NAME, TS_GROUP_USER and dataVersion. Callers reach one shared GroupDao
 * through getInstance. Each public method opens the database through DatabaseManager, runs its
 * query or update, and calls releaseDatabase in a finally block. Group rows are copied column by
 * column into Group objects and member rows into Record objects. Some methods call others that
 * open and release on their own, so open/release pairs nest: queryGroups and getGroupDetail call
 * countUsersPerGroup, and saveDataVersion and updateDataVersion call hasDataVersion. Reads catch
 * exceptions from their query and return an empty list, empty string, null or false, while
 * updateGroup, updateUsersInstall, deleteGroup and deleteGroupUsers let them reach the caller.
 */
package com.app.cache.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.b.a.a.cache.DatabaseManager;
import com.b.a.a.cache.Record;
import com.app.cache.model.Group;
import com.b.a.a.util.AppConfig2;
import com.b.a.a.util.StringUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GroupDao {
	/**
	 * Context stored by the constructor, and so by the first getInstance call; every
	 * DatabaseManager lookup in this class uses it.
	 */
	private Context context;
	/**
	 * Created lazily by getInstance and never replaced afterwards.
	 */
	private static GroupDao instance = null;

	private GroupDao(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so two threads cannot both see null and build two instances. Only the first
	 * call constructs the object, so the context passed on any later call is ignored.
	 */
	public static synchronized GroupDao getInstance(Context context) {
		if (instance == null) {
			instance = new GroupDao(context);
		}
		return instance;
	}

	/**
	 * Both helpers make the same openDatabase call, so a method that writes through
	 * getReadableDatabase, as several below do, gets the same database as one using
	 * getWritableDatabase.
	 */
	private synchronized SQLiteDatabase getWritableDatabase() {
		return DatabaseManager.getInstance(context).openDatabase();
	}

	private synchronized SQLiteDatabase getReadableDatabase() {
		return DatabaseManager.getInstance(context).openDatabase();
	}

	/**
	 * Every open in this class is matched by one call to this, placed in a finally block so it
	 * also runs when the query throws.
	 */
	private synchronized void releaseDatabase() {
		DatabaseManager.getInstance(context).closeDatabase();
	}

	/**
	 * 获取最后更新的群组时间
	 */
	public String getTimestamp() {
		// "-999" is the groupid key that holds the group-list timestamp in dataVersion;
		// getDataVersionJson treats the same key as a request for every row.
		return getTimestamp("-999");
	}

	/**
	 * 获取最后更新的群组用户时间
	 */
	public String getTimestamp(String groupid) {
		// Stays empty when no dataVersion row matches groupid or the query throws.
		String timestamp = "";
		Cursor c = null;
		SQLiteDatabase db = getReadableDatabase();
		try {
			c = db.query("dataVersion",
					new String[] { "timestamp" },
					"groupid=?",
					new String[] { groupid }, null, null, null);
			// Only the first matching row is read, even if several rows share the groupid.
			if (c != null && c.getCount() > 0 && c.moveToNext()) {
				timestamp = c.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (c != null)
				c.close();
			releaseDatabase();
		}
		return timestamp;

	}

	/**
	 * 设置群组状态
	 */
	public String setGroupState(String groupId, int flag) {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			ContentValues cv = new ContentValues();
			// The int flag is stored as given. queryGroups sorts on GROUP_STATE DESC, so groups
			// with a higher flag are listed first.
			cv.put("GROUP_STATE", flag);

			db.update("TS_GROUP_NAME", cv,
					"UUID=?",
					new String[] { groupId });

		} catch (Exception e) {

		} finally {
			releaseDatabase();
		}
		// The return value is always "", whether or not the update matched a row. Exceptions are
		// dropped without being printed.
		return "";

	}

	/**
	 * 获取所有群组
	 */
	public List queryGroups(String isDefault, String userId) {
		List groups = new ArrayList();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = null;
		try {
			// A null selection and null arguments make the query return every group row.
			String where = null;
			String[] values = null;
			// The filter applies only when isDefault is "1"; it then selects rows with type "1"
			// and p_id equal to userId. Any other value, including the null passed by
			// getAllGroups, returns all groups.
			if (null != isDefault && "1".equals(isDefault)) {
				where = "type = ? and p_id = ?";
				values = new String[] { isDefault, userId };

			}
			// Higher GROUP_STATE values come first, and ties are ordered by FNAME_FPY_NUM
			// ascending.
			c = db.query("TS_GROUP_NAME", null, where,
					values, null, null,
					"GROUP_STATE DESC,FNAME_FPY_NUM asc");

			// Member counts for all groups are fetched once, before the loop, through a nested
			// open and release, instead of one query per row.
			HashMap<String, Integer> counts = countUsersPerGroup();
			if (c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
					Group vo = new Group();
					vo.setGroupId(c.getString(c
							.getColumnIndex("UUID")));// UUID
					vo.setCreator(c.getString(c
							.getColumnIndex("CREATE_USER")));// 创建人
					vo.setNamePinyinNumber(c.getString(c
							.getColumnIndex("FNAME_FPY_NUM")));// 群组名称全拼数字
					vo.setGroupName(c.getString(c
							.getColumnIndex("GROUP_NAME")));// 群组名称
					vo.setGroupRemark(c.getString(c
							.getColumnIndex("GROUP_REMARK")));// 群组描述
					vo.setGroupStatus(c
							.getString(c
									.getColumnIndex("GROUP_STATUS")));// 群组属性状态
					vo.setCreateTime(c.getString(c
							.getColumnIndex("CREATE_DATE")));// 群组创建时间
					vo.setQpName(c.getString(c
							.getColumnIndex("QPNAME")));// 群组名称全拼
					vo.setSpName(c.getString(c
							.getColumnIndex("SPNAME")));// 群组名称简拼
					vo.setUserName(c.getString(c
							.getColumnIndex("USERNAME")));// 用户姓名
					vo.setUpdateFromNet(c.getInt(c
							.getColumnIndex("GROUP_STATE")));// 状态
					vo.setImagePath(c.getString(c
							.getColumnIndex("image_path")));
					// The lookup uses the UUID set just above. A group with no rows in
					// TS_GROUP_USER has no key in counts, so get yields null for it.
					vo.setMemberCount(counts.get(vo.getGroupId()));
					vo.setAssetId(c.getString(c
							.getColumnIndex("assetId")));
					vo.setProjectId(c.getString(c
							.getColumnIndex("p_id")));
					vo.setGroupType(c.getString(c
							.getColumnIndex("type")));
					vo.setProjectName(c.getString(c
							.getColumnIndex("p_name")));
					groups.add(vo);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (c != null)
				c.close();
			releaseDatabase();
		}
		return groups;

	}

	/**
	 * 获取某个群组的所有用户
	 */
	public List queryGroupUsers(String groupId, boolean isJTsp) {

		List groups = new ArrayList();
		SQLiteDatabase db = getReadableDatabase();

		String sql = "";
		// With isJTsp set, only members whose INSTALL column is 1 are returned.
		if (isJTsp) {
			sql = " and INSTALL=1 ";
		}
		Cursor c = null;
		try {
			// groupId is bound as a parameter, while the optional INSTALL clause is fixed text
			// appended to the selection. Members come back ordered by FNAME_FPY_NUM ascending.
			c = db.query("TS_GROUP_USER", null,
					"GROUP_ID=?" + sql,
					new String[] { groupId }, null, null,
					"FNAME_FPY_NUM ASC ");
			if (c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
					Record vo = new Record();
					vo.setIdInGroup(c.getString(c
							.getColumnIndex("GU_UUID")));// uuid
					vo.setKind(c.getString(c
							.getColumnIndex("GROUP_ID")));// 群组ID
					// userType is fixed at "2" here instead of being read from the USERTYPE
					// column, as searchGroupUsers and getGroupUser do.
					vo.setUserType("2");// 用户类型
					vo.setName(c.getString(c
							.getColumnIndex("DISPLAYNAME")));// 用户姓名
					vo.setPhoneNum(c.getString(c
							.getColumnIndex("USER_ACCOUNT")));// 用户账号
					vo.setUserStatus(c.getString(c
							.getColumnIndex("USER_STATUS")));// 用户状态
					vo.setCreateDate(c.getString(c
							.getColumnIndex("CREATE_DATE")));// 用户创建时间
					vo.setCreateUser(c.getString(c
							.getColumnIndex("CREATE_USER")));// 创建人
					vo.setMemberRemark(c.getString(c
							.getColumnIndex("GU_REMARK")));// 备注
					vo.setAdmin(c.getString(c
							.getColumnIndex("ISAUT")));// 是否管理用户
					vo.setInstall(c.getInt(c
							.getColumnIndex("INSTALL")));// 是否使用该终端
					// SPNAME feeds both firstPinyin and the index letter worked out below.
					String spname = c.getString(c
							.getColumnIndex("SPNAME"));
					vo.setFirstPinyin(spname);
					// The first SPNAME character becomes the index letter. A–Z is kept, a–z is
					// upper-cased, and anything else becomes "#". For example, "zs" gives "Z" and
					// "3x" gives "#". An empty SPNAME leaves section and indexLetter unset.
					char[] nameCharArray = spname.toCharArray();
					if (nameCharArray != null && nameCharArray.length > 0) {
						if (nameCharArray[0] > 64 && nameCharArray[0] < 91) {
							vo.setSection(String.valueOf(nameCharArray[0]));
							vo.setIndexLetter(String.valueOf(nameCharArray[0]));
						} else if (nameCharArray[0] > 96 && nameCharArray[0] < 123) {
							vo.setSection(String.valueOf(nameCharArray[0])
									.toUpperCase());
							vo.setIndexLetter(String.valueOf(nameCharArray[0])
									.toUpperCase());
						} else {
							vo.setSection("#");
							vo.setIndexLetter("#");
						}
					}
					vo.setFirstPinyin(spname);
					vo.setFullPinyinNumber(c.getInt(c
							.getColumnIndex("FNAME_FPY_NUM")));// 用户姓名全拼数字

					vo.setFullPinyin(c.getString(c
							.getColumnIndex("QPNAME")));// 用户全拼
					// caption and company are both filled from the COMPANY column.
					vo.setCaption(c.getString(c
							.getColumnIndex("COMPANY")));// 用户公司
					vo.setCompany(c.getString(c
							.getColumnIndex("COMPANY")));// 用户公司
					vo.setDepartment(c.getString(c
							.getColumnIndex("DEPARTMENT")));// 用户部门
					vo.setJobProfession(c.getString(c
							.getColumnIndex("JOBPROFESSION")));// 用户职务
					// brief is filled from the ISJTUSER column.
					vo.setBrief(c.getString(c
							.getColumnIndex("ISJTUSER")));
					// Every Record built in this class gets contactType "4".
					vo.setContactType("4");
					groups.add(vo);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (c != null)
				c.close();
			releaseDatabase();
		}
		return groups;

	}

	/**
	 * 更新某个群组信息
	 * 
	 * @param groupid
	 *            群组ID
	 * @param cv
	 *            包含更新信息的ContentValues
	 */
	public void updateGroup(ContentValues cv, String groupid) {
		// There is no catch here, so an exception from update reaches the caller.
		SQLiteDatabase db = getWritableDatabase();
		try {
			// cv is passed through unchanged. Only the row whose UUID equals groupid is updated,
			// and columns missing from cv keep their values.
			db.update("TS_GROUP_NAME", cv,
					"UUID=?", new String[] { groupid });
		} finally {
			releaseDatabase();
		}
	}

	/**
	 * 批量更新用户是否使用该终端状态
	 * 
	 * @param userids
	 *            需要更新的用户id
	 * @param isInstall
	 *            是否使用该终端
	 */
	public void updateUsersInstall(ArrayList userids, int isInstall) {
		// Builds one "?" per id. For ids [a, b, c] the loop yields "?,?,?" with args {a, b, c}, so
		// the ids are bound as parameters and only the int isInstall is joined into the SQL text.
		StringBuffer bf = new StringBuffer();
		String[] args = new String[userids.size()];
		int index = 0;
		for (String userid : (ArrayList<String>) userids) {
			args[index] = userid;
			// No comma is added after the last placeholder, which keeps the IN list well formed.
			if (index != userids.size() - 1) {
				bf.append("?").append(",");
			} else {
				bf.append("?");
			}
			index++;
		}
		// Rows are matched by user_account, so every ts_group_user row for that account changes,
		// in whichever groups it appears.
		String sql = "update ts_group_user set install=" + isInstall
				+ " where user_account in(" + bf + ")";
		SQLiteDatabase db = getReadableDatabase();
		try {
			// The statement runs only when a database was returned. An exception from execSQL is
			// not caught and reaches the caller after release.
			if (db != null) {
				db.execSQL(sql, args);
			}
		} finally {
			releaseDatabase();
		}
	}

	public void executeBatch(List sqls) {
		// A null or empty list returns before the database is opened, so no release is needed on
		// that path.
		if (null == sqls || sqls.size() == 0) {
			return;
		}

		SQLiteDatabase db = getWritableDatabase();
		// All statements run in one transaction, so successful statements are committed together.
		db.beginTransaction();
		try {
			Iterator iterator = sqls.iterator();
			while (iterator.hasNext()) {
				String sql = (String) iterator.next();
				// Each statement has its own catch. A failing statement is printed and skipped,
				// the loop goes on, and the transaction is still marked successful, so the
				// statements that did succeed are committed.
				try {
					db.execSQL(sql);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {

		} finally {
			// endTransaction commits if setTransactionSuccessful was reached and rolls back
			// otherwise. It must run before releaseDatabase, while the database is still open.
			db.endTransaction();
			releaseDatabase();
		}

	}

	/**
	 * 获取某个群组的Timestamp json格式
	 * 
	 */

	public String getDataVersionJson(String groupid) {
		// Built by hand as text. The result stays "" when no row matches, or when groupid is null
		// and equals throws inside the try.
		StringBuilder json = new StringBuilder();

		SQLiteDatabase db = getReadableDatabase();
		Cursor c = null;
		try {
			// The "-999" key asks for every dataVersion row as a grouplist array, not only the row
			// stored under "-999".
			if (groupid.equals("-999")) {
				c = db.query("dataVersion",
						new String[] { "groupid",
								"timestamp",
								"group_time" }, null,
						null, null, null, null);
				// An empty dataVersion table gives "", not an empty grouplist.
				if (c != null && c.getCount() > 0) {
					StringBuilder groupJson = new StringBuilder();
					json.append("{\"grouplist\":[");
					while (c.moveToNext()) {
						String groupId = c
								.getString(c
										.getColumnIndex("groupid"));
						String groupTime = c
								.getString(c
										.getColumnIndex("group_time"));
						String teamTime = c
								.getString(c
										.getColumnIndex("timestamp"));
						groupJson.append("{");
						// Values are written raw, without quotes. For example, groupid 12,
						// group_time 100 and timestamp 200 give
						// {"groupid":12,"grouptime":100,"membertime":200}.
						groupJson.append("\"groupid\":" + groupId + ",");
						groupJson.append("\"grouptime\":" + groupTime + ",");
						groupJson.append("\"membertime\":" + teamTime);
						groupJson.append("}");
						// A comma follows every object and the last one is removed after the loop.
						// Two rows give {"grouplist":[{...},{...}]}.
						groupJson.append(",");

					}
					if (groupJson.length() > 0)
						groupJson.deleteCharAt(groupJson.length() - 1);
					json.append(groupJson);
					json.append("]}");
				}

			} else {
				c = db.query("dataVersion",
						new String[] { "groupid",
								"timestamp",
								"group_time" },
						"groupid=?",
						new String[] { groupid }, null, null, null);
				// For a single group the object is returned on its own, with the same three fields
				// and no grouplist wrapper.
				if (c != null && c.getCount() > 0) {
					json.append("{");
					if (c.moveToNext()) {
						String groupId = c
								.getString(c
										.getColumnIndex("groupid"));
						String groupTime = c
								.getString(c
										.getColumnIndex("group_time"));
						String teamTime = c
								.getString(c
										.getColumnIndex("timestamp"));

						json.append("\"groupid\":" + groupId + ",");
						json.append("\"grouptime\":" + groupTime + ",");
						json.append("\"membertime\":" + teamTime);
					}
					json.append("}");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (c != null)
				c.close();
			releaseDatabase();
		}
		return json.toString();

	}

	/**
	 * 获取所有群组
	 * 
	 */
	public List getAllGroups() {
		// Passing null for isDefault skips the type and p_id filter, so all groups come back
		// ordered as in queryGroups.
		return queryGroups(null, null);

	}

	/**
	 * 在某个群组中搜索用户
	 */
	public List searchGroupUsers(String groupId, String userInfo) {

		List groups = new ArrayList();
		SQLiteDatabase db = getReadableDatabase();

		Cursor c = null;
		try {
			// The search column depends on what StringUtil2 reports about userInfo: digits search
			// USER_ACCOUNT, letters search QPNAME or SPNAME, and anything else searches
			// DISPLAYNAME.
			if (StringUtil2.isDigitsOnly(userInfo)) {
				// The % on both sides makes it a substring match; "138" finds any account
				// containing 138. Grouping by USER_ACCOUNT gives one row per account within the
				// group.
				c = db.rawQuery("select * from TS_GROUP_USER where GROUP_ID=?"
						+ " and USER_ACCOUNT like ?"
						+ " group by USER_ACCOUNT order by QPNAME asc",
						new String[] { groupId, "%" + userInfo + "%" });
			} else if (StringUtil2.isLetters(userInfo)) {
				c = db.rawQuery("select * from TS_GROUP_USER where GROUP_ID=?"
						+ " and (QPNAME like ?"
						+ " or SPNAME like ?"
						+ ") group by USER_ACCOUNT order by QPNAME asc",
						new String[] { groupId, "%" + userInfo + "%",
								"%" + userInfo + "%" });
			} else {
				c = db.rawQuery("select * from TS_GROUP_USER where GROUP_ID=?"
						+ " and DISPLAYNAME like ?"
						+ " group by USER_ACCOUNT order by QPNAME asc",
						new String[] { groupId, "%" + userInfo + "%" });
			}

			// There is no getCount check, and moveToNext on an empty cursor returns false, so no
			// rows gives an empty list.
			if (c != null) {
				while (c.moveToNext()) {
					Record vo = new Record();
					vo.setIdInGroup(c.getString(c
							.getColumnIndex("GU_UUID")));// uuid
					vo.setKind(c.getString(c
							.getColumnIndex("GROUP_ID")));// 群组ID
					// userType is read from the USERTYPE column here, unlike queryGroupUsers,
					// which fixes it at "2".
					vo.setUserType(c.getString(c
							.getColumnIndex("USERTYPE")));// 用户类型
					vo.setName(c.getString(c
							.getColumnIndex("DISPLAYNAME")));// 用户姓名
					vo.setPhoneNum(c.getString(c
							.getColumnIndex("USER_ACCOUNT")));// 用户账号
					vo.setUserStatus(c.getString(c
							.getColumnIndex("USER_STATUS")));// 用户状态
					vo.setCreateDate(c.getString(c
							.getColumnIndex("CREATE_DATE")));// 用户创建时间
					vo.setCreateUser(c.getString(c
							.getColumnIndex("CREATE_USER")));// 创建人
					vo.setMemberRemark(c.getString(c
							.getColumnIndex("GU_REMARK")));// 备注
					vo.setAdmin(c.getString(c
							.getColumnIndex("ISAUT")));// 是否管理用户

					vo.setFirstPinyin(c.getString(c
							.getColumnIndex("SPNAME")));// 用户姓名简拼
					vo.setFullPinyinNumber(c.getInt(c
							.getColumnIndex("FNAME_FPY_NUM")));// 用户姓名全拼数字
					vo.setFullPinyin(c.getString(c
							.getColumnIndex("QPNAME")));// 用户全拼
					vo.setCompany(c.getString(c
							.getColumnIndex("COMPANY")));// 用户公司
					vo.setDepartment(c.getString(c
							.getColumnIndex("DEPARTMENT")));// 用户部门
					vo.setJobProfession(c.getString(c
							.getColumnIndex("JOBPROFESSION")));// 用户职务
					vo.setBrief(c.getString(c
							.getColumnIndex("ISJTUSER")));
					vo.setInstall(c.getInt(c
							.getColumnIndex("INSTALL")));// 是否使用该终端
					vo.setContactType("4");
					groups.add(vo);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (c != null)
				c.close();
			releaseDatabase();
		}
		return groups;

	}

	/**
	 * 批量搜索用户
	 */
	public List searchUsers(String userInfo, boolean isJTsp) {

		List groups = new ArrayList();
		SQLiteDatabase db = getReadableDatabase();

		Cursor c = null;
		String sql = "";
		// With isJTsp set, the INSTALL=1 clause is joined into every branch below after its like
		// condition.
		if (isJTsp) {
			sql = " and INSTALL=1 ";
		}
		try {
			if (StringUtil2.isDigitsOnly(userInfo)) {
				// The left join keeps members whose GROUP_ID has no row in TS_GROUP_NAME. Without
				// a group by, a person in several groups appears once per group, ordered by group
				// FNAME_FPY_NUM and then by member FNAME_FPY_NUM.
				c = db.rawQuery(
						"select u.GU_UUID,u.GROUP_ID,u.DISPLAYNAME,u.USER_ACCOUNT,u.USER_STATUS,u.CREATE_DATE,u.CREATE_USER,u.GU_REMARK,u.ISAUT,u.SPNAME,u.FNAME_FPY_NUM,u.QPNAME,u.COMPANY,u.DEPARTMENT,u.JOBPROFESSION,u.ISJTUSER,u.INSTALL,g.GROUP_NAME,g.FNAME_FPY_NUM from TS_GROUP_USER u left join TS_GROUP_NAME g on u.GROUP_ID=g.UUID where u.USER_ACCOUNT like ? "
								+ sql
								+ "  order by g.FNAME_FPY_NUM asc,u.FNAME_FPY_NUM asc",
						new String[] { "%" + userInfo + "%" });
			} else if (StringUtil2.isLetters(userInfo)) {
				// The parentheses around the two like clauses keep the appended INSTALL condition
				// applied to both of them.
				c = db.rawQuery(
						"select  u.GU_UUID,u.GROUP_ID,u.DISPLAYNAME,u.USER_ACCOUNT,u.USER_STATUS,u.CREATE_DATE,u.CREATE_USER,u.GU_REMARK,u.ISAUT,u.SPNAME,u.FNAME_FPY_NUM,u.QPNAME,u.COMPANY,u.DEPARTMENT,u.JOBPROFESSION,u.ISJTUSER,u.INSTALL,g.GROUP_NAME,g.FNAME_FPY_NUM "
								+ " from TS_GROUP_USER u left join TS_GROUP_NAME g on u.GROUP_ID=g.UUID "
								+ " where (u.QPNAME"
								+ " like ?"
								+ " or u.SPNAME"
								+ " like ?"
								+ ") "
								+ " "
								+ sql
								+ " order by g.FNAME_FPY_NUM asc,u.FNAME_FPY_NUM asc",
						new String[] { "%" + userInfo + "%",
								"%" + userInfo + "%" });
			} else {
				c = db.rawQuery(
						"select  u.GU_UUID,u.GROUP_ID,u.DISPLAYNAME,u.USER_ACCOUNT,u.USER_STATUS,u.CREATE_DATE,u.CREATE_USER,u.GU_REMARK,u.ISAUT,u.SPNAME,u.FNAME_FPY_NUM,u.QPNAME,u.COMPANY,u.DEPARTMENT,u.JOBPROFESSION,u.ISJTUSER,u.INSTALL,g.GROUP_NAME,g.FNAME_FPY_NUM "
								+ " from TS_GROUP_USER u left join TS_GROUP_NAME g on u.GROUP_ID=g.UUID "
								+ " where u.DISPLAYNAME like ? "
								+ " "
								+ sql
								+ "  order by g.FNAME_FPY_NUM asc,u.FNAME_FPY_NUM asc",
						new String[] { "%" + userInfo + "%" });
			}

			if (c != null) {
				while (c.moveToNext()) {
					Record vo = new Record();
					vo.setIdInGroup(c.getString(c
							.getColumnIndex("GU_UUID")));// uuid
					vo.setKind(c.getString(c
							.getColumnIndex("GROUP_ID")));// 群组ID
					vo.setUserType("2");// 用户类型
					vo.setName(c.getString(c
							.getColumnIndex("DISPLAYNAME")));// 用户姓名
					vo.setPhoneNum(c.getString(c
							.getColumnIndex("USER_ACCOUNT")));// 用户账号
					vo.setUserStatus(c.getString(c
							.getColumnIndex("USER_STATUS")));// 用户状态
					vo.setCreateDate(c.getString(c
							.getColumnIndex("CREATE_DATE")));// 用户创建时间
					vo.setCreateUser(c.getString(c
							.getColumnIndex("CREATE_USER")));// 创建人
					vo.setMemberRemark(c.getString(c
							.getColumnIndex("GU_REMARK")));// 备注
					vo.setAdmin(c.getString(c
							.getColumnIndex("ISAUT")));// 是否管理用户

					vo.setFirstPinyin(c.getString(c
							.getColumnIndex("SPNAME")));// 用户姓名简拼
					vo.setFullPinyinNumber(c.getInt(c
							.getColumnIndex("FNAME_FPY_NUM")));// 用户姓名全拼数字
					vo.setFullPinyin(c.getString(c
							.getColumnIndex("QPNAME")));// 用户全拼
					vo.setCompany(c.getString(c
							.getColumnIndex("COMPANY")));// 用户公司
					vo.setCaption(c.getString(c
							.getColumnIndex("COMPANY")));// 用户公司
					vo.setDepartment(c.getString(c
							.getColumnIndex("DEPARTMENT")));// 用户部门
					vo.setJobProfession(c.getString(c
							.getColumnIndex("JOBPROFESSION")));// 用户职务
					vo.setBrief(c.getString(c
							.getColumnIndex("ISJTUSER")));
					vo.setInstall(c.getInt(c
							.getColumnIndex("INSTALL")));// 是否使用该终端
					vo.setContactType("4");
					// GROUP_NAME comes from the joined group row and is null when the left join
					// found no group.
					String groupName = c.getString(c
							.getColumnIndex("GROUP_NAME"));// 群组名称
					// The group name travels in extra, so a caller can show which group each hit
					// belongs to.
					vo.setExtra(groupName);
					groups.add(vo);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (c != null)
				c.close();
			releaseDatabase();
		}
		return groups;

	}

	/**
	 * 删除某个群组
	 */
	public int deleteGroup(String uuid) {
		// There is no catch here, so an exception from delete reaches the caller. Users and
		// the dataVersion row for the group are not removed by this call.
		try {
			return getWritableDatabase().delete(
					"TS_GROUP_NAME",
					"UUID=?", new String[] { uuid });
		} finally {
			releaseDatabase();
		}
	}

	/**
	 * 获取某个群组下的用户
	 */
	public Record getGroupUser(String groupId, String userId) {
		Record vo = null;
		SQLiteDatabase db = getReadableDatabase();

		Cursor c = null;
		try {
			// Both groupId and userId must match; the account is compared exactly, not with like.
			c = db.query("TS_GROUP_USER", null,
					"GROUP_ID=? and USER_ACCOUNT =?",
					new String[] { groupId, userId }, null, null, null);

			// Only the first matching row is read, and null is returned when none matches or the
			// query throws.
			if (c.moveToFirst()) {
				vo = new Record();
				vo.setIdInGroup(c.getString(c
						.getColumnIndex("GU_UUID")));// uuid
				vo.setKind(c.getString(c
						.getColumnIndex("GROUP_ID")));// 群组ID
				vo.setUserType(c.getString(c
						.getColumnIndex("USERTYPE")));// 用户类型
				vo.setName(c.getString(c
						.getColumnIndex("DISPLAYNAME")));// 用户姓名
				vo.setPhoneNum(c.getString(c
						.getColumnIndex("USER_ACCOUNT")));// 用户账号
				vo.setUserStatus(c.getString(c
						.getColumnIndex("USER_STATUS")));// 用户状态
				vo.setCreateDate(c.getString(c
						.getColumnIndex("CREATE_DATE")));// 用户创建时间
				vo.setCreateUser(c.getString(c
						.getColumnIndex("CREATE_USER")));// 创建人
				vo.setMemberRemark(c.getString(c
						.getColumnIndex("GU_REMARK")));// 备注
				vo.setAdmin(c.getString(c
						.getColumnIndex("ISAUT")));// 是否管理用户

				vo.setFirstPinyin(c.getString(c
						.getColumnIndex("SPNAME")));// 用户姓名简拼
				vo.setFullPinyinNumber(c.getInt(c
						.getColumnIndex("FNAME_FPY_NUM")));// 用户姓名全拼数字
				vo.setFullPinyin(c.getString(c
						.getColumnIndex("QPNAME")));// 用户全拼

				vo.setCompany(c.getString(c
						.getColumnIndex("COMPANY")));// 用户公司
				vo.setDepartment(c.getString(c
						.getColumnIndex("DEPARTMENT")));// 用户部门
				vo.setJobProfession(c.getString(c
						.getColumnIndex("JOBPROFESSION")));// 用户职务
				vo.setBrief(c.getString(c
						.getColumnIndex("ISJTUSER")));
				vo.setInstall(c.getInt(c
						.getColumnIndex("INSTALL")));// 是否使用该终端
				vo.setContactType("4");
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
			releaseDatabase();
		}
		return vo;

	}

	/**
	 * 清空时间戳
	 */
	public void clearDataVersions() {
		try {
			// The null selection removes every row, including the "-999" group-list row, so
			// getTimestamp returns "" until saveDataVersion runs again.
			getWritableDatabase().delete(
					"dataVersion", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseDatabase();
		}

	}

	/**
	 * 删除某个群组下所有用户
	 */
	public int deleteGroupUsers(String groupId) {
		// There is no catch here, so an exception from delete reaches the caller.
		try {
			return getWritableDatabase().delete(
					"TS_GROUP_USER",
					"GROUP_ID=?",
					new String[] { groupId });
		} finally {
			releaseDatabase();
		}
	}

	/**
	 * 获取所有群组uuid
	 * 
	 */
	public List getGroupUuids() {
		// Holds only the UUID column of each group, in the order the query returns.
		List list = new ArrayList();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = null;
		try {
			// All columns are fetched but only UUID is read. Rows are ordered by UUID descending,
			// compared as stored values.
			c = db.query("TS_GROUP_NAME", null, null, null,
					null, null, "UUID DESC");

			if (c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
					String uuid = c.getString(c
							.getColumnIndex("UUID"));
					list.add(uuid);

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (c != null)
				c.close();
			releaseDatabase();
		}

		return list;

	}

	/**
	 * 保存最后更新的群组时间
	 */
	public void saveDataVersion(String groupid, String timeStamp) {
		SQLiteDatabase db = null;
		try {
			// The database is opened before hasDataVersion, which opens and releases it again on
			// its own; the update or insert runs after that inner release.
			db = getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("groupid", groupid);
			values.put("timestamp", timeStamp);
			// timestamp and group_time both receive the same value, unlike updateDataVersion,
			// which changes only timestamp.
			values.put("group_time", timeStamp);

			// Updates an existing row, or inserts a new one, so each groupid keeps one dataVersion
			// row when written through this method.
			if (hasDataVersion(groupid)) {
				db.update(
						"dataVersion",
						values,
						"groupid=?",
						new String[] { groupid });
			} else {
				db.insert("dataVersion", null, values);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseDatabase();
		}

	}

	/**
	 * 获取群组创建人ID
	 */
	public String getGroupCreator(String uuid) {
		String id = "";
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = null;
		try {

			c = db.query("TS_GROUP_NAME",
					new String[] { "CREATE_USER" },
					"UUID=?",
					new String[] { uuid }, null, null, null);

			if (c != null && c.getCount() > 0 && c.moveToNext()) {
				// Returns "" when no group has that UUID or the query throws.
				id = c.getString(0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (c != null)
				c.close();
			releaseDatabase();
		}

		return id;

	}

	/**
	 * 重置所有群组的状态
	 */
	public void resetGroupStates() {
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
			ContentValues cv = new ContentValues();
			// Every group row is set. Android binds a Boolean false in ContentValues as 0.
			cv.put("GROUP_STATE", false);
			db.update("TS_GROUP_NAME", cv, null, null);
		} catch (Exception e) {

		} finally {
			releaseDatabase();
		}
	}

	/**
	 * 判断用户是否为群主
	 */
	public boolean isGroupCreator(String userid, String groupid) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = null;
		try {
			c = db.query(
					"TS_GROUP_NAME",
					null,
					"CREATE_USER=? and UUID=?",
					new String[] { userid, groupid }, null, null, null);
			// Returns true when at least one group has both this creator and this UUID. The
			// finally block still closes the cursor and releases the database before the value is
			// returned.
			return (c != null && c.getCount() > 0) ? true : false;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
			releaseDatabase();
		}
		return false;
	}

	/**
	 * 统计所有群组的人数 key-group id value-group count
	 */
	public HashMap<String, Integer> countUsersPerGroup() {
		HashMap<String, Integer> counts = new HashMap<String, Integer>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = null;
		try {
			// A single grouped query counts the member rows of every group at once.
			c = db.rawQuery(
					"select GROUP_ID,count(*) from ts_group_user group by GROUP_ID",
					null);
			if (c != null) {
				while (c.moveToNext()) {
					// Only groups with at least one member row get a key; callers looking up an
					// empty group get null.
					counts.put(c.getString(0), c.getInt(1));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			releaseDatabase();
		}
		return counts;
	}

	/**
	 * 搜索群组（名称／拼音／拼音首字母）
	 * 
	 * @param keyword
	 *            搜索关键字
	 */
	public List searchGroups(String keyword) {

		List groups = new ArrayList();
		SQLiteDatabase db = getReadableDatabase();

		Cursor c = null;
		try {
			// A blank keyword skips the adjustment and is used unchanged in the patterns below.
			if (!StringUtil2.isBlank(keyword)) {
				String enc_keyword = StringUtil2.urlEncode(keyword);
				// The keyword is lower-cased only when StringUtil2.isNumeric rejects it and
				// urlEncode returns a string of the same length as the keyword.
				if (!StringUtil2.isNumeric(keyword)
						&& enc_keyword.length() == keyword.length()) {
					keyword = keyword.toLowerCase();
				}
			}

			// The same substring pattern is tried on SPNAME, QPNAME and GROUP_NAME, and a row
			// matching any one of them is returned. Results are ordered by UUID descending.
			c = db.query("TS_GROUP_NAME", null,
					"SPNAME like ? or QPNAME like ? or GROUP_NAME like ?",
					new String[] { "%" + keyword + "%", "%" + keyword + "%",
							"%" + keyword + "%" }, null, null,
					"UUID DESC");

			if (c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
					Group vo = new Group();
					vo.setGroupId(c.getString(c
							.getColumnIndex("UUID")));// UUID
					vo.setCreator(c.getString(c
							.getColumnIndex("CREATE_USER")));// 创建人
					vo.setNamePinyinNumber(c.getString(c
							.getColumnIndex("FNAME_FPY_NUM")));// 群组名称全拼数字
					vo.setGroupName(c.getString(c
							.getColumnIndex("GROUP_NAME")));// 群组名称
					vo.setGroupRemark(c.getString(c
							.getColumnIndex("GROUP_REMARK")));// 群组描述
					vo.setGroupStatus(c
							.getString(c
									.getColumnIndex("GROUP_STATUS")));// 群组属性状态
					vo.setCreateTime(c.getString(c
							.getColumnIndex("CREATE_DATE")));// 群组创建时间
					vo.setQpName(c.getString(c
							.getColumnIndex("QPNAME")));// 群组名称全拼
					vo.setSpName(c.getString(c
							.getColumnIndex("SPNAME")));// 群组名称简拼
					vo.setUserName(c.getString(c
							.getColumnIndex("USERNAME")));// 用户姓名
					vo.setUpdateFromNet(c.getInt(c
							.getColumnIndex("GROUP_STATE")));// 状态
					vo.setImagePath(c.getString(c
							.getColumnIndex("image_path")));
					// Unlike queryGroups, no member count, assetId, p_id, type or p_name is filled
					// in here.
					groups.add(vo);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (c != null)
				c.close();
			releaseDatabase();
		}
		return groups;
	}

	/**
	 * 获取某个群组某个用户的UUID
	 */
	public String getGroupUserUuid(String userId, String groupId) {
		String uuid = "";
		SQLiteDatabase db = getReadableDatabase();

		Cursor c = null;
		try {
			c = db.query("TS_GROUP_USER",
					new String[] { "GU_UUID" },
					"GROUP_ID=? and USER_ACCOUNT =?",
					new String[] { groupId, userId }, null, null, null);

			// Returns "" when that account has no row in the group or the query throws.
			if (c != null && c.getCount() > 0 && c.moveToNext()) {
				uuid = c.getString(0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (c != null)
				c.close();
			releaseDatabase();
		}
		return uuid;

	}

	/**
	 * 搜索所有成员
	 */
	public List searchAllUsers(String userInfo) {

		List groups = new ArrayList();
		SQLiteDatabase db = getReadableDatabase();

		Cursor c = null;
		try {
			if (StringUtil2.isDigitsOnly(userInfo)) {
				// Searches across every group. Grouping by USER_ACCOUNT gives one row per account
				// even when it belongs to several groups.
				c = db.rawQuery(
						"select * from TS_GROUP_USER where USER_ACCOUNT like ?"
								+ " group by USER_ACCOUNT order by QPNAME asc",
						new String[] { "%" + userInfo + "%" });
			} else if (StringUtil2.isLetters(userInfo)) {
				c = db.rawQuery(
						"select * from TS_GROUP_USER where QPNAME"
								+ " like ?"
								+ " or SPNAME"
								+ " like ?"
								+ " group by USER_ACCOUNT order by QPNAME asc",
						new String[] { "%" + userInfo + "%",
								"%" + userInfo + "%" });
			} else {
				c = db.rawQuery(
						"select * from TS_GROUP_USER where DISPLAYNAME like ?"
								+ " group by USER_ACCOUNT order by QPNAME asc",
						new String[] { "%" + userInfo + "%" });
			}

			if (c != null) {
				while (c.moveToNext()) {
					Record vo = new Record();
					vo.setIdInGroup(c.getString(c
							.getColumnIndex("GU_UUID")));// uuid
					vo.setKind(c.getString(c
							.getColumnIndex("GROUP_ID")));// 群组ID
					// userType is read from USERTYPE here, while findGroupUsers runs the same
					// queries with it fixed at "2".
					vo.setUserType(c.getString(c
							.getColumnIndex("USERTYPE")));// 用户类型
					vo.setName(c.getString(c
							.getColumnIndex("DISPLAYNAME")));// 用户姓名
					vo.setPhoneNum(c.getString(c
							.getColumnIndex("USER_ACCOUNT")));// 用户账号
					vo.setUserStatus(c.getString(c
							.getColumnIndex("USER_STATUS")));// 用户状态
					vo.setCreateDate(c.getString(c
							.getColumnIndex("CREATE_DATE")));// 用户创建时间
					vo.setCreateUser(c.getString(c
							.getColumnIndex("CREATE_USER")));// 创建人
					vo.setMemberRemark(c.getString(c
							.getColumnIndex("GU_REMARK")));// 备注
					vo.setAdmin(c.getString(c
							.getColumnIndex("ISAUT")));// 是否管理用户

					vo.setFirstPinyin(c.getString(c
							.getColumnIndex("SPNAME")));// 用户姓名简拼
					vo.setFullPinyinNumber(c.getInt(c
							.getColumnIndex("FNAME_FPY_NUM")));// 用户姓名全拼数字
					vo.setFullPinyin(c.getString(c
							.getColumnIndex("QPNAME")));// 用户全拼
					vo.setCompany(c.getString(c
							.getColumnIndex("COMPANY")));// 用户公司
					vo.setDepartment(c.getString(c
							.getColumnIndex("DEPARTMENT")));// 用户部门
					vo.setJobProfession(c.getString(c
							.getColumnIndex("JOBPROFESSION")));// 用户职务
					vo.setBrief(c.getString(c
							.getColumnIndex("ISJTUSER")));
					vo.setInstall(c.getInt(c
							.getColumnIndex("INSTALL")));// 是否使用该终端
					vo.setContactType("4");
					groups.add(vo);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (c != null)
				c.close();
			releaseDatabase();
		}
		return groups;

	}

	/**
	 * 更新已存在的群组用户时间戳
	 */
	public void updateDataVersion(String groupid, String timeStamp) {
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
			ContentValues values = new ContentValues();
			// groupid is written back with its own value, so the row keeps its key.
			values.put("groupid", groupid);
			values.put("timestamp", timeStamp);

			// Only an existing row is updated, and no row is inserted when hasDataVersion returns
			// false. group_time is left as it was, and exceptions are dropped without being
			// printed.
			if (hasDataVersion(groupid)) {
				db.update(
						"dataVersion",
						values,
						"groupid=?",
						new String[] { groupid });
			}

		} catch (Exception e) {
		} finally {
			releaseDatabase();
		}

	}

	/**
	 * 按账号获取某个群组中用户的UUID
	 */
	public String findGroupUserUuid(String groupId, String userId) {
		Cursor c = null;
		String uuid = "";
		String sql = "select GU_UUID from TS_GROUP_USER where USER_ACCOUNT=?"
				+ " and GROUP_ID=?";
		SQLiteDatabase db = getReadableDatabase();
		try {
			// The arguments are bound in placeholder order: USER_ACCOUNT first, then GROUP_ID.
			c = db.rawQuery(sql, new String[] { userId, groupId });
			if (c != null && c.getCount() > 0 && c.moveToNext()) {
				uuid = c.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			releaseDatabase();
		}
		return uuid;
	}

	/**
	 * 获取某个群组的所有用户，当前用户排在最前
	 */
	public List getGroupUsers(String groupId) {

		List groups = new ArrayList();
		SQLiteDatabase db = getReadableDatabase();

		Cursor c = null;
		try {
			// Unlike queryGroupUsers, no INSTALL filter is applied, so all members of the group
			// are returned.
			c = db.query("TS_GROUP_USER", null,
					"GROUP_ID=?",
					new String[] { groupId }, null, null,
					"FNAME_FPY_NUM ASC ");
			if (c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
					Record vo = new Record();
					vo.setIdInGroup(c.getString(c
							.getColumnIndex("GU_UUID")));// uuid
					vo.setKind(c.getString(c
							.getColumnIndex("GROUP_ID")));// 群组ID
					vo.setUserType(c.getString(c
							.getColumnIndex("USERTYPE")));// 用户类型
					vo.setName(c.getString(c
							.getColumnIndex("DISPLAYNAME")));// 用户姓名
					vo.setPhoneNum(c.getString(c
							.getColumnIndex("USER_ACCOUNT")));// 用户账号
					vo.setUserStatus(c.getString(c
							.getColumnIndex("USER_STATUS")));// 用户状态
					vo.setCreateDate(c.getString(c
							.getColumnIndex("CREATE_DATE")));// 用户创建时间
					vo.setCreateUser(c.getString(c
							.getColumnIndex("CREATE_USER")));// 创建人
					vo.setMemberRemark(c.getString(c
							.getColumnIndex("GU_REMARK")));// 备注
					vo.setAdmin(c.getString(c
							.getColumnIndex("ISAUT")));// 是否管理用户

					vo.setInstall(c.getInt(c
							.getColumnIndex("INSTALL")));// 是否使用该终端
					String spname = c.getString(c
							.getColumnIndex("SPNAME"));
					vo.setFirstPinyin(spname);
					// The checks use ASCII codes: 65 to 90 are 'A' to 'Z' and 97 to 122 are 'a' to
					// 'z'. For example, "Li" gives "L", "wang" gives "W" and "_x" gives "#".
					char[] nameCharArray = spname.toCharArray();
					if (nameCharArray != null && nameCharArray.length > 0) {
						if (nameCharArray[0] > 64 && nameCharArray[0] < 91) {
							vo.setSection(String.valueOf(nameCharArray[0]));
							vo.setIndexLetter(String.valueOf(nameCharArray[0]));
						} else if (nameCharArray[0] > 96 && nameCharArray[0] < 123) {
							vo.setSection(String.valueOf(nameCharArray[0])
									.toUpperCase());
							vo.setIndexLetter(String.valueOf(nameCharArray[0])
									.toUpperCase());
						} else {
							vo.setSection("#");
							vo.setIndexLetter("#");
						}
					}
					vo.setFirstPinyin(spname);
					vo.setFullPinyinNumber(c.getInt(c
							.getColumnIndex("FNAME_FPY_NUM")));// 用户姓名全拼数字
					vo.setFullPinyin(c.getString(c
							.getColumnIndex("QPNAME")));// 用户全拼
					vo.setCaption(c.getString(c
							.getColumnIndex("COMPANY")));// 用户公司
					vo.setCompany(c.getString(c
							.getColumnIndex("COMPANY")));// 用户公司
					vo.setDepartment(c.getString(c
							.getColumnIndex("DEPARTMENT")));// 用户部门
					vo.setJobProfession(c.getString(c
							.getColumnIndex("JOBPROFESSION")));// 用户职务
					vo.setBrief(c.getString(c
							.getColumnIndex("ISJTUSER")));
					vo.setContactType("4");
					// The value returned by getPhoneNum is compared with AppConfig2.getPhone. On a
					// match, section and indexLetter become "我", replacing the index letter set above. If
					// several rows match, each is inserted at 0, so the last one read ends up
					// first.
					if (vo.getPhoneNum().equals(
							AppConfig2.getPhone(AppConfig2.getApplication()))) {
						vo.setIndexLetter("我");
						vo.setSection("我");
						// A row added at index 0 moves ahead of rows already added, so the
						// FNAME_FPY_NUM order still holds for every other member.
						groups.add(0, vo);
					} else {
						groups.add(vo);
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (c != null)
				c.close();
			releaseDatabase();
		}
		return groups;

	}

	/**
	 * 删除某个群组中某个成员
	 */
	public int deleteGroupUser(String uuid) {
		int count = 0;
		try {
			// Deletes exactly one membership row by its GU_UUID. On an exception the count stays
			// 0.
			count = getWritableDatabase().delete(
					"TS_GROUP_USER",
					"GU_UUID=?",
					new String[] { uuid });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseDatabase();
		}
		return count;
	}

	/**
	 * 某个群组的时间戳是否已存在
	 */
	public boolean hasDataVersion(String groupid) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = null;
		try {
			c = db.query("dataVersion", null,
					"groupid=?",
					new String[] { groupid }, null, null, null);
			// True when at least one dataVersion row has this groupid. saveDataVersion and
			// updateDataVersion use this to choose between insert and update.
			return (c != null && c.getCount() > 0) ? true : false;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
			releaseDatabase();
		}
		return false;

	}

	/**
	 * 删除某个群组时间戳信息
	 */
	public int deleteDataVersion(String groupId) {
		int count = 0;
		try {
			// Removes the timestamp row for one group and returns the number of rows deleted, or 0
			// on an exception.
			count = getWritableDatabase().delete(
					"dataVersion",
					"groupid=?",
					new String[] { groupId });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseDatabase();
		}
		return count;
	}

	/**
	 * 删除某个群组下所有临时用户
	 */
	public int deleteTempUsers(String groupId) {
		int count = 0;
		try {
			// Only members with ISTEMP equal to "1" are removed. Other members of the group stay.
			count = getWritableDatabase().delete(
					"TS_GROUP_USER",
					"ISTEMP=? and GROUP_ID=?",
					new String[] { "1", groupId });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseDatabase();
		}
		return count;
	}

	/**
	 * 获取某个群组
	 */
	public Group getGroup(String groupId) {
		Group group = null;
		Cursor c = null;
		SQLiteDatabase db = getReadableDatabase();
		try {
			// The projection order fixes the index read below: 0 is GROUP_NAME, 1 image_path, 2
			// GROUP_REMARK, 3 assetId and 4 CREATE_USER. Reordering this array means changing
			// those indexes too.
			c = db.query(
					"TS_GROUP_NAME",
					new String[] { "GROUP_NAME",
							"image_path",
							"GROUP_REMARK",
							"assetId",
							"CREATE_USER" },
					"UUID=?", new String[] { groupId },
					null, null, null);
			if (c != null && c.getCount() > 0 && c.moveToNext()) {
				group = new Group();
				group.setGroupName(c.getString(0));
				group.setImagePath(c.getString(1));
				group.setGroupRemark(c.getString(2));
				group.setAssetId(c.getString(3));
				group.setCreator(c.getString(4));
				// groupId is taken from the argument, since UUID is not in the projection.
				group.setGroupId(groupId);

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
			releaseDatabase();
		}

		return group;

	}

	/**
	 * 获取某个群组的详细信息
	 */
	public Group getGroupDetail(String groupId) {
		Group vo = null;
		SQLiteDatabase db = getReadableDatabase();

		Cursor c = null;
		try {
			c = db.query("TS_GROUP_NAME", null,
					"UUID=?",
					new String[] { groupId }, null, null, null);
			// Fetched before the row is read, through a nested open and release, only to fill
			// memberCount.
			HashMap<String, Integer> counts = countUsersPerGroup();
			if (c != null && c.getCount() > 0 && c.moveToNext()) {
				vo = new Group();
				vo.setGroupId(c.getString(c
						.getColumnIndex("UUID")));// UUID
				vo.setCreator(c.getString(c
						.getColumnIndex("CREATE_USER")));// 创建人
				vo.setNamePinyinNumber(c.getString(c
						.getColumnIndex("FNAME_FPY_NUM")));// 群组名称全拼数字
				vo.setGroupName(c.getString(c
						.getColumnIndex("GROUP_NAME")));// 群组名称
				vo.setGroupRemark(c.getString(c
						.getColumnIndex("GROUP_REMARK")));// 群组描述
				vo.setGroupStatus(c
						.getString(c
								.getColumnIndex("GROUP_STATUS")));// 群组属性状态
				vo.setCreateTime(c.getString(c
						.getColumnIndex("CREATE_DATE")));// 群组创建时间
				vo.setQpName(c.getString(c
						.getColumnIndex("QPNAME")));// 群组名称全拼
				vo.setSpName(c.getString(c
						.getColumnIndex("SPNAME")));// 群组名称简拼
				vo.setUserName(c.getString(c
						.getColumnIndex("USERNAME")));// 用户姓名
				vo.setUpdateFromNet(c.getInt(c
						.getColumnIndex("GROUP_STATE")));// 状态
				vo.setImagePath(c.getString(c
						.getColumnIndex("image_path")));
				// null when the group has no member rows, as in queryGroups.
				vo.setMemberCount(counts.get(vo.getGroupId()));
				vo.setAssetId(c.getString(c
						.getColumnIndex("assetId")));

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (c != null)
				c.close();
			releaseDatabase();
		}
		return vo;

	}

	/**
	 * 重置某个群组的状态
	 */
	public String disableGroup(String uuid) {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			ContentValues cv = new ContentValues();
			// Sets GROUP_STATE to false, bound as 0, for one group, whereas resetGroupStates
			// changes every group. The return value is always "".
			cv.put("GROUP_STATE", false);
			db.update("TS_GROUP_NAME", cv,
					"UUID=?", new String[] { uuid });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseDatabase();
		}
		return "";
	}

	/**
	 * 查找用户
	 */
	public List findGroupUsers(String userInfo) {

		List groups = new ArrayList();
		SQLiteDatabase db = getReadableDatabase();

		Cursor c = null;
		try {
			// Same queries as searchAllUsers, one row per account across all groups. userType is
			// fixed at "2" here instead of being read from USERTYPE.
			if (StringUtil2.isDigitsOnly(userInfo)) {
				c = db.rawQuery(
						"select * from TS_GROUP_USER where USER_ACCOUNT like ?"
								+ " group by USER_ACCOUNT order by QPNAME asc",
						new String[] { "%" + userInfo + "%" });
			} else if (StringUtil2.isLetters(userInfo)) {
				c = db.rawQuery(
						"select * from TS_GROUP_USER where QPNAME like ?"
								+ " or SPNAME like ?"
								+ " group by USER_ACCOUNT order by QPNAME asc",
						new String[] { "%" + userInfo + "%",
								"%" + userInfo + "%" });
			} else {
				c = db.rawQuery(
						"select * from TS_GROUP_USER where DISPLAYNAME like ?"
								+ " group by USER_ACCOUNT order by QPNAME asc",
						new String[] { "%" + userInfo + "%" });
			}

			if (c != null) {
				while (c.moveToNext()) {
					Record vo = new Record();
					vo.setIdInGroup(c.getString(c
							.getColumnIndex("GU_UUID")));// uuid
					vo.setKind(c.getString(c
							.getColumnIndex("GROUP_ID")));// 群组ID
					vo.setUserType("2");// 用户类型
					vo.setName(c.getString(c
							.getColumnIndex("DISPLAYNAME")));// 用户姓名
					vo.setPhoneNum(c.getString(c
							.getColumnIndex("USER_ACCOUNT")));// 用户账号
					vo.setUserStatus(c.getString(c
							.getColumnIndex("USER_STATUS")));// 用户状态
					vo.setCreateDate(c.getString(c
							.getColumnIndex("CREATE_DATE")));// 用户创建时间
					vo.setCreateUser(c.getString(c
							.getColumnIndex("CREATE_USER")));// 创建人
					vo.setMemberRemark(c.getString(c
							.getColumnIndex("GU_REMARK")));// 备注
					vo.setAdmin(c.getString(c
							.getColumnIndex("ISAUT")));// 是否管理用户

					vo.setFirstPinyin(c.getString(c
							.getColumnIndex("SPNAME")));// 用户姓名简拼
					vo.setFullPinyinNumber(c.getInt(c
							.getColumnIndex("FNAME_FPY_NUM")));// 用户姓名全拼数字
					vo.setFullPinyin(c.getString(c
							.getColumnIndex("QPNAME")));// 用户全拼
					vo.setCompany(c.getString(c
							.getColumnIndex("COMPANY")));// 用户公司
					vo.setDepartment(c.getString(c
							.getColumnIndex("DEPARTMENT")));// 用户部门
					vo.setJobProfession(c.getString(c
							.getColumnIndex("JOBPROFESSION")));// 用户职务
					vo.setBrief(c.getString(c
							.getColumnIndex("ISJTUSER")));
					vo.setInstall(c.getInt(c
							.getColumnIndex("INSTALL")));// 是否使用该终端
					vo.setContactType("4");
					groups.add(vo);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (c != null)
				c.close();
			releaseDatabase();
		}
		return groups;

	}

	/**
	 * 获取对应群组图标保存地址
	 */
	public String getGroupImagePath(String groupId) {
		Cursor c = null;
		String result = "";
		// The UUID is bound as a parameter, and only the image_path column is fetched.
		String sql = "select image_path from TS_GROUP_NAME where UUID=?";
		SQLiteDatabase db = getReadableDatabase();
		try {
			c = db.rawQuery(sql, new String[] { groupId });
			// Returns "" when no group has that UUID or the query throws.
			if (c != null && c.getCount() > 0 && c.moveToNext()) {
				result = c.getString(0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			releaseDatabase();
		}

		return result;
	}
}
