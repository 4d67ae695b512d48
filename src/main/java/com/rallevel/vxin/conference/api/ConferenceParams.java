/*
 * Builds the URL-encoded form bodies of the conference service calls. Each builder lists
 * name/value pairs, always starting with the identity string as "signature", and build() joins
 * them with "&".
 */
package com.rallevel.vxin.conference.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Form parameters (k=v&...) of the conference service calls; common is the identity string
 * "fromid:..,imsi:..,imei:..,token:..", sent as the signature.
 */
class ConferenceParams {

	static String buildCreateParams(String common, String creator, String conferenceName, int maxMembers,
			String members) {
		return build("signature", common, "creator", creator, "conferenceName", conferenceName, "maxMembers",
				String.valueOf(maxMembers), "members", members);
	}

	static String buildInfoParams(String common, String conferenceId) {
		return build("signature", common, "conferenceId", conferenceId);
	}

	static String buildInviteParams(String common, String conferenceId, String members) {
		return build("signature", common, "conferenceId", conferenceId, "members", members);
	}

	static String buildDisconnectParams(String common, String conferenceId, int participantId) {
		return build("signature", common, "conferenceId", conferenceId, "participantId",
				String.valueOf(participantId));
	}

	static String buildEndParams(String common, String conferenceId) {
		return build("signature", common, "conferenceId", conferenceId);
	}

	private static String build(String... pairs) {
		StringBuilder sb = new StringBuilder();
		// Walks the pairs two at a time; a trailing name without a value is dropped. For example
		// ("a","1","b","x y") gives "a=1&b=x+y".
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Only the value is encoded; names are written as given.
			sb.append(pairs[i]).append('=').append(encode(pairs[i + 1]));
		}
		return sb.toString();
	}

	private static String encode(String value) {
		try {
			// A null value is sent as an empty one, giving "k=".
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this raw-value fallback is not reached in practice.
			return value;
		}
	}
}
