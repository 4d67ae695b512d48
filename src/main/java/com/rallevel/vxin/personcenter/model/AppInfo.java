package com.rallevel.vxin.personcenter.model;

import java.io.Serializable;

/**
 * An app of the enterprise app store: as the store lists it, and as app_download_info keeps its
 * download. The store, the table and the screens name the same values differently (title / app
 * name, url / download url, state / install state / status / download status...): each pair
 * reads and writes one value.
 */
public class AppInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** id of the app in the store (the _id of app_download_info) */
	private String appId;
	/** name shown (the store's title) */
	private String appName;
	private String packageName;
	/** size of the apk in bytes */
	private long fileSize;
	/** bytes downloaded so far */
	private long downloadedSize;
	/** where the apk is downloaded from */
	private String downloadUrl;
	private String iconUrl;
	/** version code of the store's apk */
	private String version;
	private String versionName;
	private String description;
	/** the downloaded apk */
	private String filePath;
	/** 1 installed, 2 update available, 3 downloading, 4 not downloaded, 5 downloaded, 6 paused (download_status) */
	private String state;
	/** The state the item was made with, before the store or the table set one. */
	private String initialState;

	public String getAppId() {
		return appId;
	}

	public String getId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setTitle(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getAppPackage() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setAppPackage(String packageName) {
		this.packageName = packageName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getUrl() {
		return downloadUrl;
	}

	public void setUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getAppIconPath() {
		return iconUrl;
	}

	public void setIcon(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setAppIconPath(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getVersion() {
		return version;
	}

	public String getAppVersionCode() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setAppVersionCode(String version) {
		this.version = version;
	}

	public String getAppVersionName() {
		return versionName;
	}

	public void setSoftVersion(String versionName) {
		this.versionName = versionName;
	}

	public void setAppVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDescription() {
		return description;
	}

	public String getAppDescri() {
		return description;
	}

	public void setDesc(String description) {
		this.description = description;
	}

	public void setAppDescri(String description) {
		this.description = description;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getApkPath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getState() {
		return state;
	}

	public String getInstallState() {
		return state;
	}

	public String getStatus() {
		return state;
	}

	public String getDownloadStatus() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setInstallState(String state) {
		this.state = state;
	}

	public void setStatus(String state) {
		this.state = state;
	}

	public void setDownloadStatus(String state) {
		this.state = state;
	}

	public String getInitialState() {
		return initialState;
	}
}
