package com.rallevel.vxin.dynamic.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.b.a.a.cache.DatabaseManager;
import com.b.a.a.util.AppConfig2;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.rallevel.vxin.dynamic.bean.AssetCache;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.dynamic.db.DynamicDao;

import testkit.TestApp;

/**
 * The company space: a post published as the release screens publish it, found through the posts
 * index, fetched and stored in the post tables (ColleagueCircleManager.syncPostList into
 * DynamicDao), a like and a comment taken back in (the comment deleted by its writer only), the
 * index's answers when the server refuses or is gone, and the new-post counts of the own circle and
 * the groups.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanySpaceTest {

	private Application app;
	private int port;

	@Before
	public void setUp() throws Exception {
		TestApp.clear(DynamicDao.class, "instance");
		TestApp.clear(DatabaseManager.class, "instance");
		app = RuntimeEnvironment.getApplication();
	}

	private String publish(String asset, String text) {
		// As ReleaseTask does: to type 2 (a group or the company circle), no media.
		return PostRequestBuilder.create().publishPost(app, "http://cloud.example:" + port + "/portal/api/", 2, asset, 0,
				"张三", -1, "", new ArrayList(), "", text);
	}

	private List sync(String asset) {
		ColleagueCircleManager m = ColleagueCircleManager.getInstance();
		Map index = m.getServerPostsIndex(app, asset, "1", null, "20", null);
		StringBuilder ids = new StringBuilder();
		for (Object key : index.keySet()) {
			if (!"minPost".equals(key)) {
				ids.append(ids.length() == 0 ? "" : ",").append(key);
			}
		}
		m.syncPostList(app, asset, ids.toString());
		return DynamicDao.getInstance(app).queryLatestDynamics(asset, 10);
	}

	@Test
	public void refusedIndexIsEmptyAndSeedsTheRefreshMark() throws Exception {
		port = TestApp.signedIn("13500000003");
		ConfigManager_httpwmmp.saveToken(app, "stale");
		Map index = ColleagueCircleManager.getInstance().getServerPostsIndex(app, "g504", "1", null, "20", null);
		assertNotNull(index);
		assertTrue(index.isEmpty());
		assertNotNull(AssetCache.getAsset(app, "g504"));

		// No server at all: no answer rather than an empty one.
		AppConfig2.setHost("127.0.0.1:1");
		assertNull(ColleagueCircleManager.getInstance().getServerPostsIndex(app, "g505", "1", null, "20", null));
	}

	@Test
	public void newPostCountsSplitTheOwnCircleFromTheGroups() throws Exception {
		port = TestApp.signedIn("13500000004");
		ColleagueCircleManager m = ColleagueCircleManager.getInstance();
		String company = m.fetchCircleAssetId(app);
		assertNotNull(company);
		// The company circle is everyone's: count only from a second before these posts.
		String mark = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - 1000));
		publish(company, "公司圈的一条");
		publish("g506", "组里一条");
		publish("g506", "组里两条");

		// As refreshPostsCount asks: each circle with the time it was last seen.
		java.util.Map<String, String> marks = new java.util.HashMap<String, String>();
		marks.put(company, mark);
		marks.put("g506", mark);
		com.rallevel.vxin.dynamic.bean.PostResult counts = m.getPostsCount(app, marks);
		assertEquals(1, counts.getPageNo());
		assertEquals(2, counts.getTotal());
		assertEquals(2, ((com.rallevel.vxin.dynamic.bean.PostInfo) counts.getExtras().get("g506")).getCount());
	}

	@Test
	public void commentFromTheListIsStoredAndOnlyItsWriterDeletesIt() throws Exception {
		port = TestApp.signedIn("13500000005");
		publish("g507", "求评论");
		PostData post = (PostData) sync("g507").get(0);
		com.rallevel.vxin.dynamic.adapter.DynamicListAdapter list = new com.rallevel.vxin.dynamic.adapter.DynamicListAdapter(app,
				"13500000005", new ArrayList(), null, 720, false, false, "", "g507");
		// As CommentSendTask sends it from the list.
		String reply = list.addComment("13500000005", ConfigManager_httpwmmp.getIMSI(app), ConfigManager_httpwmmp.getIMEI(app),
				ConfigManager_httpwmmp.getToken(app), String.valueOf(System.currentTimeMillis()), post.getPostId(), "无", "", "", "说得好",
				new ArrayList(), "张三");
		assertTrue(reply, reply.contains("成功"));
		sync("g507");
		List comments = DynamicDao.getInstance(app).queryCommentsByPostId(post.getPostId());
		assertEquals(1, comments.size());
		PostData comment = (PostData) comments.get(0);
		assertEquals("说得好", comment.getPostContent());

		// Someone else can't delete it (DeleteCommentTask's request); its writer can.
		TestApp.signedIn("13500000006");
		assertFalse(PostRequestBuilder.create().deleteComment(app, list.getUserId(), comment.getCommentId()).contains("成功"));
		TestApp.signedIn("13500000005");
		assertTrue(PostRequestBuilder.create().deleteComment(app, list.getUserId(), comment.getCommentId()).contains("成功"));
		sync("g507");
		assertTrue(DynamicDao.getInstance(app).queryCommentsByPostId(post.getPostId()).isEmpty());
	}
}
