// Stand-in for the native SIP/media stack (NGN): the SIP account that NativeService registers when auto-started.
package org.quasatro.ngn.model;

public class LoginUserInfo {
	public static String appaccount;
	public static String passward;
}
