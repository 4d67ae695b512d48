/*
 * Builds display names for people from group membership or department records. Each lookup is
 * cached in a caller-supplied map keyed by personUuid, so repeated calls skip the database. The
 * two methods store different value types, String and String[], so each needs its own map.
 */
package com.rallevel.vxin.contacts.store;

import android.content.Context;

import com.b.a.a.cache.ContactDatabase;
import com.b.a.a.cache.Record;
import com.app.cache.store.GroupDao;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.StringUtils;

import java.util.Map;

/**
 * 部门名称格式化工具类
 */
public class DepartmentNameFormatter {
	/**
	 * 解析部门名称
	 * 
	 * @param context
	 *            上下文
	 * @param map
	 *            人员映射集合
	 * @param personUuid
	 *            人员ID
	 * @param groupUuid
	 *            群组ID
	 * @param userName
	 *            人员名称
	 * @return 部门名称|人员名称
	 */
	public static String resolveDepartmentName(Context context, Map map, String personUuid,
			String groupUuid, String userName) {
		// An empty groupUuid returns userName without touching the map. Otherwise a cache miss
		// looks up the group user and caches that user's name, or userName when no user is found,
		// so a missing user is not queried again.
		String departmentName = userName;
		if (!StringUtil.isEmpty(groupUuid)) {
			if (map.containsKey(personUuid)) {
				departmentName = (String) map.get(personUuid);
			} else {
				Record groupUser = GroupDao.getInstance(context).getGroupUser(groupUuid, personUuid);
				if (groupUser != null) {
					departmentName = groupUser.getName();
				}
				map.put(personUuid, departmentName);
			}
		}
		return departmentName;
	}

	/**
	 * 格式化人员名称
	 * 
	 * @param map
	 *            人员映射集合
	 * @param personUuid
	 *            人员ID
	 * @param userName
	 *            人员名称
	 * @param isShowLongName
	 *            是否显示长名称
	 * @return 格式化后的名称
	 */
	public static String formatNameWithDepartment(Map map, String personUuid, String userName,
			boolean isShowLongName) {
		String finalName = userName;
		if (!StringUtil.isEmpty(personUuid)) {
			// 长名称数组
			String[] longNameArray = null;

			// 人员名称
			String longName = null;
			
			// 人员部门信息
			String departmentName = null;

			// 解析map中的人员信息
			if (map.get(personUuid) != null) {
				// Cached arrays hold the name at index 0 and the department at index 1.
				longNameArray = (String[]) map.get(personUuid);
				longName = longNameArray[0];
				departmentName = longNameArray[1];
			}
			// 通过人员ID从数据库中获取人员详情
			else {
				longNameArray = new String[2];
				String[] personDeptInfo = ContactDatabase.getInstance().getPersonDeptInfo(personUuid);
				// Index 2 is a slash-separated path, and only its last segment is kept: "HQ/R&D"
				// gives "R&D". A path with no slash, or one ending in a slash, falls back to
				// "未知部门".
				String deptLongName = personDeptInfo[2];
				String longName2 = null;

				if (!StringUtils.isEmpty(deptLongName)) {
					int departmentIndex = deptLongName.lastIndexOf("/");
					if (departmentIndex > -1) {
						longName2 = deptLongName.substring(departmentIndex + 1);
					}
				}

				if (StringUtils.isEmpty(longName2)) {
					longName2 = "未知部门";// 默认部门名称
				}

				// A non-empty name at index 1 replaces the caller's userName, and it is cached in
				// place of userName.
				if (!StringUtils.isEmpty(personDeptInfo[1])) {
					userName = personDeptInfo[1];
				}

				longName = userName;
				departmentName = longName2;

				longNameArray[0] = userName;
				longNameArray[1] = longName2;
				map.put(personUuid, longNameArray);
			}

			// Example: with department "R&D" and name "A", the long form is "R&D-A" and the short
			// form is "A".
			finalName = isShowLongName ? departmentName + "-" + longName : longName;
		}
		return finalName;
	}
}
