package com.b.a.a.cache;

import java.io.Serializable;

/**
 * One node of an organisation tree (a row of company_tree or client_tree): server id, name,
 * parent id and level, as ContactDatabase reads them.
 */
public class TreeNode implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;

	private String name;

	private String path;

	private boolean hasParent;

	private boolean hasChild;

	private int parentId;

	private int level;

	private boolean expanded;

	private String shareFlag;

	public TreeNode(int id, String name, String path, boolean hasParent, boolean hasChild,
			int parentId, int level, boolean expanded) {
		this(id, name, path, hasParent, hasChild, parentId, level, expanded, "");
	}

	public TreeNode(int id, String name, String path, boolean hasParent, boolean hasChild,
			int parentId, int level, boolean expanded, String shareFlag) {
		this.id = id;
		this.name = name;
		this.path = path;
		this.hasParent = hasParent;
		this.hasChild = hasChild;
		this.parentId = parentId;
		this.level = level;
		this.expanded = expanded;
		this.shareFlag = shareFlag;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getLevel() {
		return level;
	}
}
