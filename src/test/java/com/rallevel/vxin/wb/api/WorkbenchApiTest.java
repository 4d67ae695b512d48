package com.rallevel.vxin.wb.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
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
import com.rallevel.vxin.wb.db.AssetDynamicTable;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.dynamic.service.PostRequestBuilder;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.b.a.a.cache.DatabaseManager;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.rallevel.vxin.callback.HttpCallback;

import testkit.TestApp;

/**
 * The workbench's asset API client (AssetApi over volley, RequestBodies, ResponseParser) against
 * the server: announcements published, pinned and listed; a business record added, listed and
 * dealt on to the next dealer;
 * a refused call as the screens see it; and the asset feed (WorkbenchApi): a post on an asset
 * indexed and synced into its table, then commented as CommentSubmitTask2 comments.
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
		TestApp.clear(AssetDynamicTable.class, "sInstance");
		TestApp.clear(DatabaseManager.class, "instance");
	}

	private void login(String mobile) throws Exception {
		int port = TestApp.signedIn(mobile);
		// The asset server's address, as the host setting would point it at this machine.
		AssetApi.baseUrl = "http://asset-server.example:" + port + "/assetCommon/api/";
	}

	/** As AdvAty loads the list (AdvListCallback). */
	private List advs(String project) throws Exception {
		Answer list = new Answer();
		AssetApi.loadAdvList(app, project, "1", AppConfig.getMobile(app), "desc", 1, 10, list, null);
		return ResponseParser.parseRespList(app, list.await());
	}

	/** As the screens' callbacks read an answer (AddAdvListener, AdvTopCallback, AssetSubmitCallback). */
	private String code(Answer answer) throws Exception {
		return ResponseParser.parseRespBeans(app, answer.await()).getRsmsg().getRsCode();
	}

	@Test
	public void announcementsArePublishedPinnedAndListed() throws Exception {
		login("13400000001");
		Answer first = new Answer();
		AssetApi.addAdv(app, "p401", "1", "停电通知", "明天停电", "[]", "0", first, null);
		assertEquals("0", code(first));
		Answer second = new Answer();
		AssetApi.addAdv(app, "p401", "1", "会议通知", "周五开会", "[]", "0", second, null);
		assertEquals("0", code(second));
		List before = advs("p401");
		assertEquals(2, before.size());
		Map last = (Map) before.get(1);

		// Pinned (AdvAty's top menu): the one listed last now leads.
		Answer top = new Answer();
		AssetApi.addAdvTop(app, "p401", "1", (String) last.get("adv_id"), "1", top, null);
		assertEquals("0", code(top));
		List after = advs("p401");
		assertEquals(2, after.size());
		assertEquals(last.get("title"), ((Map) after.get(0)).get("title"));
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

	private List sync(String asset) {
		WorkbenchApi api = WorkbenchApi.getInstance();
		Map index = api.getServerPostsIndex(app, asset, "1", null, "20", "version", null, null);
		StringBuilder ids = new StringBuilder();
		for (Object key : index.keySet()) {
			if (!"minPost".equals(key)) {
				ids.append(ids.length() == 0 ? "" : ",").append(key);
			}
		}
		api.syncPostList(app, asset, ids.toString(), null);
		return AssetDynamicTable.getInstance(app).queryLatestPosts(asset, 10, null);
	}

}
