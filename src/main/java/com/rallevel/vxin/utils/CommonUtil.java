package com.rallevel.vxin.utils;

import android.util.Xml;

import com.b.a.a.cache.Record;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * File sizes for display and the user card of a portal reply.
 */
public class CommonUtil {

	/** "0B", "12.0KB", "3.25MB", "1.00GB". */
	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("#0.00");
		if (size < 1024) {
			return size + "B";
		}
		if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		}
		if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/**
	 * The user card of a portal reply (XML with a "target" element holding a JSON array of cards):
	 * name, userId into phoneNum, company into thumb through setSize. An empty Record when the
	 * reply has no card.
	 */
	public static Record getContact(byte[] xml) throws XmlPullParserException, IOException {
		Record record = new Record();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new ByteArrayInputStream(xml), "UTF-8");
		String target = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && "target".equals(parser.getName())) {
				target = parser.nextText();
			}
		}
		if (target == null || target.trim().length() == 0) {
			return record;
		}
		try {
			String text = target.trim();
			JSONObject card = text.startsWith("[") ? new JSONArray(text).getJSONObject(0) : new JSONObject(text);
			record.setName(card.optString("name"));
			record.setPhoneNum(card.optString("userId"));
			record.setCompany(card.optString("company"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return record;
	}
}
