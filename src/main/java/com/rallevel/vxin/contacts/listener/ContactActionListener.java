/*
 * Declares two argument-free callbacks, onReset and onRefresh, for implementers.
 */
package com.rallevel.vxin.contacts.listener;

public interface ContactActionListener {
	public void onReset();
	public void onRefresh();
}
