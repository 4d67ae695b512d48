package com.callarix.im.sdk.http.bean;

/**
 * The newest post id known for one target (toType, toId) and post type.
 */
public class MaxPostIdAndTypeId {
	private String toType;
	private String toId;
	private String postType;
	private String postId;

	public String getToType() {
		return toType;
	}

	public void setToType(String toType) {
		this.toType = toType;
	}

	public String getToId() {
		return toId;
	}

	public String getPostType() {
		return postType;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}
}
