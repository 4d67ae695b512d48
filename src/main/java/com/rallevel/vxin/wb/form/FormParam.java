/*
 * Holds one form field as read from the form definition: column key, type, display name, current
 * value, required flag, date format, map or image input, and option list. Image fields also carry
 * a minimum and maximum picture count.
 */
package com.rallevel.vxin.wb.form;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("all")
public class FormParam implements Serializable {
	private String name;
	private String value;
	private String type;
	private String column;
	/**
	 * Kept as a string; the submit checks treat only "1" as required.
	 */
	private String required;
	private String format;
	private String input;

	/**
	 * Both counts start at 1 until an image field sets them from its min and max values.
	 */
	private int minCount = 1;
	private int maxCount = 1;

	/**
	 * Holds FormOption entries; stays null when the field has no para_data.
	 */
	private List options;

	public String getName() {
		return name;
	}

	public void setMinCount(int minCount) {
		this.minCount = minCount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOptions(List options) {
		this.options = options;
	}

	public String getValue() {
		return value;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public List getOptions() {
		return options;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public String getColumn() {
		return column;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setRequired(String required) {
		this.required = required;
	}

	public String getRequired() {
		return required;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public int getMinCount() {
		return minCount;
	}

	public void setInput(String input) {
		this.input = input;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public String getFormat() {
		return format;
	}

	public String getInput() {
		return input;
	}

}
