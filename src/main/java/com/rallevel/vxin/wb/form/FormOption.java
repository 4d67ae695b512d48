package com.rallevel.vxin.wb.form;

import java.io.Serializable;

/**
 * One choice of a select or status item, read from para_data (text, value and, for status items,
 * color). selected marks the choice that the form shows and submits.
 */
public class FormOption implements Serializable {
	private String label;
	private String value;
	private String color;
	private boolean selected;

	public FormOption(String label, String value) {
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
