package com.rallevel.vxin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import com.rallevel.vxin.app.ui.InitDataActivity;
import com.rallevel.vxin.login.account.AccountManager;

import testkit.TestApp;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	@Test
	public void newPhoneLogsInThroughTheLoginScreen() throws Exception {
		Intent next = TestApp.login("13800000011");
		assertEquals(InitDataActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(AccountManager.getInstance(RuntimeEnvironment.getApplication()).isLogined());
	}

	@Test
	public void storedLoginIsReplayed() throws Exception {
		TestApp.loggedIn("13800000012");
		TestApp.loggedIn("13800000012");
		assertTrue(AccountManager.getInstance(RuntimeEnvironment.getApplication()).isLogined());
	}
}
