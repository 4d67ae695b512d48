/*
 * Holds one cloud_backup row as a mutable bean; CloudBackupStore.queryBackups builds these from
 * its cursor but copies only uuid, filename, mediaid, os, imei and backuptime, so mobile and type
 * stay null and 0 on the objects it returns.
 */
package com.app.cache.model;

public class CloudBackup {
	private int uuid;
	private String filename;
	private String mediaId;
	private String os;
	private String imei;
	/**
	 * Kept as a String, like the varchar backuptime column, so newest-first ordering compares
	 * text, not parsed times.
	 */
	private String backupTime;
	private String mobile;
	private int type;
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getFilename() {
		return filename;
	}
	public void setUuid(int uuid) {
		this.uuid = uuid;
	}
	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}
	public String getMediaId() {
		return mediaId;
	}
	public void setOs(String os) {
		this.os = os;
	}
	
	public String getOs() {
		return os;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getImei() {
		return imei;
	}
	public void setBackupTime(String backupTime) {
		this.backupTime = backupTime;
	}
	public String getBackupTime() {
		return backupTime;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getMobile() {
		return mobile;
	}
	
}
