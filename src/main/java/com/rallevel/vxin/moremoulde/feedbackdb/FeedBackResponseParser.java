package com.rallevel.vxin.moremoulde.feedbackdb;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the portal's feedback replies:
 * <response><retcode>0</retcode><desc>..</desc><lastupdatetime>..</lastupdatetime>
 * <feedbacklist>{"feedbacksql":[..]}</feedbacklist> (or <commentlist>{"commentsql":[..]}</commentlist>)</response>.
 * As with the group and backup replies, the lists are SQL statements that bring the local
 * feedback_posts / feedback_comment tables up to date. Each parser returns {retcode, desc};
 * retcode "0" is success.
 */
public class FeedBackResponseParser {

	public static String[] parseResult(String xml) {
		Map<String, String> tags = readTags(xml);
		if (tags == null) {
			return null;
		}
		return new String[] { tags.get("retcode"), tags.get("desc") };
	}

	/**
	 * Stores the feedback list and, on success, the new "FB" update time.
	 */
	public static String[] parseFeedbackList(Context context, String xml) {
		return parseList(context, xml, "feedbacklist", "feedbacksql", "FB");
	}

	/**
	 * Stores the comments and, on success, the new "FBC" update time.
	 */
	public static String[] parseCommentList(Context context, String xml) {
		return parseList(context, xml, "commentlist", "commentsql", "FBC");
	}

	private static String[] parseList(Context context, String xml, String listTag, String sqlKey, String module) {
		Map<String, String> tags = readTags(xml);
		if (tags == null) {
			return null;
		}
		String retcode = tags.get("retcode");
		if ("0".equals(retcode)) {
			FeedbackDao dao = FeedbackDao.getInstance(context);
			dao.executeBatch(readSqlList(tags.get(listTag), sqlKey));
			String lastUpdateTime = tags.get("lastupdatetime");
			if (lastUpdateTime != null && lastUpdateTime.length() > 0) {
				dao.saveDateTime(module, lastUpdateTime);
			}
		}
		return new String[] { retcode, tags.get("desc") };
	}

	private static List<String> readSqlList(String json, String key) {
		List<String> sqls = new ArrayList<String>();
		if (json == null || json.trim().length() == 0) {
			return sqls;
		}
		try {
			JSONArray array = new JSONObject(json).optJSONArray(key);
			for (int i = 0; array != null && i < array.length(); i++) {
				sqls.add(array.optString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sqls;
	}

	/** The text of each element, by tag name; null when the reply is empty or not XML. */
	private static Map<String, String> readTags(String xml) {
		if (xml == null || xml.trim().length() == 0) {
			return null;
		}
		Map<String, String> tags = new HashMap<String, String>();
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new StringReader(xml));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if ("retcode".equals(name) || "desc".equals(name) || "lastupdatetime".equals(name)
							|| "feedbacklist".equals(name) || "commentlist".equals(name)) {
						tags.put(name, parser.nextText());
					}
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return tags;
	}
}
