/*
 * Robolectric tests that drive the person-centre screens against the back end: my card is edited
 * and read back, opened from the main screen's more tab, and enterprise apps are listed,
 * downloaded and offered for update from the catalogue. Each test logs a number in through
 * TestApp, builds activities and services with Robolectric, clicks their views, and polls with
 * TestApp.await for work that finishes off the main thread. One screen hands to the next through
 * the shadow's queue of started intents, which getNextStartedActivity and getNextStartedService
 * take in the order the clicks queued them. The two helpers read state that no view shows
 * directly.
 */
package com.rallevel.vxin.personcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;

import com.b.a.a.cache.DatabaseManager;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.personcenter.DownloadDao;
import com.rallevel.vxin.personcenter.DownloadService;
import com.rallevel.vxin.personcenter.model.AppInfo;
import com.rallevel.vxin.pic.PicModel;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.app.ui.HostMainFragmentActivity;
import com.rallevel.vxin.contacts.activity.CardShowActivity;
import com.rallevel.vxin.contacts.activity.EditNickNameActivity;

import stubs.server.AppPush;
import testkit.TestApp;

/**
 * The person centre: my card as EditMyCardActivity edits it: the signature, the nickname from its edit screen and the
 * avatar from the picture picker, saved on the back end and read back when the card is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

	/** The 40-pixel picture that was uploaded is on the page. */
	private static boolean showsPortrait(android.widget.ImageView page) {
		// Width 40 matches the bitmap written to me.png in the first test; a drawable that is not
		// a BitmapDrawable, or a bitmap of another width, gives false and await keeps polling.
		return page.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
				&& ((android.graphics.drawable.BitmapDrawable) page.getDrawable()).getBitmap().getWidth() == 40;
	}

	/** The card has come from the back end (its mood sign is set, if only to ""). */
	private static boolean loaded(EditMyCardActivity card) {
		try {
			// The private field is read by its name through reflection, so renaming it in
			// EditMyCardActivity makes this throw; the catch turns that into an AssertionError and
			// the test fails at once instead of waiting out await.
			java.lang.reflect.Field f = EditMyCardActivity.class.getDeclaredField("filterPic_moodSign");
			f.setAccessible(true);
			// Null means the back end's reply has not been applied yet; any set value, the empty
			// string included, counts as loaded.
			return f.get(card) != null;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void cardEditsAreSavedAndReadBack() throws Exception {
		TestApp.loggedIn("13800001505");
		// Set before the activity is built, so the mounted state is already in effect when
		// onCreate and the later picture handling run.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		EditMyCardActivity card = Robolectric.buildActivity(EditMyCardActivity.class).setup().get();
		// The signature is typed only after the load, so the card's loaded data is already in
		// place and cannot replace the typed text afterwards.
		TestApp.await(() -> loaded(card), "card not loaded");
		((TextView) card.findViewById(R.id.tv_signer)).setText("今天也要加油");
		// the user types into the field, which holds the focus
		shadowOf(card).setCurrentFocus(card.findViewById(R.id.tv_signer));
		// The right-hand menu saves the card; the fixed half-second pause, not tied to any
		// condition, gives that save time to run before the nickname change follows.
		card.findViewById(R.id.ll_right_text_menu).performClick();
		Thread.sleep(500);

		card.findViewById(R.id.ll_nickname).performClick();
		// The click only queues the intent; receiveResult then plays the nickname screen's answer,
		// with the new name under the "nickname" extra.
		Intent edit = shadowOf(card).getNextStartedActivity();
		assertEquals(EditNickNameActivity.class.getName(), edit.getComponent().getClassName());
		shadowOf(card).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("nickname", "小明"));

		// A 40 by 40 PNG in the cache directory, whose width showsPortrait looks for later.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		card.findViewById(R.id.iv_user_icon).performClick();
		Intent picker = shadowOf(card).getNextStartedActivity();
		assertNotNull(picker);
		shadowOf(card).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("pic_path", picture.getPath()));
		// headChanged on the card turns true after the upload, and only then is card.mediaId read
		// below.
		TestApp.await(() -> card.headChanged, "avatar not uploaded");

		// the card screen's portrait, opened in the photo viewer as CardPicClickListener opens it
		Application app = RuntimeEnvironment.getApplication();
		PicModel pic = new PicModel();
		// The URL carries the logged-in user's mobile, IMSI, IMEI and token from AppConfig, a
		// fixed timestamp of 1 and the mediaId the upload left on the card.
		pic.setPic_url_B(AppConfig.getPortalNetAddress() + "downloadHeadPortrait?signature=fromid:" + AppConfig.getMobile(app)
				+ ",imsi:" + AppConfig.getIMSI(app) + ",imei:" + AppConfig.getIMEI(app) + ",token:" + AppConfig.getToken(app)
				+ "&timestamp=1&mediaId=" + card.mediaId);
		// Small and big URLs are the same, so whichever one the viewer's page loads, it fetches
		// the uploaded portrait.
		pic.setPic_url_S(pic.getPic_url_B());
		ArrayList<PicModel> pics = new ArrayList<PicModel>();
		pics.add(pic);
		// The list holds the one picture and CurrentItem 0 selects it, so pageViews.get(0) below
		// is its page.
		PhotoBigActivity viewer = Robolectric.buildActivity(PhotoBigActivity.class, new Intent().putExtra("piclist", pics)
				.putExtra("can_download", false).putExtra("bottom_layout", 1).putExtra("CurrentItem", 0)).setup().get();
		android.widget.ImageView page = (android.widget.ImageView) viewer.pageViews.get(0);
		TestApp.await(() -> showsPortrait(page), "portrait not shown");

		// A new activity instance loads from the back end, so matching text shows the edits were
		// saved there and not just left in the first screen's views; the signature is checked once
		// the nickname wait has seen the load.
		EditMyCardActivity again = Robolectric.buildActivity(EditMyCardActivity.class).setup().get();
		TestApp.await(() -> "小明".equals(((TextView) again.findViewById(R.id.tv_nickname)).getText().toString()), "nickname not read back");
		assertEquals("今天也要加油", ((TextView) again.findViewById(R.id.tv_signer)).getText().toString());
	}

	@Test
	public void myCardOpensFromTheMoreTabWithItsCoverPictures() throws Exception {
		TestApp.loggedIn("13800001505");
		TestApp.watchCrashes();
		HostMainFragmentActivity main = Robolectric.buildActivity(HostMainFragmentActivity.class).setup().get();
		main.findViewById(R.id.tab_ll_more).performClick();
		main.findViewById(R.id.ll_personal_profile).performClick();
		// Other started activities are skipped until CardShowActivity; if the queue runs out,
		// getNextStartedActivity gives null and the loop fails on getComponent.
		Intent open = shadowOf(main).getNextStartedActivity();
		while (!CardShowActivity.class.getName().equals(open.getComponent().getClassName())) {
			open = shadowOf(main).getNextStartedActivity();
		}
		CardShowActivity card = Robolectric.buildActivity(CardShowActivity.class, open).setup().get();
		// the cover pictures' task has run and the slide show built its pages
		View covers = card.findViewById(R.id.iv_business_card_bg);
		// The view pager is looked up inside the cover view, so it appears only after the cover
		// pictures' task has built it.
		TestApp.await(() -> covers.findViewById(R.id.viewPager) != null, "cover pictures not shown");
	}

	@Test
	public void enterpriseAppIsListedAndDownloaded() throws Exception {
		// Clears the static field named instance on DatabaseManager, so the database is opened
		// afresh for this test's user.
		TestApp.clear(DatabaseManager.class, "instance");
		TestApp.loggedIn("13800001506");
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		// the company's administrator puts the package on the portal and in the app catalogue
		File apk = new File(app.getCacheDir(), "kq.apk");
		try (FileOutputStream out = new FileOutputStream(apk)) {
			// 5000 zero bytes; the same size appears in the catalogue entry and in the final
			// download check.
			out.write(new byte[5000]);
		}
		String reply = PersonPostsHandle.uploadIp(AppConfig.getPortalHost(), AppConfig.getMobile(app), "", "", AppConfig.getToken(app),
				AppConfig.getIMSI(app), AppConfig.getIMEI(app), "{}", apk, 5, null);
		// The reply's "ret" holds a JSON string of its own, so it is parsed twice to reach
		// mediaId.
		String mediaId = new JSONObject(new JSONObject(reply).getString("ret")).getString("mediaId");
		// The catalogue entry's download URL points at the media just uploaded, and its package
		// name is the key the DAO queries below.
		AppPush.publishApp("{\"appid\":\"kq1\",\"title\":\"考勤\",\"icon\":\"\",\"version\":\"1\",\"softversion\":\"1.0\","
				+ "\"url\":\"" + AppConfig.getPortalNetAddress() + "download?mediaId=" + mediaId + "\",\"appdesc\":\"打卡\","
				+ "\"run\":{\"package\":\"com.example.kq\"},\"size\":\"5000\"}");

		AppManageActivity manage = Robolectric.buildActivity(AppManageActivity.class).setup().get();
		ListView list = (ListView) manage.findViewById(R.id.lv_app_list);
		// the catalogue is stored as it comes; the list shows it on the next pull
		TestApp.await(() -> new DownloadDao(app).queryByPackage("com.example.kq").getAppPackage() != null, "catalogue not stored");
		manage.onRefresh();
		// More items than headers and footers together means at least one real app row.
		TestApp.await(() -> {
			return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
		}, "app not listed");
		// The first data row sits right after the header views.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("考勤", ((TextView) row.findViewById(R.id.tv_app_name)).getText().toString());
		TextView button = (TextView) row.findViewById(R.id.btn_app_down);
		assertEquals("下载", button.getText().toString());
		button.performClick();
		// The download service is started through the application context, so its queue is
		// searched and other services are skipped.
		Intent download = shadowOf(app).getNextStartedService();
		while (!DownloadService.class.getName().equals(download.getComponent().getClassName())) {
			download = shadowOf(app).getNextStartedService();
		}
		// Robolectric only records started services, so the service is built and started here by
		// hand.
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		TestApp.await(() -> {
			AppInfo info = new DownloadDao(app).queryByPackage("com.example.kq");
			// The stored status, the stored size and the file on disk must all agree before the
			// download counts as done.
			return "5".equals(info.getDownloadStatus()) && info.getDownloadedSize() == 5000 && new File(info.getApkPath()).length() == 5000;
		}, "package not downloaded");
		// a later pull of the catalogue, whose entry has no icon, keeps the download
		com.rallevel.vxin.utils.data.SharedPreferencesUtil.putString(app, "appList_timestamp", "");
		manage.onRefresh();
		TestApp.await(() -> !"".equals(com.rallevel.vxin.utils.data.SharedPreferencesUtil.getString(app, "appList_timestamp")),
				"catalogue not pulled again");
		// The new pull must not reset the status of the package already downloaded.
		assertEquals("5", new DownloadDao(app).queryByPackage("com.example.kq").getDownloadStatus());
	}

	@Test
	public void anInstalledAppWithANewerVersionInTheCatalogueOffersTheUpdate() throws Exception {
		TestApp.clear(DatabaseManager.class, "instance");
		TestApp.loggedIn("13800001507");
		Application app = RuntimeEnvironment.getApplication();
		// version 0 of the package is on the phone; the catalogue has version 1, whose detail tells more
		android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
		installed.packageName = "com.example.bx";
		installed.versionCode = 0;
		installed.applicationInfo = new android.content.pm.ApplicationInfo();
		installed.applicationInfo.packageName = "com.example.bx";
		shadowOf(app.getPackageManager()).installPackage(installed);
		AppPush.publishApp("{\"appid\":\"bx1\",\"title\":\"报销\",\"icon\":\"\",\"version\":\"1\",\"softversion\":\"1.1\","
				+ "\"url\":\"" + AppConfig.getPortalNetAddress() + "download?mediaId=0\",\"appdesc\":\"报销单\","
				+ "\"app_detail_info\":{\"desc\":\"差旅费报销\"},\"run\":{\"package\":\"com.example.bx\"},\"size\":\"5000\"}");

		AppManageActivity manage = Robolectric.buildActivity(AppManageActivity.class).setup().get();
		ListView list = (ListView) manage.findViewById(R.id.lv_app_list);
		TestApp.await(() -> new DownloadDao(app).queryByPackage("com.example.bx").getAppPackage() != null, "catalogue not stored");
		manage.onRefresh();
		// A one-element array lets the lambda pass the found position out.
		int[] at = { -1 };
		TestApp.await(() -> {
			// Every adapter item is scanned, and header items that are not AppInfo are skipped, so
			// at[0] is an adapter position that getView and performItemClick can use directly.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				if (item instanceof AppInfo && "com.example.bx".equals(((AppInfo) item).getPackageName())) {
					at[0] = i;
					return true;
				}
			}
			return false;
		}, "app not listed");
		View row = list.getAdapter().getView(at[0], null, list);
		assertEquals("更新", ((TextView) row.findViewById(R.id.btn_app_down)).getText().toString());
		list.performItemClick(row, at[0], 0);
		// The item click starts AppDetailActivity, built here from the intent it queued.
		AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
		TextView update = (TextView) detail.findViewById(R.id.btn_update);
		// The expected text is the desc under app_detail_info in the published entry.
		TestApp.await(() -> "差旅费报销".equals(((TextView) detail.findViewById(R.id.tv_detail_descript)).getText().toString()), "fetched description not shown");
		assertEquals("更新", update.getText().toString());
		// The button's parent must be visible as well, or the update label would be hidden.
		assertEquals(View.VISIBLE, ((View) update.getParent()).getVisibility());
	}
}
