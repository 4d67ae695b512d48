/*
 * Pairs a section title and code with a raw List of items. items starts as an empty ArrayList;
 * setItems swaps in the caller's own list without copying, and that list may be null.
 */
package com.app.cache.model;

import java.util.ArrayList;
import java.util.List;

public class GroupSection {

	private String title;
	private String code;
		private List items = new ArrayList();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public List getItems() {
		return items;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

}
