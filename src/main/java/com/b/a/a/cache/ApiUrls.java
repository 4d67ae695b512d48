/*
 * Each method returns the portal address followed by a fixed call name, and that address is read
 * again on every call rather than stored. ContactDownloadTask posts to downloadContactUrl,
 * SyncTask to syncContactUrl, and ContactManager.syncInstallStatus posts gzip to
 * clientInstallStatusUrl.
 */
package com.b.a.a.cache;

import com.b.a.a.util.AppConfig2;

/**
 * The portal API addresses: AppConfig2.getPortalAddress() ("http://<host>/portal/api/") plus the
 * name of each call. The host follows AppConfig2.setHost.
 */
public class ApiUrls {

	/**
	 * The class only holds static helpers, so the private constructor keeps it from being created.
	 */
	private ApiUrls() {
	}

	private static String url(String path) {
		return AppConfig2.getPortalAddress() + path;
	}

	/** 添加项目组成员 */
	public static String addGroupMemberUrl() {
		return url("addGroupMember");
	}

	/** 检查应用版本更新 */
	public static String checkAppVersionUpdateUrl() {
		return url("checkAppVersionUpdate");
	}

	/** 查询联系人安装状态（gzip 报文） */
	public static String clientInstallStatusUrl() {
		return url("clientInstallStatus");
	}

	/** 创建项目组（gzip 报文，GroupHttp 据此结尾压缩） */
	public static String createPersonalGroupZipUrl() {
		// The call name is sent exactly as written, ending in lowercase "zip", whatever the casing
		// of the method name.
		return url("createPersonalGroupzip");
	}

	/** 删除项目组成员 */
	public static String deleteGroupMemberUrl() {
		return url("deleteGroupMember");
	}

	/** 删除/解散项目组 */
	public static String deletePersonalGroupUrl() {
		return url("deletePersonalGroup");
	}

	/** 下载公司通讯录（整个 vcc.db3 数据库文件） */
	public static String downloadContactUrl() {
		// The reply to this call is the database file itself, which ContactDownloadTask writes to
		// disk.
		return url("downloadContact");
	}

	/** 通讯录增量更新（回复 SQL 语句） */
	public static String syncContactUrl() {
		// SyncTask reads the reply as XML, with one sql element per statement to run.
		return url("syncContact");
	}

	/** 下载名片图片 */
	public static String downloadCardUrl() {
		return url("downloadCard");
	}

	/** 下载头像 */
	public static String downloadHeadPortraitUrl() {
		return url("downloadHeadPortrait");
	}

	/** 同步全部项目组及成员 */
	public static String getAllGroupNMemberUrl() {
		return url("getAllGroupNMember");
	}

	/** 获取项目组成员 */
	public static String getGroupMemberUrl() {
		return url("getGroupMember");
	}

	/** 获取单个项目组及成员 */
	public static String getGroupNMemberUrl() {
		return url("getGroupNMember");
	}

	/** 各圈子动态数 */
	public static String groupPostsCountUrl() {
		return url("groupPostsCount");
	}

	/** 修改项目组成员 */
	public static String modGroupMemberUrl() {
		return url("modGroupMember");
	}

	/** 修改项目组 */
	public static String modPersonalGroupUrl() {
		return url("modPersonalGroup");
	}

	/** 分页获取新动态 */
	public static String newPostsPageUrl() {
		return url("newPostsPage");
	}

	/** 动态索引 */
	public static String postsIndexUrl() {
		return url("postsIndex");
	}

	/** 上传头像 */
	public static String uploadHeadPortraitUrl() {
		return url("uploadHeadPortrait");
	}

	/** 上传日志 */
	public static String uploadLogUrl() {
		return url("uploadLog");
	}

	/** 获取用户名片 */
	public static String userCardUrl() {
		return url("userCard");
	}

	/** 获取公司圈子 assetId */
	public static String userCompanyAssetIdUrl() {
		return url("userCompanyAssetId");
	}
}
