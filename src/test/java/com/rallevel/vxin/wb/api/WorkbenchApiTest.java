package com.rallevel.vxin.wb.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.android.volley.VolleyError;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.rallevel.vxin.callback.HttpCallback;

import testsupport.LoggedIn;

/**
 * The workbench's asset API client (AssetApi over volley, RequestBodies, ResponseParser) against
 * the server: announcements published, pinned and listed; a business record added and listed;
 * and a refused call as the screens see it.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchApiTest {

	private Application app;

	/** Collects one volley answer, delivered on the main looper as the screens get it. */
	private static class Answer implements HttpCallback {
		String result;
		VolleyError error;

		@Override
		public void onError(VolleyError error) {
			this.error = error;
		}

		@Override
		public void onSuccess(String result) {
			this.result = result;
		}

		String await() throws InterruptedException {
			long deadline = System.currentTimeMillis() + 10000;
			while (result == null && error == null && System.currentTimeMillis() < deadline) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			if (result == null) {
				throw new AssertionError("no answer: " + error);
			}
			return result;
		}
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
	}

	private void login(String mobile) throws Exception {
		int port = LoggedIn.as(mobile);
		// The asset server's address, as the host setting would point it at this machine.
		AssetApi.baseUrl = "http://asset-server.example:" + port + "/assetCommon/api/";
	}

	@Test
	public void announcementsArePublishedPinnedAndListed() throws Exception {
		login("13400000001");
		Answer first = new Answer();
		AssetApi.addAdv(app, "p401", "1", "停电通知", "明天停电", "[]", "0", first, null);
		String firstId = (String) ResponseParser.parseRespBean(app, first.await()).get("adv_id");
		Answer second = new Answer();
		AssetApi.addAdv(app, "p401", "1", "会议通知", "周五开会", "[]", "0", second, null);
		second.await();
		Answer top = new Answer();
		AssetApi.addAdvTop(app, "p401", "1", firstId, "1", top, null);
		top.await();

		Answer list = new Answer();
		AssetApi.loadAdvList(app, "p401", "1", "13400000001", "desc", 1, 10, list, null);
		List advs = ResponseParser.parseRespList(app, list.await());
		assertEquals(2, advs.size());
		// The pinned one leads.
		assertEquals("停电通知", ((Map) advs.get(0)).get("title"));
		assertEquals("会议通知", ((Map) advs.get(1)).get("title"));
	}

	@Test
	public void businessRecordIsAddedAndListed() throws Exception {
		login("13400000002");
		JSONArray datas = new JSONArray().put(new JSONObject().put("key", "title").put("value", "维修单"));
		Answer add = new Answer();
		AssetApi.addFun(app, "p402", "f1", "0", "", "", "13400000003", datas, add);
		assertEquals("13400000002", ResponseParser.parseRespBean(app, add.await()).get("c_mobile"));

		Answer list = new Answer();
		AssetApi.loadFunList(app, "p402", "f1", "0", "", "", "", "", "", 1, 10, list, null);
		List records = ResponseParser.parseRespList(app, list.await());
		assertEquals(1, records.size());
		assertEquals("13400000003", ((Map) records.get(0)).get("dealer"));
	}

	@Test
	public void refusedCallIsAnErrorToTheScreens() throws Exception {
		login("13400000004");
		ConfigManager_httpwmmp.saveToken(app, "stale");
		Answer list = new Answer();
		AssetApi.loadAdvList(app, "p403", "1", "13400000004", "desc", 1, 10, list, null);
		String reply = list.await();
		// The single-object parse shows the server's message and gives nothing.
		assertNull(ResponseParser.parseRespBean(app, reply));
		try {
			ResponseParser.parseRespList(app, reply);
			fail("a refused list must not parse");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("错误码:1"));
		}
	}
}
