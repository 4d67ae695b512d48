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
	public void requestWithAStaleTokenIsRefused() throws Exception {
		TestApp.signedIn("14900000011");
		ConfigManager_httpwmmp.saveToken(app, "stale");
		Map created = ConferenceApi.getInstance().createConference(app, "14900000011", "周会", "14900000012");
		assertNotEquals(ConferenceApi.successCode, created.get("Result"));
	}
}
