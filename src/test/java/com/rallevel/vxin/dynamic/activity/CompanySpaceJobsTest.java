/*
 * Robolectric tests that drive the company space screen the way a user does: open it, publish
 * short, photo and video posts from the release popup, like, comment on and delete a post, and
 * start a call or a chat with a picked colleague. Each test logs in first, then opens the space
 * and waits for its first load. Release, detail and picker screens are built by hand from the
 * intents the space starts, and their results are passed back through receiveResult. Later steps
 * check the adapter rows or the DAO.
 */
package com.rallevel.vxin.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.DatabaseManager;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.dynamic.db.DynamicDao;
import com.rallevel.vxin.dynamic.service.ColleagueCircleManager;
import com.rallevel.vxin.dynamic.service.PostRequestBuilder;
import com.rallevel.vxin.utils.AppConfig;

import com.zentarel.api.GroupContactManager;

import testkit.TestApp;

/**
 * The company space as a user works it: open the space, write a short post from the release popup,
 * see it in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanySpaceJobsTest {

	/**
	 * Clears the DynamicDao and DatabaseManager singletons through TestApp before each test, so
	 * later getInstance calls do not reuse state from an earlier test.
	 */
	@Before
	public void setUp() throws Exception {
		TestApp.clear(DynamicDao.class, "instance");
		TestApp.clear(DatabaseManager.class, "instance");
	}

	/**
	 * Flattens a view tree into the text of every TextView, depth first, each followed by "|";
	 * tests search the result with contains. For example, a row holding TextViews "A" and "B"
	 * gives "A|B|".
	 */
	private static String texts(View v) {
		StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
		// The loop condition checks instanceof on every pass, so a view that is not a ViewGroup
		// runs zero iterations and adds nothing.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/**
	 * Reads the post from the local post tables rather than the views, so the waits that use it
	 * check stored state.
	 */
	private static PostData stored(Activity screen, String id) {
		return DynamicDao.getInstance(screen).queryDynamicByPostId(id);
	}

	private void login(String mobile) throws Exception {
		TestApp.loggedIn(mobile);
		// Drops any activities that log-in started, so the test's later getNextStarted calls
		// return only screens the test itself opened.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// After log-in AppService fetches the company directory; names beside posts come from it.
		Result[] directory = new Result[1];
		// A one-element array holds the callback's result because the lambda can only capture
		// effectively final locals; await polls until the slot is filled.
		GroupContactManager.getInstance().downloadContact(RuntimeEnvironment.getApplication(), r -> directory[0] = r);
		TestApp.await(() -> directory[0] != null, "the directory was not fetched");
	}

	/** Opens the space as the message list does and waits for its first load (it ends with the post counts' broadcast). */
	private CompanyDynamicActivity openSpace() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyDynamicActivity.class);
		intent.putExtra("dy_type", "2");
		// setup() runs the activity through create, start and resume, so its views and adapter
		// exist before the wait below.
		CompanyDynamicActivity space = Robolectric.buildActivity(CompanyDynamicActivity.class, intent).setup().get();
		// Both conditions are needed: the adapter can exist before any data has arrived, and the
		// broadcast marks the end of the first load.
		TestApp.await(() -> space.dynamicAdapter != null && shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(b -> "com.rallevel.vxin.dynamic.UP_COUNT".equals(b.getAction())), "the space did not load");
		return space;
	}

	/**
	 * Short-text path: the release button shows a popup, its entry starts DynamicReleasePhrase for
	 * a result, that screen's title-bar button publishes and finishes with RESULT_OK, and the
	 * space gets the result back.
	 */
	@Test
	public void shortPostIsPublishedAndListed() throws Exception {
		login("13800001401");
		CompanyDynamicActivity space = openSpace();
		space.findViewById(R.id.ll_release_dynamic).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.ll_xie_duan_yu).performClick();
		// Taking the started intent also consumes it; the same intent is handed back in
		// receiveResult so the space sees its own request.
		Intent release = shadowOf(space).getNextStartedActivityForResult().intent;
		DynamicReleasePhrase phrase = Robolectric.buildActivity(DynamicReleasePhrase.class, release).setup().get();
		TextView content = (TextView) phrase.findViewById(R.id.task_conternt);
		// The user taps into the field (Robolectric keeps the focus that getCurrentFocus gives apart).
		shadowOf(phrase).setCurrentFocus(content);
		content.setText("今天开会");
		phrase.findViewById(R.id.ll_right_text_menu).performClick();
		TestApp.await(phrase::isFinishing, "the post was not published");
		assertEquals(Activity.RESULT_OK, shadowOf(phrase).getResultCode());

		// Robolectric does not deliver activity results by itself; receiveResult calls the space's
		// onActivityResult with the phrase screen's result intent.
		shadowOf(space).receiveResult(release, Activity.RESULT_OK, shadowOf(phrase).getResultIntent());
		// The company's circle is shared by all its users (and the posts of earlier tests carry times of their own clocks).
		TestApp.await(() -> {
			// Scans every row instead of row 0, since other posts in the shared circle can come
			// first.
			for (int i = 0; i < space.dynamicAdapter.getCount(); i++) {
				if ("今天开会".equals(((PostData) space.dynamicAdapter.getItem(i)).getPostContent())) {
					return true;
				}
			}
			return false;
		}, "the post is not listed");
		// ListView.getCount counts the list's own rows, header and footer views included, not just
		// adapter items.
		assertTrue(space.listView.getCount() > 1);
	}

	/**
	 * Seeds a post through PostRequestBuilder, opens it from the list into
	 * DynamicDetailCommentActivity, likes it, comments on it, then deletes it and checks that the
	 * space drops the row.
	 */
	@Test
	public void postDetailTakesALikeAndAComment() throws Exception {
		login("13800001404");
		// A post in the company's circle, as the release screens send it (that path is the test above).
		Application app = RuntimeEnvironment.getApplication();
		String circle = ColleagueCircleManager.getInstance().fetchCircleAssetId(app);
		PostRequestBuilder.create().publishPost(app, AppConfig.getPortalNetAddress(), 6, circle, -1, "张三", 1, "", new ArrayList(), "", "季度总结");
		CompanyDynamicActivity space = openSpace();
		TestApp.await(() -> space.dynamicAdapter.getCount() > 0
				&& "季度总结".equals(((PostData) space.dynamicAdapter.getItem(0)).getPostContent()), "the post is not listed");
		// Clicking info_view on row 0 starts the detail screen for a result; that intent carries
		// the postId used below.
		space.dynamicAdapter.getView(0, null, space.listView).findViewById(R.id.info_view).performClick();
		Intent open = shadowOf(space).getNextStartedActivityForResult().intent;
		DynamicDetailCommentActivity detail = Robolectric.buildActivity(DynamicDetailCommentActivity.class, open).setup().get();
		ListView comments = (ListView) detail.findViewById(R.id.comment_list);
		// The post heads the comment list.
		View head = null;
		// Stops at the first adapter position whose view holds task_content, skipping any rows
		// before the post's head.
		for (int i = 0; head == null; i++) {
			View v = comments.getAdapter().getView(i, null, comments);
			head = v.findViewById(R.id.task_content) != null ? v : null;
		}
		assertEquals("季度总结", ((TextView) head.findViewById(R.id.task_content)).getText().toString());

		head.findViewById(R.id.task_like).performClick();
		String id = open.getStringExtra("postId");
		// The null check guards the second stored call, which reads the row again to test the like
		// flag.
		TestApp.await(() -> stored(detail, id) != null && stored(detail, id).isLiked(), "the like did not come back");

		((TextView) detail.findViewById(R.id.et_text)).setText("收到");
		detail.findViewById(R.id.iv_sure).performClick();
		TestApp.await(() -> stored(detail, id) != null && stored(detail, id).getCommentList().size() == 1,
				"the comment did not come back");
		// In a ListView adapter, position getHeaderViewsCount is the first item after the header
		// views, which is where the new comment is expected.
		TestApp.await(() -> texts(comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments)).contains("收到"),
				"the comment is not shown");

		// Its author deletes it; the space drops the row.
		head.findViewById(R.id.iv_dynamic_del).performClick();
		// The delete click opens a confirmation dialog; its OK button is reached through the
		// dialog window's decor view.
		android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		confirm.getWindow().getDecorView().findViewById(R.id.dialog_ok).performClick();
		TestApp.await(detail::isFinishing, "the post was not deleted");
		// The "del" action in the result intent is what the space acts on when it receives the
		// result below.
		assertEquals("del", shadowOf(detail).getResultIntent().getStringExtra("action"));
		shadowOf(space).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		// Checks every row's id, so the deleted post must be gone from the whole list, not only
		// from row 0.
		for (int i = 0; i < space.dynamicAdapter.getCount(); i++) {
			assertTrue(!id.equals(((PostData) space.dynamicAdapter.getItem(i)).getPostId()));
		}
	}

	/** A JPEG the picker hands back. */
	private static String picture(String name) throws Exception {
		// Writes a real 40x30 JPEG at quality 90 into the app's files directory, so the release
		// screen gets a readable file path from the picker.
		java.io.File jpg = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		try (java.io.OutputStream out = new java.io.FileOutputStream(jpg)) {
			android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		return jpg.getPath();
	}

	/** Publishes from the release screen (its title-bar button) and hands its result to the space. */
	private void publish(CompanyDynamicActivity space, Intent release, Activity screen, String text) throws Exception {
		// Precondition: release is the intent the space started for a result, and screen was built
		// from it.
		TextView content = (TextView) screen.findViewById(R.id.task_conternt);
		shadowOf(screen).setCurrentFocus(content);
		content.setText(text);
		screen.findViewById(R.id.ll_right_text_menu).performClick();
		TestApp.await(screen::isFinishing, "the post was not published");
		shadowOf(space).receiveResult(release, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		// Expects the new post at row 0 once the space has taken the result.
		TestApp.await(() -> space.dynamicAdapter.getCount() > 0
				&& text.equals(((PostData) space.dynamicAdapter.getItem(0)).getPostContent()), "the post is not listed");
	}

	@Test
	public void photoPostIsPublishedWithItsPicture() throws Exception {
		login("13800001407");
		// Marks external storage as mounted for the rest of this test, before the photo screen
		// opens.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		CompanyDynamicActivity space = openSpace();
		space.findViewById(R.id.ll_release_dynamic).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_shai_zhao_pian).performClick();
		Intent release = shadowOf(space).getNextStartedActivityForResult().intent;
		DynamicReleasePhoto photo = Robolectric.buildActivity(DynamicReleasePhoto.class, release).setup().get();
		android.widget.GridView grid = (android.widget.GridView) photo.findViewById(R.id.gv_attchment);
		// The ItemImage at grid position 0 starts the picker; await allows for it to start later
		// than the click.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.ItemImage).performClick();
		TestApp.await(() -> shadowOf(photo).peekNextStartedActivityForResult() != null, "no picker");
		Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(picture("team.jpg"));
		// The picker's answer carries the chosen paths under "pic_list"; here that is one JPEG.
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pic_list", picked));
		publish(space, release, photo, "团建照片");
		// One picked file must come back as exactly one media entry on the listed post.
		assertEquals(1, ((PostData) space.dynamicAdapter.getItem(0)).getMediaList().size());
	}

	@Test
	public void videoPostIsPublished() throws Exception {
		login("13800001408");
		CompanyDynamicActivity space = openSpace();
		space.findViewById(R.id.ll_release_dynamic).performClick();
		// The video entry starts VideoActivity with a plain startActivity, not for a result; the
		// recording reaches the space through its handler instead.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_chuan_shi_pin).performClick();
		assertEquals(com.rallevel.vxin.message.ui.VideoActivity.class.getName(),
				shadowOf(space).getNextStartedActivity().getComponent().getClassName());
		// The recorder's answer (VideoActivity.onRecordFinished): the file and its seconds.
		java.io.File video = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
		// Registers a 6000 ms duration for this path with ShadowMediaPlayer, which matches the 6
		// seconds passed as arg1 of the message below.
		java.nio.file.Files.write(video.toPath(), new byte[2048]);
		org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(video.getPath()),
				new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(6000, 0));
		// The message is handled on the main looper, so the release screen opens later; the await
		// below waits for it.
		space.messageHandler.obtainMessage(5, 6, 0, video.getPath()).sendToTarget();
		TestApp.await(() -> shadowOf(space).peekNextStartedActivityForResult() != null, "the release screen did not open");
		Intent release = shadowOf(space).getNextStartedActivityForResult().intent;
		publish(space, release, Robolectric.buildActivity(DynamicReleaseVideo.class, release).setup().get(), "现场视频");
	}

	/** A post of the company's circle, as the release screens send it, listed in the space. */
	private CompanyDynamicActivity spaceWithPost(String text) throws Exception {
		// Publishes straight to the company circle's asset id, then opens the space and waits
		// until that post is row 0.
		Application app = RuntimeEnvironment.getApplication();
		String circle = ColleagueCircleManager.getInstance().fetchCircleAssetId(app);
		PostRequestBuilder.create().publishPost(app, AppConfig.getPortalNetAddress(), 6, circle, -1, "张三", 1, "", new ArrayList(), "", text);
		CompanyDynamicActivity space = openSpace();
		TestApp.await(() -> space.dynamicAdapter.getCount() > 0
				&& text.equals(((PostData) space.dynamicAdapter.getItem(0)).getPostContent()), "the post is not listed");
		return space;
	}

	@Test
	public void commentFromTheListIsShownInTheRow() throws Exception {
		login("13800001409");
		CompanyDynamicActivity space = spaceWithPost("周报");
		// rl_comment opens a popup with an input field; idling the main looper for 200 ms lets
		// delayed work run before the popup is looked up.
		space.dynamicAdapter.getView(0, null, space.listView).findViewById(R.id.rl_comment).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		TestApp.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.et_dynamic_comment) != null,
				"no comment window");
		// Fetched again after the wait, so it is the popup that holds the comment field.
		View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((TextView) window.findViewById(R.id.et_dynamic_comment)).setText("已阅");
		window.findViewById(R.id.button_send).performClick();
		// The row view is rebuilt on each poll, so it shows the adapter's current data for the
		// post.
		TestApp.await(() -> texts(space.dynamicAdapter.getView(0, null, space.listView)).contains("已阅"), "the comment is not shown");
	}

	@Test
	public void likersListShowsWhoLikedAPost() throws Exception {
		login("13800001410");
		CompanyDynamicActivity space = spaceWithPost("月报");
		space.dynamicAdapter.getView(0, null, space.listView).findViewById(R.id.rl_like).performClick();
		// A single tap must leave exactly one entry in the post's praise list.
		TestApp.await(() -> ((PostData) space.dynamicAdapter.getItem(0)).getPraiseList().size() == 1, "the like did not come back");
		space.dynamicAdapter.getView(0, null, space.listView).findViewById(R.id.ll_dynamic_like).performClick();
		// The likers list is started with startActivity, not for a result.
		Intent open = shadowOf(space).getNextStartedActivity();
		PraiseListActivity likers = Robolectric.buildActivity(PraiseListActivity.class, open).setup().get();
		// Passes if the likers screen shows either the mobile number or the user name from
		// AppConfig.
		TestApp.await(() -> texts(likers.getWindow().getDecorView()).contains("13800001410")
				|| texts(likers.getWindow().getDecorView()).contains(AppConfig.getUserName(likers)), "the liker is not listed");
	}

	/** Picks one colleague on the company picker that the space opened. */
	private void pickColleague(CompanyDynamicActivity space, String phone) {
		// Builds the picker from the intent the space started and confirms it by clicking its
		// title-bar right view.
		Intent pick = shadowOf(space).getNextStartedActivity();
		com.rallevel.vxin.companet.AddMemberBaseActivity picker = (com.rallevel.vxin.companet.AddMemberBaseActivity) Robolectric
				.buildActivity(com.rallevel.vxin.companet.AddCompanyCotactActivity.class, pick).setup().get();
		com.b.a.a.cache.Record r = new com.b.a.a.cache.Record();
		r.setPhoneNum(phone);
		r.setName("王五");
		// selectedMembers is a static map keyed by phone, so calling this twice with the same
		// number overwrites one entry and leaves one pick.
		com.rallevel.vxin.companet.AddMemberBaseActivity.selectedMembers.put(phone, r);
		picker.onClickEvent(picker.titleRightView);
	}

	@Test
	public void meetingCallAndChatStartWithThePickedColleague() throws Exception {
		login("13800001411");
		CompanyDynamicActivity space = openSpace();
		// Meeting call and group chat each open the company picker first; the call or chat screen
		// starts only after the pick is confirmed.
		space.findViewById(R.id.ll_meetting_call).performClick();
		pickColleague(space, "13800001412");
		Intent call = shadowOf(space).getNextStartedActivity();
		assertEquals(com.rallevel.vxin.conference.activity.ConferenceCallActivity.class.getName(), call.getComponent().getClassName());

		space.findViewById(R.id.ll_group_chat).performClick();
		pickColleague(space, "13800001412");
		// The chat screen is built from the started intent so its phoneNum field can be checked.
		Intent chat = shadowOf(space).getNextStartedActivity();
		// The chat is with the one colleague picked.
		assertEquals("13800001412", Robolectric.buildActivity(com.rallevel.vxin.message.ui.MessageChatActivity.class, chat).setup().get().phoneNum);
	}
}
