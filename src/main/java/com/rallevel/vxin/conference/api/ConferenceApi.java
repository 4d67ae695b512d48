/*
 * Wraps the five conference server calls in a lazily created single instance. Each public call
 * joins the common identity parameters from AppConfig with the call's own parameters from
 * ConferenceParams, sends them with ConferenceRequest.send to the conference address plus the
 * method name, and parses the XML reply. A reply equal to the text "error exception" becomes null,
 * which the activity checks before it reads Result, ResultDesc and, on creation,
 * ConferenceIdentifier.
 */
package com.rallevel.vxin.conference.api;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.utils.AppConfig;

import java.util.Map;

public class ConferenceApi {
	private static final String logTag = ConferenceApi.class.getCanonicalName();

	private static ConferenceApi instance = null;

	/**
	 * Sent as the member limit on creation; the activity's tile and chooser limits use the same
	 * number 8.
	 */
	private static int maxMembers = 8;
	private static String defaultConferenceName = "啟啟会议电话";
	/**
	 * The Result value every caller compares against to detect success.
	 */
	public static String successCode = "200";

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static ConferenceApi getInstance() {
		if (instance == null) {
			instance = new ConferenceApi();
		}
		return instance;
	}

	/**
	 * 创建会议
	 * 
	 * @param members
	 *            以逗号分隔的号码列表
	 */
	public Map createConference(Context context, String creator,
			String conferenceName, String members) {
		// A null or empty name falls back to defaultConferenceName; the activity passes null.
		if (conferenceName == null || conferenceName.equals("")) {
			conferenceName = defaultConferenceName;
		}
		String commonParams = buildCommonParams(context);
		String createParams = ConferenceParams.buildCreateParams(commonParams, creator,
				conferenceName, maxMembers, members);
		String xml = ConferenceRequest.send(getCreateConferenceUrl(), createParams);
		return xml.equals("error exception") ? null : ConferenceXmlParser
				.parseResult(xml);
	}

	public Map getConferenceInfo(Context context, String conferenceId) {
		String commonParams = buildCommonParams(context);
		String getInfoParams = ConferenceParams.buildInfoParams(commonParams, conferenceId);
		String xml = ConferenceRequest.send(getConferenceInfoUrl(), getInfoParams);
		System.out.println(xml + "mmx");
		// Unlike the other calls, parsing here also updates the activity's members and
		// selfParticipant, matching participants against the own mobile number from AppConfig.
		return xml.equals("error exception") ? null : ConferenceXmlParser
				.parseConferenceInfo(AppConfig.getMobile(context), xml);
	}

	public Map inviteParticipants(Context context, String conferenceId,
			String members) {
		String commonParams = buildCommonParams(context);
		String inviteParams = ConferenceParams.buildInviteParams(commonParams, conferenceId, members);
		String xml = ConferenceRequest.send(getInviteUrl(), inviteParams);
		return xml.equals("error exception") ? null : ConferenceXmlParser
				.parseResult(xml);
	}

	public Map disconnectParticipants(Context context, String conferenceId,
			int participantId) {
		String commonParams = buildCommonParams(context);
		String disconnectParams = ConferenceParams.buildDisconnectParams(commonParams, conferenceId,
				participantId);
		String xml = ConferenceRequest.send(getDisconnectUrl(), disconnectParams);
		return xml.equals("error exception") ? null : ConferenceXmlParser
				.parseResult(xml);
	}

	public Map endConference(Context context, String conferenceId) {
		String commonParams = buildCommonParams(context);
		String endParams = ConferenceParams.buildEndParams(commonParams, conferenceId);
		String xml = ConferenceRequest.send(getEndConferenceUrl(), endParams);
		return xml.equals("error exception") ? null : ConferenceXmlParser
				.parseResult(xml);
	}

	/**
	 * Appends the method name directly to the configured address, so any separator has to be part
	 * of that address.
	 */
	private static String buildUrl(String method) {
		String totails=AppConfig.getConferenceNetAddress()+method;
		Log.i(ConferenceApi.logTag, "gethost---getUrl="+totails);
		return totails;
	}

	public static String getCreateConferenceUrl() {
		return buildUrl("createConference");
	}

	public static String getEndConferenceUrl() {
		return buildUrl("endConference");
	}

	public static String getInviteUrl() {
		return buildUrl("inviteParticipants");
	}

	public static String getDisconnectUrl() {
		return buildUrl("disconnectParticipants");
	}

	public static String getConferenceInfoUrl() {
		return buildUrl("getConferenceInfo");
	}

	/**
	 * Builds comma-joined key:value pairs, e.g.
	 * fromid:<mobile>,imsi:<imsi>,imei:<imei>,token:<token>, with each value inserted as it is.
	 */
	private String buildCommonParams(Context context) {
		String imsi = AppConfig.getIMSI(context);
		String imei = AppConfig.getIMEI(context);
		String token = AppConfig.getToken(context);
		String fromId = AppConfig.getMobile(context);
		String params = "fromid:" + fromId + ",imsi:" + imsi + ",imei:" + imei
				+ ",token:" + token;
		return params;
	}

	private ConferenceApi() {
	}
}
