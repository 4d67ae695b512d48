/*
 * Turns the conference server's XML replies into maps. Both parsers walk the document with a pull
 * parser and copy the text of the Result and ResultDesc tags. parseResult also copies
 * ConferenceIdentifier. parseConferenceInfo instead reads the ConferenceInf tag as JSON and writes
 * each listed participant's status, id and speak status into the activity's static selfParticipant
 * or members, prepending a callLog line when a status changes. Parse errors are printed, and
 * whatever was collected so far is returned, so a caller can receive a map without Result.
 */
package com.rallevel.vxin.conference.api;

import com.rallevel.vxin.conference.activity.ConferenceCallActivity;
import com.rallevel.vxin.utils.DateUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ConferenceXmlParser {
	/**
	 * A later tag with the same name overwrites an earlier one; tags other than the three are
	 * ignored.
	 */
	public static Map parseResult(String xml) {
		Map map = new HashMap();

		try {
			byte[] xmlByte = xml.getBytes();
			InputStream is = new ByteArrayInputStream(xmlByte);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser reader = factory.newPullParser();
			reader.setInput(is, "utf-8");
			int eventCode = reader.getEventType();
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				if (eventCode == XmlPullParser.START_TAG) {
					if ("Result".equals(reader.getName())) {
						map.put("Result", reader.nextText());
					} else if ("ResultDesc".equals(reader.getName())) {
						map.put("ResultDesc", reader.nextText());
					} else if ("ConferenceIdentifier".equals(reader.getName())) {
						map.put("ConferenceIdentifier", reader.nextText());
					}
				}
				eventCode = reader.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * userId is the own mobile number and decides which participant entry updates selfParticipant.
	 */
	public static Map parseConferenceInfo(String userId, String xml) {
		Map map = new HashMap();

		try {
			byte[] xmlByte = xml.getBytes();
			InputStream is = new ByteArrayInputStream(xmlByte);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser reader = factory.newPullParser();
			reader.setInput(is, "utf-8");
			int eventCode = reader.getEventType();
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				if (eventCode == XmlPullParser.START_TAG) {
					if ("Result".equals(reader.getName())) {
						map.put("Result", reader.nextText());
					} else if ("ResultDesc".equals(reader.getName())) {
						map.put("ResultDesc", reader.nextText());
					} else if ("ConferenceInf".equals(reader.getName())) {
						try {
							JSONObject json = new JSONObject(reader.nextText());
							JSONArray array = json
									.getJSONArray("conferenceParticipant");
							// For each participant the walk runs over members. If the phone equals
							// userId, selfParticipant is updated on the first step; otherwise the
							// first member with that phone is updated. Either case ends the walk.
							for (int i = 0; i < array.length(); i++) {
								JSONObject j = (JSONObject) array.get(i);
								int id = j.getInt("participantId");
								String phone = j.getString("phone");
								String speakStatus = j.getString("speakStatus");
								String status = j.getString("status");

								// 更新用户信息
								Iterator iter=ConferenceCallActivity.members.iterator();
								
								while(iter.hasNext()){
									Participant member=(Participant) iter.next();
									if (phone.equals(userId)) {
										// A log line is added only when the status changes. For
										// example, Ringing then Connected adds the connected text,
										// while a repeated Connected adds nothing.
										if (!ConferenceCallActivity.selfParticipant
												.getStatus().equals(status)) {
											ConferenceCallActivity.callLog.add(
													0,DateUtil.getCurrentHHmm()
															+ ConferenceCallActivity.selfParticipant
																	.getName() + describeStatus(status));
										}

										ConferenceCallActivity.selfParticipant
												.setStatus(status);
										ConferenceCallActivity.selfParticipant
												.setParticipantId(id);
										ConferenceCallActivity.selfParticipant
												.setSpeakStatus(speakStatus);
										break;
									} else if (member != null
											&& member.getPhone() != null
											&& member.getPhone().equals(phone)) {

										if (!member.getStatus().equals(status)) {
											ConferenceCallActivity.callLog.add(
													0,DateUtil.getCurrentHHmm()
															+ member.getName() + describeStatus(status));
										}

										member.setParticipantId(id);
										member.setSpeakStatus(speakStatus);
										member.setStatus(status);
										break;
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				eventCode = reader.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Initial, Connecting and Ringing give the dialing text; Connected and Disconnected each have
	 * their own text, and any other status gets the not-connected text.
	 */
	private static String describeStatus(String status) {
		String callDescription = "";
		if (status.equals("Initial") || status.equals("Connecting")
				|| status.equals("Ringing")) {
			callDescription = "拨通中";
		} else if (status.equals("Connected")) {
			callDescription = "已拨通";
		} else if (status.equals("Disconnected")) {
			callDescription = "已挂机";
		} else {
			callDescription = "未拨通";
		}
		return callDescription;
	}
}
