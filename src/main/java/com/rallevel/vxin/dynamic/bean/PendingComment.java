package com.rallevel.vxin.dynamic.bean;

/**
 * A comment typed in the list's comment window, kept while its pictures upload: the post it
 * answers, its text and the list row of the post. The getters carry the names of the matching
 * PostData getters that the comment handler reads.
 */
public class PendingComment {
	private final String postId;
	private final String content;
	private final int position;

	public PendingComment(String postId, String content, int position) {
		this.postId = postId;
		this.content = content;
		this.position = position;
	}

	/** The post id. */
	public String getNickname() {
		return postId;
	}

	/** The comment text. */
	public String getAddress() {
		return content;
	}

	/** The list row of the post. */
	public Integer getPostTime() {
		return Integer.valueOf(position);
	}
}
