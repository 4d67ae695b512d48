package com.rallevel.vxin.conference.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.rallevel.vxin.conference.activity.ConferenceCallActivity;

import testkit.TestApp;
import testsupport.LoggedIn;

/**
 * The conference call through ConferenceApi as ConferenceCallActivity drives it: create with
 * members, poll the info into the screen's member list, invite, disconnect one, end; and a
 * refused request.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ConferenceCallActivity.members.clear();
		ConferenceCallActivity.callLog.clear();
	}

	/** The screen's own list, as onCreate and createConference fill it. */
	private static Participant onScreen(String phone) {
		Participant p = new Participant();
		p.setPhone(phone);
		p.setName(phone.substring(7));
		ConferenceCallActivity.members.add(p);
		return p;
	}

	@Test
	public void conferenceIsCreatedPolledChangedAndEnded() throws Exception {
		LoggedIn.as("14900000001");
		ConferenceCallActivity.selfParticipant = new Participant();
		ConferenceCallActivity.selfParticipant.setPhone("14900000001");
		Participant b = onScreen("14900000002");
		Participant c = onScreen("14900000003");
		ConferenceApi api = ConferenceApi.getInstance();

		Map created = api.createConference(app, "14900000001", "", "14900000002,14900000003,");
		assertEquals(ConferenceApi.successCode, created.get("Result"));
		String id = (String) created.get("ConferenceIdentifier");
		assertNotNull(id);

		assertEquals(ConferenceApi.successCode, api.getConferenceInfo(app, id).get("Result"));
		assertEquals("Connected", ConferenceCallActivity.selfParticipant.getStatus());
		assertEquals("Connecting", b.getStatus());
		assertNotEquals(-1, c.getParticipantId());
		// Each change of state is written to the call log.
		assertEquals(3, ConferenceCallActivity.callLog.size());

		Participant d = onScreen("14900000004");
		assertEquals(ConferenceApi.successCode, api.inviteParticipants(app, id, "14900000004").get("Result"));
		assertEquals(ConferenceApi.successCode, api.disconnectParticipants(app, id, c.getParticipantId()).get("Result"));
		api.getConferenceInfo(app, id);
		assertEquals("Connecting", d.getStatus());
		assertEquals("Disconnected", c.getStatus());

		assertEquals(ConferenceApi.successCode, api.endConference(app, id).get("Result"));
		api.getConferenceInfo(app, id);
		assertEquals("Disconnected", b.getStatus());
		assertNotEquals(ConferenceApi.successCode, api.inviteParticipants(app, id, "14900000002").get("Result"));
	}

	@Test
	public void requestWithAStaleTokenIsRefused() throws Exception {
		LoggedIn.as("14900000011");
		ConfigManager_httpwmmp.saveToken(app, "stale");
		Map created = ConferenceApi.getInstance().createConference(app, "14900000011", "周会", "14900000012");
		assertNotEquals(ConferenceApi.successCode, created.get("Result"));
	}
}
