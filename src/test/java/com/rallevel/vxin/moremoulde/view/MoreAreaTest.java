package com.rallevel.vxin.moremoulde.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.app.cache.model.CloudBackup;
import com.app.cache.store.CloudBackupStore;
import com.b.a.a.cache.DatabaseManager;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.rallevel.vxin.common.bean.Body;
import com.rallevel.vxin.moremoulde.feedbackdb.FeedBackResponseParser;
import com.rallevel.vxin.moremoulde.feedbackdb.FeedbackCommentInfo;
import com.rallevel.vxin.moremoulde.feedbackdb.FeedbackDao;
import com.rallevel.vxin.moremoulde.feedbackdb.FeedbackInfo;
import com.rallevel.vxin.moremoulde.feedbackdb.FeedbackService;
import com.rallevel.vxin.personcenter.PersonalCardApi;
import com.rallevel.vxin.utils.AppConfig;

import testkit.TestApp;
import testsupport.LoggedIn;
import testsupport.Singletons;

/**
 * The "more" tab's jobs below their screens: feedback as its tasks run it (publish, list synced
 * into the feedback tables, comment, delete); cloud backup of messages (the packed file uploaded
 * and recorded as BackupUploadExecutor does, the list synced as BackupInfoLoader shows it); my card
 * edited and read back (PersonalCardApi, as CardSaveExecutor and CardInfoLoadExecutor call it).
 */
@RunWith(RobolectricTestRunner.class)
public class MoreAreaTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Singletons.clear(FeedbackDao.class, "instance");
		Singletons.clear(CloudBackupStore.class, "instance");
		Singletons.clear(DatabaseManager.class, "instance");
	}

	private List sync(String mobile) {
		String[] res = FeedBackResponseParser.parseFeedbackList(app, FeedbackService.getFeedbackList(app));
		assertEquals("0", res[0]);
		return FeedbackDao.getInstance(app).listFeedbacks(mobile);
	}

	@Test
	public void feedbackIsPublishedListedCommentedAndDeleted() throws Exception {
		LoggedIn.as("14800000001");
		assertEquals("0", FeedBackResponseParser.parseResult(FeedbackService.publishFeedback(app, "登录慢", "有时登录很慢", null))[0]);

		List list = sync("14800000001");
		assertEquals(1, list.size());
		FeedbackInfo info = (FeedbackInfo) list.get(0);
		// Title and text come back decoded, under the names the list adapter reads.
		assertEquals("登录慢", info.getDevice());
		assertEquals("有时登录很慢", info.getTime());
		// A second sync asks only for what changed since the first: no duplicate rows.
		assertEquals(1, sync("14800000001").size());

		assertEquals("0", FeedBackResponseParser.parseResult(FeedbackService.addFeedbackComment(app, info.getId(), "已经好了", null))[0]);
		assertEquals("0", FeedBackResponseParser.parseCommentList(app, FeedbackService.getFeedbackComment(app, info.getId()))[0]);
		List comments = FeedbackDao.getInstance(app).listComments(info.getId());
		assertEquals(1, comments.size());
		assertEquals("已经好了", ((FeedbackCommentInfo) comments.get(0)).getContent());

		assertEquals("0", FeedBackResponseParser.parseResult(FeedbackService.deleteFeedback(app, info.getId()))[0]);
		assertTrue(sync("14800000001").isEmpty());
	}

	@Test
	public void uploadedBackupIsRecordedAndListed() throws Exception {
		LoggedIn.as("14600000001");
		File file = new File(app.getCacheDir(), "20260101.cbp");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write("{\"sessions\":[]}".getBytes("UTF-8"));
		}
		String mobile = AppConfig.getMobile(app);
		String reply = PersonPostsHandle.uploadIp(AppConfig.getPortalHost(), mobile, "", "", AppConfig.getToken(app),
				AppConfig.getIMSI(app), AppConfig.getIMEI(app), "{\"X\":\"\",\"Y\":\"\"}", file, 5, null);
		JSONObject json = new JSONObject(reply);
		assertEquals("0", json.getString("retcode"));
		String mediaId = new JSONObject(json.getString("ret")).getString("mediaId");

		CloudBackup record = new CloudBackup();
		record.setMediaId(mediaId);
		record.setFilename(file.getName());
		record.setMobile(mobile);
		record.setImei(AppConfig.getIMEI(app));
		record.setOs("Robolectric");
		record.setType(2);
		// "1" is what the upload screen takes as saved.
		assertEquals("1", BackupHelper.uploadBackup(app, record).getTitle());

		assertEquals("1", BackupHelper.fetchBackupList(app, mobile).getTitle());
		List backups = BackupHelper.listLocalBackups(app, mobile, 2);
		assertEquals(1, backups.size());
		assertEquals(mediaId, ((CloudBackup) backups.get(0)).getMediaId());
		assertEquals("20260101.cbp", ((CloudBackup) backups.get(0)).getFilename());
		// Contacts backups (another type) are listed apart.
		assertTrue(BackupHelper.listLocalBackups(app, mobile, 1).isEmpty());
	}

	@Test
	public void editedCardIsReadBack() throws Exception {
		LoggedIn.as("14700000001");
		Body saved = PersonalCardApi.editPersonalCard(app, "", "小张", "今天很好", "http://home.example", "");
		assertEquals("0", saved.getRetcode());

		// EditMyCardActivity's request: the own number, version 0.
		Body loaded = PersonalCardApi.synchronizePersonalCard(app, "[{\"moblie\":\"14700000001\",\"version\":\"0\"}]", -1);
		assertEquals("0", loaded.getRetcode());
		JSONObject card = new JSONArray(loaded.getTarget()).getJSONObject(0);
		assertEquals("小张", card.getString("nickname"));
		assertEquals("今天很好", card.getString("moodSign"));
		assertEquals("http://home.example", card.getString("homepage"));

		ConfigManager_httpwmmp.saveToken(app, "stale");
		assertNotEquals("0", PersonalCardApi.editPersonalCard(app, "", "别人", "", "", "").getRetcode());
	}
}
