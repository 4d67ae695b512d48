/*
 * Holds one workbench grid entry: the menu id, the icon resource, the display name, and the type
 * string that WorkbenchMenuClickListener switches on. The class has no setters and keeps default
 * object identity, which WorkbenchGridAdapter.removeItems relies on.
 */
package com.rallevel.vxin.group.ui2;

class WorkbenchMenuItem {
	final WorkbenchFragment fragment;
	private int iconRes;
	private String name;
	private String id;
	private String type;

	public WorkbenchMenuItem(WorkbenchFragment fragment, String id, int iconRes, String name, String type) {
		this.fragment = fragment;
		this.id = id;
		this.iconRes = iconRes;
		this.name = name;
		this.type = type;
	}

	public int getIconRes() {
		return iconRes;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}
}
