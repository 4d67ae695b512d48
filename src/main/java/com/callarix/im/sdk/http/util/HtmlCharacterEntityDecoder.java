/*
 * Decodes the character references in one input string in a single left-to-right pass, copying
 * everything it cannot decode unchanged.
 */
package com.callarix.im.sdk.http.util;

/**
 * Replaces named (&amp;lt;) and numeric (&amp;#60; &amp;#x3c;) references by their characters; unknown
 * references stay as they are.
 */
class HtmlCharacterEntityDecoder {

	private final HtmlCharacterEntityReferences references;

	private final String input;

	HtmlCharacterEntityDecoder(HtmlCharacterEntityReferences references, String input) {
		this.references = references;
		this.input = input;
	}

	String decode() {
		StringBuilder out = new StringBuilder(input.length());
		int i = 0;
		while (i < input.length()) {
			char c = input.charAt(i);
			int end = c == '&' ? input.indexOf(';', i + 1) : -1;
			// A reference is tried only when a ';' follows with 1 to 11 characters in between. In
			// "a &lt; b" the name "lt" is looked up, while a lone '&' or "&;" is copied as it is.
			if (end > i + 1 && end - i <= 12) {
				Character decoded = decodeReference(input.substring(i + 1, end));
				if (decoded != null) {
					out.append(decoded.charValue());
					i = end + 1;
					continue;
				}
			}
			out.append(c);
			i++;
		}
		return out.toString();
	}

	private Character decodeReference(String ref) {
		if (ref.charAt(0) != '#') {
			return references.convertToCharacter(ref);
		}
		try {
			int value;
			// "#x3c" is read as hex 0x3c and "#60" as decimal 60, both '<'. A value above 0xFFFF,
			// a negative value or a bad number such as "#x" gives null, so the text is kept.
			if (ref.length() > 1 && (ref.charAt(1) == 'x' || ref.charAt(1) == 'X')) {
				value = Integer.parseInt(ref.substring(2), 16);
			} else {
				value = Integer.parseInt(ref.substring(1));
			}
			return value >= 0 && value <= 0xFFFF ? Character.valueOf((char) value) : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
