/*
 * Serializable pair of a text id with int role and type codes. The role and type codes default to
 * 0 when never set.
 */
package com.callarix.im.sdk.http.bean;

import java.io.Serializable;

public class TypeAndId implements Serializable {

	private static final long serialVersionUID = 8961143020453847050L;

	private String id;
	private int role;
	private int type;

	public String getId() {
		return id;
	}

	public int getRole() {
		return role;
	}

	public int getType() {
		return type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public void setType(int type) {
		this.type = type;
	}

}
