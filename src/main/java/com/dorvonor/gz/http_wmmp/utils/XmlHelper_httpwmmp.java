/*
 * Parses XML response text with an XmlPull parser. parseResult walks every element in document
 * order and copies the text of each recognised element name into a new HttpResBean, wherever in
 * the tree that element sits; unknown elements are passed over but their children are still
 * visited. getCMD makes the same walk but keeps only the text of cmd elements. Neither method
 * keeps state between calls.
 */
package com.dorvonor.gz.http_wmmp.utils;

import com.dorvonor.gz.http_wmmp.bean.HttpResBean;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlHelper_httpwmmp {
	public static HttpResBean parseResult(String result) {
		HttpResBean hrb = new HttpResBean();

		// Null or empty input returns the freshly built bean unchanged, so retcode is not set to
		// -1 here.
		if (result == null || "".equals(result)) {
			return hrb;
		}
		byte[] buf = result.getBytes();
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(buf);
			// 获取解析xml的factory
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// 设置是否支持命名空间
			factory.setNamespaceAware(true);
			// 获取pull解析器
			XmlPullParser pullParser = factory.newPullParser();
			pullParser.setInput(bais, "utf-8");

			// 获取事件类型
			int eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// 返回当前解析器所在的节点名
					if ("signature".equals(pullParser.getName())) {
						// nextText reads the element's text and leaves the parser on its END_TAG,
						// so the next() call at the bottom of the loop moves past this element; an
						// element holding child elements instead of plain text makes nextText
						// throw XmlPullParserException, which ends the parse with retcode -1.
						hrb.setSignature(pullParser.nextText());
					} else if ("transid".equals(pullParser.getName())) {
						hrb.setTransid(pullParser.nextText());
					} else if ("retcode".equals(pullParser.getName())) {
						// retcode and msgtype must be decimal integers; text such as "ok" or an
						// empty element throws NumberFormatException, handled below. If a name
						// appears more than once, the later value overwrites the earlier.
						hrb.setRetcode(Integer.parseInt(pullParser.nextText()));
					} else if ("msgtype".equals(pullParser.getName())) {
						hrb.setMsgtype(Integer.parseInt(pullParser.nextText()));
					} else if ("cmdid".equals(pullParser.getName())) {
						hrb.setCmdid(pullParser.nextText());
					} else if ("registercode".equals(pullParser.getName())) {
						hrb.setRegistercode(pullParser.nextText());
					} else if ("basekey".equals(pullParser.getName())) {
						hrb.setBasekey(pullParser.nextText());
					} else if ("reason".equals(pullParser.getName())) {
						hrb.setReason(pullParser.nextText());
					} else if ("curtime".equals(pullParser.getName())) {
						hrb.setCurtime(pullParser.nextText());
					} else if ("terminalid".equals(pullParser.getName())) {
						hrb.setTerminalid(pullParser.nextText());
					} else if ("userinfo".equals(pullParser.getName())) {
						hrb.setUserinfo(pullParser.nextText());
					} else if ("upkey".equals(pullParser.getName())) {
						hrb.setUpkey(pullParser.nextText());
					} else if ("upkeyvalidtime".equals(pullParser.getName())) {
						hrb.setUpkeyvalidtime(pullParser.nextText());
					} else if ("downkey".equals(pullParser.getName())) {
						hrb.setDownkey(pullParser.nextText());
					} else if ("downkeyvalidtime".equals(pullParser.getName())) {
						hrb.setDownkeyvalidtime(pullParser.nextText());
					} else if ("basekeyvalidtime".equals(pullParser.getName())) {
						hrb.setBasekeyvalidtime(pullParser.nextText());
					} else if ("sessionkey".equals(pullParser.getName())) {
						hrb.setSessionkey(pullParser.nextText());
					} else if ("srvproxyurl".equals(pullParser.getName())) {
						hrb.setSrvproxyurl(pullParser.nextText());
					} else if ("downloadproxyurl".equals(pullParser.getName())) {
						hrb.setDownloadproxyurl(pullParser.nextText());
					} else if ("validtime".equals(pullParser.getName())) {
						hrb.setValidtime(pullParser.nextText());
					} else if ("token".equals(pullParser.getName())) {
						hrb.setToken(pullParser.nextText());
					} else if ("userinfolist".equals(pullParser.getName())) {
						hrb.setUserinfolist(pullParser.nextText());
					} else if ("host".equals(pullParser.getName())) {
						hrb.setHost(pullParser.nextText());
					} else if ("applist".equals(pullParser.getName())) {
						hrb.setApplist(pullParser.nextText());
					} else if ("appid".equals(pullParser.getName())) {
						hrb.setAppid(pullParser.nextText());
					} else if ("appdetail".equals(pullParser.getName())) {
						hrb.setAppdetail(pullParser.nextText());
					} else if ("random".equals(pullParser.getName())) {
						hrb.setRandom(pullParser.nextText());
					}

					break;

				case XmlPullParser.END_TAG:
					break;
				}
				// 进入下一个元素，并触发相应的事件
				eventType = pullParser.next();
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
			// On a parse failure retcode is forced to -1, but fields set before the failure stay
			// in the bean, so callers get a partial result marked as failed; parsing stops here,
			// so no later retcode element can replace the -1.
			hrb.setRetcode(-1);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			hrb.setRetcode(-1);
		} catch (IOException e) {
			e.printStackTrace();
			hrb.setRetcode(-1);
		}

		return hrb;
	}

	public static String getCMD(String result) {
		// Returns "" when no cmd element exists; with several cmd elements the last one wins, and
		// on a parse error whatever was found before it is returned.
		String cmd = "";

		byte[] buf = result.getBytes();
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(buf);
			// 获取解析xml的factory
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// 设置是否支持命名空间
			factory.setNamespaceAware(true);
			// 获取pull解析器
			XmlPullParser pullParser = factory.newPullParser();
			pullParser.setInput(bais, "utf-8");

			// 获取事件类型
			int eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:

					if ("cmd".equals(pullParser.getName())) {
						cmd = pullParser.nextText();
					}
					break;

				case XmlPullParser.END_TAG:
					break;
				}
				// 进入下一个元素，并触发相应的事件
				eventType = pullParser.next();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return cmd;
	}
}
