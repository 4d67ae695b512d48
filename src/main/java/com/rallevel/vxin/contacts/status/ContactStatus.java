package com.rallevel.vxin.contacts.status;

/**
 * Process-wide state of the company contacts database and of the contacts login.
 * status: 0 not started, 1 downloading or syncing, 2 failed, 3 done. loginState uses the same
 * codes for the login that AppService starts. The screens that show the company tree listen for
 * updateAction, which the download and sync callbacks send when they finish.
 */
public class ContactStatus {
	public static final String updateAction = "com.callarix.contact.update";
	public static final String refreshAction = updateAction;
	public static final String stateAction = updateAction;
	public static final String ACTION_LOGIN_RESULT = "com.callarix.contact.login";

	public static int status = 0;
	public static int loginState = 0;
}
