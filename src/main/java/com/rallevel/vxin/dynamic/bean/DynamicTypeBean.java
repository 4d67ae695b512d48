package com.rallevel.vxin.dynamic.bean;

import java.io.Serializable;

/**
 * The post type a release screen was opened with (extras "type" and "typeName").
 */
public class DynamicTypeBean implements Serializable {
	private String typeId;
	private String typeName;

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
