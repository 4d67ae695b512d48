package com.rallevel.vxin.contacts.bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last card reply per key on the phone, so the card screen can show it before the
 * server answers. Keys are a phone number, or the own number followed by "companyinfo" for the
 * company card.
 */
public class LocalCardStore {
	private static final String PREFS_NAME = "local_card_store";

	private final SharedPreferences prefs;

	public LocalCardStore(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Returns the stored card text for key, or null when none was saved.
	 */
	public String getCard(String key) {
		return prefs.getString(key, null);
	}

	public void save(String key, String cardXml) {
		prefs.edit().putString(key, cardXml).apply();
	}
}
