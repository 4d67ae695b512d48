// Stand-in for the native SIP/media stack (NGN): SIP URI helpers ("sip:user@domain").
package org.quasatro.ngn.utils;

public class NgnUriUtils {
	/** A phone number or user name becomes sip:user@<SIP domain>; a sip:/sips:/tel: URI is kept. */
	public static String makeValidSipUri(String uri) {
		if (NgnStringUtils.isNullOrEmpty(uri)) {
			return "sip:anonymous@invalid";
		}
		if (uri.startsWith("sip:") || uri.startsWith("sips:") || uri.startsWith("tel:")) {
			return uri;
		}
		if (uri.contains("@")) {
			return "sip:" + uri;
		}
		return "sip:" + uri.replace(" ", "") + "@" + NgnConfigurationEntry.getHost();
	}

	/** The user part of a SIP URI, e.g. "13800000000" for "sip:13800000000@host;transport=udp". */
	public static String getUserName(String uri) {
		if (uri == null) {
			return null;
		}
		String s = uri;
		int colon = s.indexOf(':');
		if (s.startsWith("sip") || s.startsWith("tel")) {
			s = colon < 0 ? s : s.substring(colon + 1);
		}
		int at = s.indexOf('@');
		if (at >= 0) {
			s = s.substring(0, at);
		}
		int semi = s.indexOf(';');
		return semi >= 0 ? s.substring(0, semi) : s;
	}

	/** There is no display name in a bare URI here, so it is the user part. */
	public static String getDisplayName(String uri) {
		return getUserName(uri);
	}
}
