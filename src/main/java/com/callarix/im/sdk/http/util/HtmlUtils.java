/*
 * Escapes and unescapes HTML character entity references, with one shared lookup table used in
 * both directions.
 */
package com.callarix.im.sdk.http.util;

public abstract class HtmlUtils {

	private static final HtmlCharacterEntityReferences characterEntityReferences = new HtmlCharacterEntityReferences();


	public static String htmlEscape(String input) {
		if (input != null) {
			// The initial capacity of twice the input length leaves room for entities to expand;
			// null input returns null.
			StringBuffer filtered = new StringBuffer(input.length() * 2);
			for (int i = 0; i < input.length(); i++) {
				char c = input.charAt(i);
				// A null reference means the character has no entity, so it is copied unchanged.
				String reference = characterEntityReferences.convertToReference(c);
				if(reference!=null)
					filtered.append(reference);
				else
						filtered.append(c);
			}
			return filtered.toString();
		} else {
			return null;
		}
	}

	public static String htmlUnescape(String input) {
		return (input != null ? new HtmlCharacterEntityDecoder(characterEntityReferences, input).decode() : null);
	}

}
