// Stand-in for the native SIP/media stack (NGN): the SIP server hosts; the app sets them from its home-domain answer through initHostValue.
package org.quasatro.ngn.utils;

public class NgnConfigurationEntry {
	/** Until the app names the SIP host, the stack uses the app's own back-end host. */
	public static volatile String DEFAULT_NETWORK_PCSCF_HOST = "cloud.example";
	public static volatile String DEFAULT_NETWORK_PCSCF_HOST_BAK = "cloud.example";

	public static void initHostValue(String ip, String bak) {
		DEFAULT_NETWORK_PCSCF_HOST = ip;
		DEFAULT_NETWORK_PCSCF_HOST_BAK = bak;
	}

	public static String getHost() {
		return DEFAULT_NETWORK_PCSCF_HOST;
	}

	public static String getBackupHost() {
		return DEFAULT_NETWORK_PCSCF_HOST_BAK;
	}
}
