package com.b.a.a.c;

import com.b.a.a.cache.Record;

/**
 * A contact record under its short name: the same Record, with short setters for the name (p),
 * the installed count (b) and the phone number (q).
 */
public class d extends Record {

	private static final long serialVersionUID = 1L;

	public void p(String name) {
		setUrl(name);
	}

	public void b(int count) {
		setCount(count);
	}

	public void q(String phone) {
		setMd5(phone);
	}
}
