/*
 * Drives the workbench screens end to end under Robolectric, tapping views the way a user would.
 * Each test logs in through TestApp and builds activities from intents made by intent(). Because
 * Robolectric only records the activities a screen starts, each test takes the started intent from
 * the shadow, builds the next screen itself and hands results back with receiveResult. Helpers
 * flatten view trees to text, find the first edit field, pass intents through a Parcel, simulate a
 * pull-down and reach screens through the workbench tab's menu. Server replies arrive
 * asynchronously, so checks wait on conditions through TestApp.await rather than asserting at
 * once.
 */
package com.rallevel.vxin.wb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.dynamic.activity.DynamicReleasePhrase;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.app.ui.HostMainFragmentActivity;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.wb.api.AssetApi;
import com.rallevel.vxin.wb.api.ResponseParser;

import testkit.TestApp;

/**
 * The workbench's screens as a user works them, against the asset API of the back end.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchJobsTest {

	/**
	 * Flattens a view tree depth first, in child order. Each TextView (buttons and edit fields
	 * included, as subclasses) adds its text followed by '|'. A TextView returns before the group
	 * branch, so nothing under it is visited. Any other non-group view adds "". For example, a
	 * layout holding TextViews "A" and "B" yields "A|B|", so a search for "AB" does not match
	 * across the two.
	 */
	static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** The rows' texts, headers and footers of the list left out. */
	static String rows(Activity screen, int listId) {
		ListView list = (ListView) screen.findViewById(listId);
		ListAdapter a = list.getAdapter();
		StringBuilder sb = new StringBuilder();
		// A ListView with headers or footers wraps its adapter, so adapter positions count them
		// too. The loop therefore runs from the first position after the headers to the last one
		// before the footers. With 1 header, 3 data rows and 1 footer, getCount is 5 and i runs
		// from 1 to 3. Each row is built fresh by getView with no recycled view. A null adapter
		// yields "", so an await on the result simply keeps polling.
		for (int i = list.getHeaderViewsCount(); a != null && i < a.getCount() - list.getFooterViewsCount(); i++) {
			sb.append(texts(a.getView(i, null, list))).append('\n');
		}
		return sb.toString();
	}

	/** The intent as the system hands it to the started screen: through a parcel (extras serialized). */
	static Intent delivered(Intent sent) {
		// Writes the intent into a Parcel and reads it back, so every extra goes through the same
		// serialization a real activity start uses. An extra that cannot be parceled fails here
		// instead of passing unnoticed.
		android.os.Parcel p = android.os.Parcel.obtain();
		sent.writeToParcel(p, 0);
		// Rewinds the parcel so that reading starts at the first byte written; without this the
		// read would start at the end.
		p.setDataPosition(0);
		Intent got = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return got;
	}

	/**
	 * The varargs are read as name/value pairs: extras[0] is a key and extras[1] its value. An odd
	 * count throws ArrayIndexOutOfBoundsException on the last key.
	 */
	static Intent intent(Class<? extends Activity> screen, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// Only String extras can be set here, so callers add booleans and Serializable lists with
		// putExtra afterwards.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return intent;
	}

	/** A finger pulls the list down from near its top, past the refresh threshold, and lets go. */
	static void pullDown(ListView list) {
		// All events share one timestamp and the list's horizontal middle. The finger goes down at
		// y=20, then moves in 60 px steps from 80 to 620, which is ten moves, and lifts at 620,
		// 600 px below where it started.
		long now = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 20, 0));
		for (int y = 80; y <= 620; y += 60) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 620, 0));
		// Advances the main looper by 200 ms of simulated time, so that work the list posted
		// during the gesture runs before the caller checks.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
	}

	@Test
	public void announcementIsPublishedAndListed() throws Exception {
		TestApp.loggedIn("13800001301");
		// The started-activity queue belongs to the application and outlives a test, so it is
		// emptied first. Otherwise an intent left over from an earlier test could be taken as one
		// this screen started.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// a project of its own each run, so the list holds this announcement alone
		AdvAty list = Robolectric.buildActivity(AdvAty.class, intent(AdvAty.class, "projectId", "p1301-" + System.nanoTime())).setup().get();
		// The right image menu starts the add screen for a result. The test takes that intent from
		// the shadow and builds AddAdvAty from it itself.
		list.findViewById(R.id.ll_right_image_menu).performClick();
		Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
		AddAdvAty screen = Robolectric.buildActivity(AddAdvAty.class, add).setup().get();
		((TextView) screen.findViewById(R.id.adv_title)).setText("停电通知");
		((TextView) screen.findViewById(R.id.adv_content)).setText("明天九点停电");
		// Ticks rb_top before publishing; the pin check further down depends on this choice.
		screen.findViewById(R.id.rb_top).performClick();
		screen.findViewById(R.id.ll_right_text_menu).performClick();
		// Publishing goes to the server asynchronously, so the test waits for the screen to finish
		// before reading its result code.
		TestApp.await(screen::isFinishing, "the announcement was not published");
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

		// Returns the add screen's result to the list under the same intent that started it, as
		// the system would. The list's reply is awaited because it reloads from the server.
		shadowOf(list).receiveResult(add, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		TestApp.await(() -> rows(list, R.id.xl_list).contains("停电通知"), "the announcement is not listed");

		// Its creator opens it, edits the title and saves.
		ListView rows = (ListView) list.findViewById(R.id.xl_list);
		// Position of the first data row, past any header views.
		int first = rows.getHeaderViewsCount();
		// A pull that starts on the row refreshes the list and opens nothing.
		pullDown(rows);
		// A pull is a vertical drag across the first row, so no started activity may follow it.
		assertNull("the pull opened the row under the finger", shadowOf(list).getNextStartedActivityForResult());
		TestApp.await(() -> rows(list, R.id.xl_list).contains("停电通知"), "the announcement is not listed after the pull");
		View pin = TestApp.row(rows, first).findViewById(R.id.fl_set_top);
		// Requires both visibility and a laid-out height, so a pin that is visible but collapsed
		// to zero height fails.
		assertTrue("ticked 置顶, its row shows the pin", pin.isShown() && pin.getHeight() > 0);
		rows.performItemClick(rows.getAdapter().getView(first, null, rows), first, 0);
		Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
		// The intent goes through delivered so that the edit screen reads parceled extras, as
		// after a real start.
		EditAdvAty edit = Robolectric.buildActivity(EditAdvAty.class, delivered(open)).setup().get();
		assertEquals("停电通知", ((TextView) edit.findViewById(R.id.tv_adv_title)).getText().toString());
		assertTrue("read mode shows no edit field", !edit.findViewById(R.id.et_adv_title).isShown());
		// The same right text menu toggles read mode into edit mode, swapping the title text for
		// the edit field. Clicked again after the edit, it saves.
		edit.findViewById(R.id.ll_right_text_menu).performClick();
		assertTrue(edit.findViewById(R.id.et_adv_title).isShown() && !edit.findViewById(R.id.tv_adv_title).isShown());
		((TextView) edit.findViewById(R.id.et_adv_title)).setText("停电通知(改期)");
		edit.findViewById(R.id.ll_right_text_menu).performClick();
		TestApp.await(edit::isFinishing, "the announcement was not saved");
		// Unlike the add step, the result code here is whatever the edit screen set, not a fixed
		// RESULT_OK.
		shadowOf(list).receiveResult(open, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		TestApp.await(() -> rows(list, R.id.xl_list).contains("停电通知(改期)"), "the change is not listed");
		// The adapter's item is a Map, and its "top" entry must still be "1", so saving an edit
		// keeps the pin.
		assertEquals("edited, it stays pinned", "1", ((java.util.Map<?, ?>) rows.getAdapter().getItem(first)).get("top"));
	}

	@Test
	public void messageBoardPostIsPublishedAndListed() throws Exception {
		TestApp.loggedIn("13800001302");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		ProjectDynamicAty board = Robolectric.buildActivity(ProjectDynamicAty.class,
				intent(ProjectDynamicAty.class, "projectId", "p1302")).setup().get();
		// Waits for the board's adapter field to be set before opening the menu; the final check
		// reads items from that adapter.
		TestApp.await(() -> board.adapter != null, "the board did not load");
		board.findViewById(R.id.ll_right_image_menu).performClick();
		// The menu opens a PopupWindow. The test takes the latest one the application shadow
		// recorded and taps its ll_xie_duan_yu entry, which starts the phrase screen for a result.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.ll_xie_duan_yu).performClick();
		Intent release = shadowOf(board).getNextStartedActivityForResult().intent;
		DynamicReleasePhrase phrase = Robolectric.buildActivity(DynamicReleasePhrase.class, release).setup().get();
		TextView content = (TextView) phrase.findViewById(R.id.task_conternt);
		// The content field becomes the screen's current focus before it gets its text, as it
		// would when typed into.
		shadowOf(phrase).setCurrentFocus(content);
		content.setText("周五验收");
		phrase.findViewById(R.id.ll_right_text_menu).performClick();
		TestApp.await(phrase::isFinishing, "the post was not published");

		shadowOf(board).receiveResult(release, Activity.RESULT_OK, shadowOf(phrase).getResultIntent());
		// The new post must be the board's first item, so a post listed anywhere else in the board
		// fails.
		TestApp.await(() -> board.adapter.getCount() > 0 && "周五验收".equals(((PostData) board.adapter.getItem(0)).getPostContent()),
				"the post is not listed");
	}

	/** The first EditText under v. */
	static TextView field(View v) {
		// Depth-first search that returns the first EditText in child order, typed as TextView
		// because EditText extends it. It returns null when there is no EditText under v. Tests
		// await a non-null result to know that a form built after a server reply has appeared.
		if (v instanceof android.widget.EditText) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView f = field(((ViewGroup) v).getChildAt(i));
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** The screen that the workbench tab's menu of that name opens, as the user taps it. */
	static Intent fromMenu(String name) throws Exception {
		// Opens the host on the tab given by the "currentItem" extra, passed as the string "2".
		HostMainFragmentActivity host = Robolectric.buildActivity(HostMainFragmentActivity.class,
				intent(HostMainFragmentActivity.class, "currentItem", "2")).setup().get();
		android.widget.GridView menu = (android.widget.GridView) host.findViewById(R.id.gv_menu_view);
		TestApp.await(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0, "the project's menu is not shown");
		// Clears the queue after the host is set up, so anything the host started while loading is
		// not taken as the menu's screen.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// Every item whose text contains the name is clicked, not just the first match.
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (texts(menu.getAdapter().getView(i, null, menu)).contains(name)) {
				menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, 0);
			}
		}
		// peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity that
		// follows returns that same intent.
		TestApp.await(() -> shadowOf(host).peekNextStartedActivity() != null, "the menu " + name + " opened nothing");
		return delivered(shadowOf(host).getNextStartedActivity());
	}

	/** The function list of the 工单 menu, switched to the function of that name in its strip. */
	static FunDataListAty workOrders(String function) throws Exception {
		FunDataListAty list = Robolectric.buildActivity(FunDataListAty.class, fromMenu("工单")).setup().get();
		android.widget.GridView strip = (android.widget.GridView) list.findViewById(R.id.gv_filter_menu);
		for (int i = 0; i < strip.getAdapter().getCount(); i++) {
			// Strip items are Maps. String.valueOf turns a missing "f_name" into "null", which
			// never equals a real function name.
			if (function.equals(String.valueOf(((java.util.Map) strip.getAdapter().getItem(i)).get("f_name")))) {
				strip.performItemClick(strip.getAdapter().getView(i, null, strip), i, 0);
			}
		}
		// The title must show the function afterwards, so a name that matches no strip item fails
		// here.
		assertEquals(function, ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
		return list;
	}

	@Test
	public void businessRecordIsFiledFromItsTemplateAndListed() throws Exception {
		TestApp.loggedIn("13800001303");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// The workbench's business menu, as MenuConfigCallback hands it on.
		String[] reply = new String[1];
		// The reply is kept in a one-element array because the anonymous callback can only capture
		// effectively final locals. On error, the error's text is stored instead, so the await
		// below ends either way.
		AssetApi.loadWbMenuCfg(RuntimeEnvironment.getApplication(), "1", "7", new HttpCallback() {
			public void onSuccess(String r) {
				reply[0] = r;
			}

			public void onError(com.android.volley.VolleyError e) {
				reply[0] = "" + e;
			}
		});
		TestApp.await(() -> reply[0] != null, "no menu");
		Intent intent = intent(FunDataListAty.class, "pId", "1", "mId", "7", "assetId", "", "assetClassify", "");
		// The cast selects the Serializable overload of putExtra for the parsed list, and the
		// whole intent is then parceled by delivered.
		intent.putExtra("funs", (java.io.Serializable) ResponseParser.parseRespList(RuntimeEnvironment.getApplication(), reply[0]));
		FunDataListAty list = Robolectric.buildActivity(FunDataListAty.class, delivered(intent)).setup().get();
		list.findViewById(R.id.ll_add_image_menu).performClick();
		// The add screen is started with a plain start, not for a result, so the test reads it
		// with getNextStartedActivity.
		AddFunDataAty add = Robolectric.buildActivity(AddFunDataAty.class, delivered(shadowOf(list).getNextStartedActivity())).setup().get();
		// The form's fields are built only after the template loads, so the test waits until the
		// block holds an EditText.
		TestApp.await(() -> field(add.findViewById(R.id.ll_basic_block)) != null, "the template's form did not show");
		// findViewById on sv_content searches only that view's subtree, so a non-null result
		// proves the block sits inside the scrolling view.
		assertNotNull("the form lies in the view that scrolls it", add.findViewById(R.id.sv_content).findViewById(R.id.ll_basic_block));
		field(add.findViewById(R.id.ll_basic_block)).setText("三楼漏水");
		add.findViewById(R.id.ll_right_text_menu).performClick();
		TestApp.await(add::isFinishing, "the record was not filed");

		// No result is handed back to the list here, so the list has to show the record without
		// onActivityResult.
		TestApp.await(() -> rows(list, R.id.xlv_data).contains("三楼漏水"), "the record is not listed");

		// The row opens the record's detail, filled in from the server.
		ListView rows = (ListView) list.findViewById(R.id.xlv_data);
		int first = rows.getHeaderViewsCount();
		// Opens the first data row, which is expected to be the record just filed.
		rows.performItemClick(rows.getAdapter().getView(first, null, rows), first, 0);
		FunDataDetailAty detail = Robolectric.buildActivity(FunDataDetailAty.class, delivered(shadowOf(list).getNextStartedActivity())).setup().get();
		TestApp.await(() -> texts(detail.findViewById(R.id.ll_basic_block)).contains("三楼漏水"), "the detail does not show the record");
	}

	@Test
	public void assetsOfAMenuAreListedAndOneIsPicked() throws Exception {
		TestApp.loggedIn("13800001304");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// The asset menu (f_type "0") hands its types on, as MenuConfigCallback does.
		String[] reply = new String[1];
		AssetApi.loadWbMenuCfg(RuntimeEnvironment.getApplication(), "1", "8", new HttpCallback() {
			public void onSuccess(String r) {
				reply[0] = r;
			}

			public void onError(com.android.volley.VolleyError e) {
				reply[0] = "" + e;
			}
		});
		TestApp.await(() -> reply[0] != null, "no menu");
		Intent intent = intent(AssetListAty.class, "projectId", "1");
		// This flag is a boolean, which intent() cannot set, so it is added separately.
		intent.putExtra("isAssetMenuFromWorkbench", true);
		intent.putExtra("assetTypeList", (java.io.Serializable) ResponseParser.parseRespList(RuntimeEnvironment.getApplication(), reply[0]));
		AssetListAty list = Robolectric.buildActivity(AssetListAty.class, delivered(intent)).setup().get();
		TestApp.await(() -> rows(list, R.id.xlv_data).contains("人民路1号路灯"), "the assets are not listed");
		assertTrue(rows(list, R.id.xlv_data).contains("中山路2号路灯"));

		// Picked from a form (AssetSelectClickListener): the row gives the asset back.
		Intent pick = intent(AssetListAty.class, "projectId", "1", "assetTypeId", "t1", "key", "asset_id");
		// Marks the list as a picker, so each row offers a select button instead of only opening
		// the asset.
		pick.putExtra("isForSelect", true);
		AssetListAty picker = Robolectric.buildActivity(AssetListAty.class, pick).setup().get();
		TestApp.await(() -> rows(picker, R.id.xlv_data).contains("人民路1号路灯"), "the picker lists no asset");
		ListView rows = (ListView) picker.findViewById(R.id.xlv_data);
		// Builds the first data row and clicks its bt_sel button, not the row itself.
		View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		row.findViewById(R.id.bt_sel).performClick();
		// No await here: the picker must finish as soon as the click is handled. Its "assetId"
		// must be "a1", the first listed asset.
		assertTrue(picker.isFinishing());
		assertEquals("a1", shadowOf(picker).getResultIntent().getStringExtra("assetId"));
	}

	@Test
	public void assetHomePageOpensFromTheListAndTakesAPost() throws Exception {
		TestApp.loggedIn("13800001305");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Intent intent = intent(AssetListAty.class, "projectId", "1", "assetTypeId", "t1");
		AssetListAty list = Robolectric.buildActivity(AssetListAty.class, delivered(intent)).setup().get();
		TestApp.await(() -> rows(list, R.id.xlv_data).contains("人民路1号路灯"), "the assets are not listed");
		ListView rows = (ListView) list.findViewById(R.id.xlv_data);
		int first = rows.getHeaderViewsCount();
		rows.performItemClick(rows.getAdapter().getView(first, null, rows), first, 0);
		// Tapping a row in the non-picker list starts the asset's home page with a plain start,
		// carrying the asset's id as "assetId".
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals("a1", open.getStringExtra("assetId"));

		AssetInfoAty home = Robolectric.buildActivity(AssetInfoAty.class, open).setup().get();
		// The function row's "资料" shows the asset's fields.
		TestApp.await(() -> home.menuGrid.getAdapter() != null && home.menuGrid.getAdapter().getCount() > 0, "no functions");
		// The view argument is null and position 0 is the first function; the grid's handler is
		// driven by the position alone.
		home.menuGrid.performItemClick(null, 0, 0);
		AssetInfoDetailAty data = Robolectric.buildActivity(AssetInfoDetailAty.class, shadowOf(home).getNextStartedActivity()).setup().get();
		TestApp.await(() -> texts(data.findViewById(R.id.ll_basic_block)).contains("人民路1号路灯"), "the asset's fields are not shown");

		// The method grid's "发动态" opens the release menu.
		android.widget.GridView methods = (android.widget.GridView) home.findViewById(R.id.gv_asset_method);
		TestApp.await(() -> methods.getAdapter() != null && methods.getAdapter().getCount() > 0, "no methods");
		// The method whose "f_id" is "-1" is the post-release entry. The loop keeps the index of
		// the last such item.
		int release = -1;
		for (int i = 0; i < methods.getAdapter().getCount(); i++) {
			if ("-1".equals(String.valueOf(((java.util.Map) methods.getAdapter().getItem(i)).get("f_id")))) {
				release = i;
			}
		}
		methods.performItemClick(null, release, 0);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.ll_xie_duan_yu).performClick();
		Intent post = shadowOf(home).getNextStartedActivityForResult().intent;
		// The release screen's "postId" is the asset id "a1", which ties the new post to this
		// asset.
		assertEquals("a1", post.getStringExtra("postId"));
		DynamicReleasePhrase phrase = Robolectric.buildActivity(DynamicReleasePhrase.class, post).setup().get();
		TextView content = (TextView) phrase.findViewById(R.id.task_conternt);
		shadowOf(phrase).setCurrentFocus(content);
		content.setText("灯不亮");
		phrase.findViewById(R.id.ll_right_text_menu).performClick();
		TestApp.await(phrase::isFinishing, "the post was not published");

		shadowOf(home).receiveResult(post, Activity.RESULT_OK, shadowOf(phrase).getResultIntent());
		// The post must head the asset's feed, checked through the page's assetAdapter field.
		TestApp.await(() -> home.assetAdapter != null && home.assetAdapter.getCount() > 0
				&& "灯不亮".equals(((PostData) home.assetAdapter.getItem(0)).getPostContent()), "the post is not in the asset's feed");
	}

	@Test
	public void workbenchTabShowsTheProjectsMenuAndOpensItsScreens() throws Exception {
		TestApp.loggedIn("13800001306");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Intent main = intent(HostMainFragmentActivity.class, "currentItem", "2");
		HostMainFragmentActivity host = Robolectric.buildActivity(HostMainFragmentActivity.class, main).setup().get();
		android.widget.GridView menu = (android.widget.GridView) host.findViewById(R.id.gv_menu_view);
		// The project's menu must have exactly eight items before one is tapped.
		TestApp.await(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 8, "the project's menu is not shown");
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (texts(menu.getAdapter().getView(i, null, menu)).contains("公告")) {
				menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, 0);
			}
		}
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(AdvAty.class.getName(), next.getComponent().getClassName());
		// The announcement screen receives the project id "1", not an id of its own.
		assertEquals("1", next.getStringExtra("projectId"));
	}

	@Test
	public void assetFeedByTypeTakesAPostOnAPickedAsset() throws Exception {
		TestApp.loggedIn("13800001307");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		DynamicByAssetTypeAty feed = Robolectric.buildActivity(DynamicByAssetTypeAty.class,
				intent(DynamicByAssetTypeAty.class, "projectId", "1")).setup().get();
		// The title reads 路灯 only after the asset types have loaded, so polling it waits for that
		// load.
		TestApp.await(() -> "路灯".equals(((TextView) feed.findViewById(R.id.tv_title)).getText().toString()), "the asset types did not load");
		feed.findViewById(R.id.iv_add).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.ll_xie_duan_yu).performClick();

		// First the asset the post is about.
		Intent pick = shadowOf(feed).getNextStartedActivityForResult().intent;
		AssetListAty picker = Robolectric.buildActivity(AssetListAty.class, pick).setup().get();
		TestApp.await(() -> rows(picker, R.id.xlv_data).contains("中山路2号路灯"), "the picker lists no asset");
		ListView rows = (ListView) picker.findViewById(R.id.xlv_data);
		// The row one past the first data row is the second asset. The test clicks its select
		// button directly.
		rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows).findViewById(R.id.bt_sel).performClick();
		shadowOf(feed).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

		Intent post = shadowOf(feed).getNextStartedActivityForResult().intent;
		// The release screen's "postId" is "a2", the asset picked above.
		assertEquals("a2", post.getStringExtra("postId"));
		DynamicReleasePhrase phrase = Robolectric.buildActivity(DynamicReleasePhrase.class, post).setup().get();
		TextView content = (TextView) phrase.findViewById(R.id.task_conternt);
		shadowOf(phrase).setCurrentFocus(content);
		content.setText("巡检完毕");
		phrase.findViewById(R.id.ll_right_text_menu).performClick();
		TestApp.await(phrase::isFinishing, "the post was not published");

		shadowOf(feed).receiveResult(post, Activity.RESULT_OK, shadowOf(phrase).getResultIntent());
		TestApp.await(() -> feed.adapter != null && feed.adapter.getCount() > 0
				&& "巡检完毕".equals(((PostData) feed.adapter.getItem(0)).getPostContent()), "the post is not in the type's feed");
	}

	@Test
	public void flowRecordStepIsDealtByItsDealer() throws Exception {
		// The 工单 menu's flow function (派工): filed with its dealer named.
		TestApp.loggedIn("13800001308");
		// workOrders clears the started-activity queue itself through fromMenu, which is why this
		// test skips that step.
		FunDataListAty list = workOrders("派工");
		list.findViewById(R.id.ll_add_image_menu).performClick();
		AddFunDataAty add = Robolectric.buildActivity(AddFunDataAty.class, delivered(shadowOf(list).getNextStartedActivity())).setup().get();
		// The dealer fields exist only on a flow function's form, so the test waits for et_mobile
		// to appear.
		TestApp.await(() -> add.findViewById(R.id.et_mobile) != null, "the flow form has no dealer");
		field(add.findViewById(R.id.ll_basic_block)).setText("换灯泡");
		((TextView) add.findViewById(R.id.et_name)).setText("李四");
		((TextView) add.findViewById(R.id.et_mobile)).setText("13800001316");
		add.findViewById(R.id.ll_right_text_menu).performClick();
		TestApp.await(add::isFinishing, "the record was not filed");
		TestApp.await(() -> rows(list, R.id.xlv_data).contains("换灯泡"), "the record is not listed");

		// Its filer is not its dealer: no 处理. The list's row shows the record's title and opens it.
		ListView rows = (ListView) list.findViewById(R.id.xlv_data);
		// The row's tv_01_value shows the record's title, and tapping that text, not the row, must
		// open the record.
		TextView title = (TextView) TestApp.row(rows, rows.getHeaderViewsCount()).findViewById(R.id.tv_01_value);
		assertEquals("换灯泡", title.getText().toString());
		TestApp.tap(title);
		Intent open = delivered(shadowOf(list).getNextStartedActivity());
		// A flow record opens with "fType" set to "2".
		assertEquals("2", open.getStringExtra("fType"));
		FunDataDetailAty mine = Robolectric.buildActivity(FunDataDetailAty.class, open).setup().get();
		TestApp.await(() -> texts(mine.findViewById(R.id.ll_basic_block)).contains("换灯泡"), "the record is not shown");
		// Viewed by its filer, the detail hides the right text menu, so the filer has no 处理
		// action.
		assertEquals(View.GONE, mine.findViewById(R.id.ll_right_text_menu).getVisibility());

		// The dealer deals it.
		TestApp.loggedIn("13800001316");
		// After the account switch, the same intent builds a new detail screen, so it loads as the
		// dealer sees it.
		FunDataDetailAty detail = Robolectric.buildActivity(FunDataDetailAty.class, open).setup().get();
		TestApp.await(() -> texts(detail.findViewById(R.id.ll_basic_block)).contains("换灯泡"), "the record is not shown to its dealer");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_right_text_menu).getVisibility());
		detail.findViewById(R.id.ll_right_text_menu).performClick();
		DealFlowAty deal = Robolectric.buildActivity(DealFlowAty.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		((TextView) deal.findViewById(R.id.et_content)).setText("已更换");
		// tv_close_order submits the step, and the deal screen finishes once the server has it.
		deal.findViewById(R.id.tv_close_order).performClick();
		TestApp.await(deal::isFinishing, "the step was not dealt");

		// The step shows in the record's flow.
		FunDataDetailAty again = Robolectric.buildActivity(FunDataDetailAty.class, open).setup().get();
		TestApp.await(() -> texts(again.findViewById(R.id.ll_extend_block)).contains("已更换"), "the flow does not show the step");
	}

	@Test
	public void projectTeamAlbumAndFilesListTheProjectsGroups() throws Exception {
		TestApp.clear(com.app.cache.store.GroupDao.class, "instance");
		TestApp.loggedIn("13800001310");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// The controller is kept, not just the activity, so the team screen can be paused and
		// resumed later.
		org.robolectric.android.controller.ActivityController<AssetTeamAty> team = Robolectric.buildActivity(AssetTeamAty.class,
				intent(AssetTeamAty.class, "projectId", "1")).setup();
		team.get().findViewById(R.id.rl_add).performClick();
		com.rallevel.vxin.group.ui.AddGroupActivity add = Robolectric.buildActivity(com.rallevel.vxin.group.ui.AddGroupActivity.class,
				shadowOf(team.get()).getNextStartedActivity()).setup().get();
		com.b.a.a.cache.Record me = new com.b.a.a.cache.Record();
		me.setPhoneNum("13800001311");
		me.setName("李四");
		android.widget.GridView grid = (android.widget.GridView) add.findViewById(R.id.memberList);
		// Clicks the grid's last cell with a null view; that cell opens the member picker.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		com.rallevel.vxin.companet.AddMemberBaseActivity picker = (com.rallevel.vxin.companet.AddMemberBaseActivity) Robolectric
				.buildActivity(com.rallevel.vxin.companet.AddSysContactActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
		// selectedMembers is a static map keyed by phone number. The entry put here is seen by
		// this picker and by any later code in the same JVM that reads the map.
		com.rallevel.vxin.companet.AddMemberBaseActivity.selectedMembers.put(me.getPhoneNum(), me);
		picker.onClickEvent(picker.titleRightView);
		((TextView) add.findViewById(R.id.groupName)).setText("维修一队");
		add.findViewById(R.id.ll_right_text_menu).performClick();
		TestApp.await(add::isFinishing, "the team was not created");
		// No result is handed back to the team screen. It goes through pause and resume, and the
		// test then waits for the new team in its list.
		team.pause().resume();
		TestApp.await(() -> rows(team.get(), R.id.xl_list).contains("维修一队"), "the team is not listed");

		// The two arrays are paired by index: screens[k] must open opened[k].
		Class<?>[] screens = { ProjectWenjianAty.class, ProjectPictureAty.class };
		Class<?>[] opened = { com.rallevel.vxin.filephoto.activity.AssetWenjianActivity.class,
				com.rallevel.vxin.filephoto.activity.AssetXiangceActivity.class };
		for (int k = 0; k < 2; k++) {
			// The arrays hold Class<?>, so the cast to Class<Activity> is unchecked and the
			// warning is suppressed.
			@SuppressWarnings("unchecked")
			Activity list = Robolectric.buildActivity((Class<Activity>) screens[k], intent((Class<Activity>) screens[k], "projectId", "1")).setup().get();
			TestApp.await(() -> rows(list, R.id.xl_list).contains("维修一队"), "the team is not listed on " + screens[k]);
			ListView rows = (ListView) list.findViewById(R.id.xl_list);
			int first = rows.getHeaderViewsCount();
			rows.performItemClick(rows.getAdapter().getView(first, null, rows), first, 0);
			Intent open = shadowOf(list).getNextStartedActivity();
			assertEquals(opened[k].getName(), open.getComponent().getClassName());
			// The group row's intent must carry a non-empty "postId".
			assertTrue(open.getStringExtra("postId") != null && !open.getStringExtra("postId").isEmpty());
		}
	}

	@Test
	public void assetMapShowsTheAssetsNearTheUser() throws Exception {
		TestApp.loggedIn("13800001312");
		// The property is set before the map screen is built. It is cleared in finally whatever
		// the outcome, so no later test sees it.
		System.setProperty("stub.location", "23.1290,113.2640");
		try {
			AssetMapAty map = Robolectric.buildActivity(AssetMapAty.class, intent(AssetMapAty.class, "projectId", "1")).setup().get();
			TestApp.await(() -> "共有1个资产".equals(((TextView) map.findViewById(R.id.tv_asset_nums)).getText().toString()),
					"the nearby asset is not shown");
			assertTrue(rows(map, R.id.lv_maplist).contains("人民路1号路灯"));
			// How far it is, from the phone's position (about 45 m).
			assertTrue(rows(map, R.id.lv_maplist), rows(map, R.id.lv_maplist).matches("(?s).*距离你4\\dM.*"));
		} finally {
			System.clearProperty("stub.location");
		}
	}

	@Test
	public void assetSubOperationChangesTheAssetsFields() throws Exception {
		TestApp.loggedIn("13800001313");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		AssetInfoAty home = Robolectric.buildActivity(AssetInfoAty.class,
				intent(AssetInfoAty.class, "pId", "1", "assetId", "a2", "assetTypeId", "t1", "assetName", "中山路2号路灯")).setup().get();
		android.widget.GridView methods = (android.widget.GridView) home.findViewById(R.id.gv_asset_method);
		// The test needs more than one method, and position 0 is taken as the operation to run.
		TestApp.await(() -> methods.getAdapter() != null && methods.getAdapter().getCount() > 1, "no methods");
		methods.performItemClick(null, 0, 0);
		AssetOperationAty op = Robolectric.buildActivity(AssetOperationAty.class, delivered(shadowOf(home).getNextStartedActivity())).setup().get();
		TestApp.await(() -> field(op.findViewById(R.id.ll_basic_block)) != null, "the operation's form did not show");
		field(op.findViewById(R.id.ll_basic_block)).setText("中山路北");
		op.findViewById(R.id.ll_right_text_menu).performClick();
		TestApp.await(op::isFinishing, "the operation was not submitted");

		// A fresh detail screen for asset a2 reads the asset back from the server, so the edited
		// field must have been saved.
		AssetInfoDetailAty data = Robolectric.buildActivity(AssetInfoDetailAty.class, intent(AssetInfoDetailAty.class, "assetId", "a2")).setup().get();
		TestApp.await(() -> texts(data.findViewById(R.id.ll_basic_block)).contains("中山路北"), "the asset does not show the change");
	}

	@Test
	public void assetsFunctionsFileRecordsOnTheAsset() throws Exception {
		TestApp.loggedIn("13800001317");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		AssetInfoAty home = Robolectric.buildActivity(AssetInfoAty.class,
				intent(AssetInfoAty.class, "pId", "1", "assetId", "a1", "assetTypeId", "t1", "assetName", "人民路1号路灯")).setup().get();
		// Its function row's 报修 lists and files the asset's repairs.
		TestApp.await(() -> home.menuGrid.getAdapter() != null && texts(home.menuGrid.getAdapter().getView(1, null, home.menuGrid)).contains("报修"),
				"the asset's functions are not shown");
		// Position 1 is the function confirmed above to read 报修. Its list is started with a plain
		// start, so it is read with getNextStartedActivity.
		home.menuGrid.performItemClick(null, 1, 0);
		FunDataListAty list = Robolectric.buildActivity(FunDataListAty.class, delivered(shadowOf(home).getNextStartedActivity())).setup().get();
		list.findViewById(R.id.ll_add_image_menu).performClick();
		AddFunDataAty add = Robolectric.buildActivity(AddFunDataAty.class, delivered(shadowOf(list).getNextStartedActivity())).setup().get();
		TestApp.await(() -> field(add.findViewById(R.id.ll_basic_block)) != null, "the template's form did not show");
		field(add.findViewById(R.id.ll_basic_block)).setText("灯杆倾斜");
		add.findViewById(R.id.ll_right_text_menu).performClick();
		TestApp.await(add::isFinishing, "the record was not filed");
		TestApp.await(() -> rows(list, R.id.xlv_data).contains("灯杆倾斜"), "the record is not in the asset's list");

		// Its custom button 巡查 opens the patrol form for this asset.
		android.widget.GridView methods = (android.widget.GridView) home.findViewById(R.id.gv_asset_method);
		// Exactly three method buttons must be shown, with the custom button 巡查 third.
		TestApp.await(() -> methods.getAdapter() != null && methods.getAdapter().getCount() == 3, "the asset's buttons are not shown");
		assertEquals("巡查", String.valueOf(((java.util.Map) methods.getAdapter().getItem(2)).get("f_name")));
		methods.performItemClick(null, 2, 0);
		Intent patrol = shadowOf(home).getNextStartedActivity();
		// The custom button opens the add form directly, with the function id "f3" and this
		// asset's id.
		assertEquals(AddFunDataAty.class.getName(), patrol.getComponent().getClassName());
		assertEquals("f3", patrol.getStringExtra("fId"));
		assertEquals("a1", patrol.getStringExtra("assetId"));
	}

	@Test
	public void locationIsPickedOnTheMapIntoAForm() throws Exception {
		TestApp.loggedIn("13800001314");
		// The patrol form (巡查) of the 工单 menu.
		FunDataListAty list = workOrders("巡查");
		list.findViewById(R.id.ll_add_image_menu).performClick();
		AddFunDataAty add = Robolectric.buildActivity(AddFunDataAty.class, delivered(shadowOf(list).getNextStartedActivity())).setup().get();
		// The map field exists only on this function's form, so the test waits for iv_map before
		// clicking it.
		TestApp.await(() -> add.findViewById(R.id.iv_map) != null, "the form has no map field");
		add.findViewById(R.id.iv_map).performClick();
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		// The property is set only after the form starts the map screen and before that screen is
		// built.
		System.setProperty("stub.location", "23.1290,113.2640");
		try {
			ShowLocationAty map = Robolectric.buildActivity(ShowLocationAty.class, pick).setup().get();
			// The right text menu becomes visible once a position is fixed.
			TestApp.await(() -> map.findViewById(R.id.ll_right_text_menu).getVisibility() == View.VISIBLE, "not located");
			// Refreshed, the point is gone until the next fix: a confirm in between returns nothing.
			map.findViewById(R.id.ib_refresh_loc).performClick();
			map.findViewById(R.id.ll_right_text_menu).performClick();
			// Confirms the dialog while no point is fixed; the map must stay open.
			org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_ok).performClick();
			assertTrue(!map.isFinishing());
			// The test waits on the screen's location field to be set again before confirming once
			// more.
			TestApp.await(() -> map.location != null, "not located again");
			map.findViewById(R.id.ll_right_text_menu).performClick();
			android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			confirm.getWindow().getDecorView().findViewById(R.id.dialog_ok).performClick();
			assertTrue(map.isFinishing());
			// The map's own result code and intent go back to the form, which fills in its
			// longitude and address fields.
			shadowOf(add).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		} finally {
			System.clearProperty("stub.location");
		}
		// The longitude shown must contain 113.264, taken from the property's second number.
		assertTrue(((TextView) add.findViewById(R.id.tv_lon_lat)).getText().toString().contains("113.264"));
		String address = ((TextView) add.findViewById(R.id.et_adr)).getText().toString();
		assertTrue(address.length() > 0);
		// Filed, the patrol lists the place.
		add.findViewById(R.id.ll_right_text_menu).performClick();
		TestApp.await(add::isFinishing, "the patrol was not filed");
		// The filed patrol must show up in the list under the address the form was given.
		TestApp.await(() -> rows(list, R.id.xlv_data).contains(address), "the patrol's place is not listed");
	}

	@Test
	public void assetLocationIsShownOnTheMap() throws Exception {
		TestApp.loggedIn("13800001315");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// An asset with no posts shows its basic information; its address row opens the map.
		AssetInfoAty home = Robolectric.buildActivity(AssetInfoAty.class,
				intent(AssetInfoAty.class, "pId", "1", "assetId", "a3", "assetTypeId", "t1", "assetName", "解放路3号路灯")).setup().get();
		// The address row tv_value_5 reads 解放路 once the basic information has loaded into
		// basicInfoView.
		TestApp.await(() -> "解放路".equals(((TextView) home.basicInfoView.findViewById(R.id.tv_value_5)).getText().toString()),
				"the address is not shown");
		// Tapping the ll_5 row starts the map screen in view mode.
		home.basicInfoView.findViewById(R.id.ll_5).performClick();
		ShowLocationAty map = Robolectric.buildActivity(ShowLocationAty.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertTrue(!map.isFinishing());
		assertEquals("地址", ((TextView) map.findViewById(R.id.tv_title)).getText().toString());
		// View only: no pick button once the point is shown.
		TestApp.await(() -> map.findViewById(R.id.ll_right_text_menu).getVisibility() == View.GONE
				&& map.findViewById(R.id.ib_refresh_loc).getVisibility() == View.GONE, "the point is not shown");
	}
}
