package com.callarix.im.sdk.http.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The character entity references that HtmlUtils escapes and unescapes.
 */
class HtmlCharacterEntityReferences {

	private final Map<Character, String> references = new HashMap<Character, String>();

	private final Map<String, Character> characters = new HashMap<String, Character>();

	HtmlCharacterEntityReferences() {
		add('<', "lt");
		add('>', "gt");
		add('&', "amp");
		add('"', "quot");
		add('\'', "apos");
		add('\u00a0', "nbsp");
	}

	private void add(char c, String name) {
		references.put(c, "&" + name + ";");
		characters.put(name, c);
	}

	/** The reference that stands for c, or null when c needs none. */
	String convertToReference(char c) {
		return references.get(c);
	}

	/** The character of a named reference (without '&' and ';'), or null when unknown. */
	Character convertToCharacter(String name) {
		return characters.get(name);
	}
}
