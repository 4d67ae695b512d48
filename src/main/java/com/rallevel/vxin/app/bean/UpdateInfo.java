/*
 * Holds one parsed reply to the update check; UpdateChecker.parseResponse fills it from XML, and
 * UpdateCallback hands it to the caller's Handler.
 */
package com.rallevel.vxin.app.bean;

public class UpdateInfo {
	/**
	 * Set to -1 by callers when the request fails, the reply is empty or parsing fails; if a reply
	 * parses but has no retcode tag, it stays at the int default 0.
	 */
	private int retcode;
	private String retmessage;
	private int ifUpdate;
	private String version;
	private String versionName;
	private int mustUpdate;
	private String url;
	private String description;
	public int getRetcode() {
		return retcode;
	}
	public void setRetcode(int retcode) {
		this.retcode = retcode;
	}
	public void setRetmessage(String retmessage) {
		this.retmessage = retmessage;
	}
	public int getIfUpdate() {
		return ifUpdate;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setIfUpdate(int ifUpdate) {
		this.ifUpdate = ifUpdate;
	}
	public String getUrl() {
		return url;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public void setMustUpdate(int mustUpdate) {
		this.mustUpdate = mustUpdate;
	}
	public String getDescription() {
		return description;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getMustUpdate() {
		return mustUpdate;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	
}
