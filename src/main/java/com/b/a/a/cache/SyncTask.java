package com.b.a.a.cache;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.util.Xml;

import com.group.http.GroupHttp;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Incremental update of the company address book (files/vcc.db3): sends the timestamp of the
 * last update (sync_info, type 0) to ApiUrls.syncContactUrl(); the reply
 * (&lt;retcode&gt;, &lt;timestamp&gt;, one &lt;sql&gt; per statement) is applied to the database and
 * the department paths are rebuilt. Then the handler gets what, with msg.arg1 = retcode (-1 when
 * the call failed).
 */
public class SyncTask implements Runnable {

	private final Context context;

	private final Handler handler;

	private final int what;

	public SyncTask(Context context, Handler handler, int what) {
		this.context = context;
		this.handler = handler;
		this.what = what;
	}

	@Override
	public void run() {
		int code = -1;
		try {
			ContactDatabase database = ContactDatabase.getInstance();
			String[] info = database.getSyncInfo();
			String timestamp = info == null || info[2] == null ? "" : info[2];
			String request = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request><body>"
					+ GroupHttp.buildMsgHeader() + "<msginfo><timestamp>" + timestamp
					+ "</timestamp></msginfo></body></request>";
			String reply = HttpUtil2.postXml(request, ApiUrls.syncContactUrl());
			if (reply != null) {
				List sqls = new ArrayList();
				String newTimestamp = null;
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(reply));
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event != XmlPullParser.START_TAG) {
						continue;
					}
					if ("retcode".equals(parser.getName())) {
						code = Integer.parseInt(parser.nextText().trim());
					} else if ("timestamp".equals(parser.getName())) {
						newTimestamp = parser.nextText();
					} else if ("sql".equals(parser.getName())) {
						sqls.add(parser.nextText());
					}
				}
				if (code == 0 && !sqls.isEmpty()) {
					database.executeSqlBatch(sqls);
					database.rebuildCompanyPaths();
					database.rebuildClientPaths();
				}
				if (code == 0 && newTimestamp != null) {
					ContentValues values = new ContentValues();
					values.put("type", 0);
					values.put("timestamp", newTimestamp);
					database.updateSyncInfo(values);
				}
			}
		} catch (Exception e) {
			LogUtil.log("SyncTask: " + e);
			code = -1;
		}
		handler.obtainMessage(what, code, 0).sendToTarget();
	}
}
