/*
 * Serializable contact card holding a name, two phone-number fields and an int version.
 */
package com.callarix.im.sdk.http.bean;

import java.io.Serializable;

public class UserCard implements Serializable {
	private static final long serialVersionUID = 1L;
	private String moblie;// 手机号码
	private String name;// 姓名
	/**
	 * Separate from moblie and never copied from it; each is set only through its own setter.
	 */
	private String oriMobile;
	/**
	 * Defaults to 0 until setVersion is called.
	 */
	private int version;// 版本号

	public String getMoblie() {
		return moblie;
	}

	public String getName() {
		return name;
	}

	public String getOriMobile() {
		return oriMobile;
	}

	public int getVersion() {
		return version;
	}

	public void setMoblie(String moblie) {
		this.moblie = moblie;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOriMobile(String oriMobile) {
		this.oriMobile = oriMobile;
	}

	public void setVersion(int version) {
		this.version = version;
	}

}
