package com.rallevel.vxin.group.model;

import com.b.a.a.cache.Result;

/**
 * A group request's outcome as the pickers read it from a handler message: the Result's code
 * (also read as the result code) and its payload (also read as the member or group list).
 */
public class GroupResponse extends Result {

	public GroupResponse(int code, String message, Object data) {
		super(code, message, data);
	}

	public int getResultCode() {
		return getCode();
	}

	public Object getMembers() {
		return getData();
	}
}
