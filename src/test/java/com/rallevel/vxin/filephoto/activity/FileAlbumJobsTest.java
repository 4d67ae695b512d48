/*
 * Drives a post's file list and album list through Robolectric the way a user taps them. Each list
 * screen is built with a postId extra. Each tap starts an intent, which the test reads back from
 * the shadow activity and builds into the next screen. Results travel back into the list with
 * receiveResult. TestApp.await polls until an asynchronous load or a finishing screen shows up, so
 * no view is read before the work behind it lands. The helpers create, uploaded, openFirst and
 * openedAlbum chain these steps and hand the reached screen to the tests, while rows and texts
 * flatten list rows into strings for the checks.
 */
package com.rallevel.vxin.filephoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.message.call.OfficeFileItem;
import com.rallevel.vxin.message.ui.FileDirSelectorActivity;
import com.rallevel.vxin.pic.ShowImageActivity;

import testkit.TestApp;

/**
 * A group's file and photo cloud as a user works it: a new folder (or album) is named and created
 * from the empty list, the upload screen opens for it, and back on the list it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class FileAlbumJobsTest {

	/**
	 * Flattens a view tree depth-first into the texts of its TextViews, each followed by "|". For
	 * example, a row holding TextViews "合同" and "1" inside a LinearLayout gives "合同|1|". Any
	 * TextView subclass, buttons included, counts as a leaf, and views that are neither a TextView
	 * nor a group add nothing.
	 */
	private static String texts(View v) {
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

	/** The rows' texts, headers and footers of the pull list left out. */
	private static String rows(Activity screen) {
		// The adapter a ListView returns wraps its headers and footers, so getCount below counts
		// them too.
		ListView list = (ListView) screen.findViewById(R.id.comment_list);
		ListAdapter a = list.getAdapter();
		StringBuilder sb = new StringBuilder();
		// Starts after the headers and stops before the footers, so for 1 header, 2 folders and 1
		// footer (count 4) only positions 1 and 2 are read. A null adapter gives "". Each row is
		// inflated fresh with a null convertView and ends with a newline.
		for (int i = list.getHeaderViewsCount(); a != null && i < a.getCount() - list.getFooterViewsCount(); i++) {
			sb.append(texts(a.getView(i, null, list))).append('\n');
		}
		return sb.toString();
	}

	/** Opens the list, creates a folder named name through the create screen; returns the list. */
	private <T extends Activity> ActivityController<T> create(Class<T> listScreen, int createButton, Class<? extends Activity> createScreen,
			int nameField, int confirm, String name) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), listScreen);
		intent.putExtra("postId", "c1402");
		intent.putExtra("back_title", "返回");
		// setup runs create, start and resume, so the list starts its own load here.
		ActivityController<T> list = Robolectric.buildActivity(listScreen, intent).setup();
		// The adapter is set only once the load has come back. Reading rows or tapping before that
		// would meet a null adapter.
		TestApp.await(() -> ((ListView) list.get().findViewById(R.id.comment_list)).getAdapter() != null, "the list did not load");
		list.get().findViewById(createButton).performClick();
		// getNextStartedActivity takes the intent off the queue. The callers empty the queue first
		// so that an intent left by an earlier screen is not read here instead.
		Intent create = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(createScreen.getName(), create.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(createScreen, create).setup().get();
		((TextView) screen.findViewById(nameField)).setText(name);
		screen.findViewById(confirm).performClick();
		// Finishing is the create screen's sign that the creation has come back. Only after that
		// is the intent it started, checked next, in its queue.
		TestApp.await(screen::isFinishing, "the folder was not created");
		assertTrue(shadowOf(screen).getNextStartedActivity().hasExtra("folderId"));
		// Pausing and resuming the list plays the return from the create screen before the list
		// rows are polled for the new name.
		list.pause().resume();
		// A substring match over all rows, so a name that is part of another row's text also
		// passes.
		TestApp.await(() -> rows(list.get()).contains(name), "the new folder is not listed");
		return list;
	}

	@Test
	public void newFileFolderIsCreatedAndListed() throws Exception {
		TestApp.loggedIn("13800001402");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// The file variant: the file list, its create-folder button, NewFolderActivity and its
		// name field, with the title bar's right text as confirm.
		create(AssetWenjianActivity.class, R.id.b_create_folder, NewFolderActivity.class, R.id.et_folder_name,
				R.id.ll_right_text_menu, "合同");
	}

	@Test
	public void newAlbumIsCreatedAndListed() throws Exception {
		TestApp.loggedIn("13800001403");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		create(AssetXiangceActivity.class, R.id.b_create_album, CreateAlbumActivity.class, R.id.et_album_name,
				R.id.ll_right_text_menu, "团建");
	}

	@Test
	public void pickedFilesAreUploadedIntoAFolderAndOpened() throws Exception {
		FileFolderMoreActivity folder = openFirst(uploaded("13800001405", "c1405"));
		ListView files = (ListView) folder.findViewById(R.id.list_view);
		// The new folder holds exactly the one picked file.
		assertEquals(1, files.getAdapter().getCount());
		assertTrue(texts(files.getAdapter().getView(0, null, files)).contains("报价.doc"));
	}

	/** Logs phone in and uploads 报价.doc from the file list of postId into a new folder; returns the list. */
	private AssetWenjianActivity uploaded(String phone, String postId) throws Exception {
		TestApp.loggedIn(phone);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssetWenjianActivity.class);
		intent.putExtra("postId", postId);
		AssetWenjianActivity list = Robolectric.buildActivity(AssetWenjianActivity.class, intent).setup().get();
		TestApp.await(() -> ((ListView) list.findViewById(R.id.comment_list)).getAdapter() != null, "the list did not load");
		// The title's image menu opens a popup window, and its upload-file row then starts the
		// picker for a result.
		list.findViewById(R.id.ll_right_image_menu).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_upload_file).performClick();
		Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(FileDirSelectorActivity.class.getName(), pick.getComponent().getClassName());

		// The file picker's answer, as FileDirSelectorActivity gives it.
		File doc = new File(RuntimeEnvironment.getApplication().getFilesDir(), "报价.doc");
		// The file is given real content on disk, and fileIsDownloadedThenOpened compares the
		// downloaded copy with these bytes.
		java.nio.file.Files.write(doc.toPath(), "报价单".getBytes("UTF-8"));
		ArrayList<OfficeFileItem> picked = new ArrayList<OfficeFileItem>();
		picked.add(new OfficeFileItem(doc.getName(), doc.getPath(), 1, "9B"));
		// Delivers the picked list under "OfficeFileModel_List" as the picker's RESULT_OK answer,
		// which makes the list start the upload screen next.
		shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("OfficeFileModel_List", picked));

		// The upload screen: a new folder (named by the time) unless one is picked, then the files.
		Intent upload = shadowOf(list).getNextStartedActivityForResult().intent;
		// CreateFolderActivity is built from the intent the list started for a result. Its right
		// text menu confirms the upload.
		CreateFolderActivity screen = Robolectric.buildActivity(CreateFolderActivity.class, upload).setup().get();
		screen.findViewById(R.id.ll_right_text_menu).performClick();
		TestApp.await(screen::isFinishing, "the files were not uploaded");
		// The upload screen's result code and intent are relayed by hand, since screens built
		// separately by Robolectric do not pass results to each other.
		shadowOf(list).receiveResult(upload, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		// Passes once any row's text contains "1".
		TestApp.await(() -> rows(list).contains("1"), "the folder is not listed with its file");
		return list;
	}

	/** Opens the list's first folder. */
	private FileFolderMoreActivity openFirst(AssetWenjianActivity list) {
		ListView folders = (ListView) list.findViewById(R.id.comment_list);
		// Position of the first folder in list terms, that is after the headers.
		int first = folders.getHeaderViewsCount();
		// The row view is built only to pass to performItemClick. The position includes the
		// headers, as a real tap's would.
		folders.performItemClick(folders.getAdapter().getView(first, null, folders), first, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(FileFolderMoreActivity.class, open).setup().get();
	}

	@Test
	public void fileIsDownloadedThenOpened() throws Exception {
		FileFolderMoreActivity folder = openFirst(uploaded("13800001413", "c1413"));
		ListView files = (ListView) folder.findViewById(R.id.list_view);
		File saved = new File(com.rallevel.vxin.utils.AppConfig.DIRECTORY_ATTACHMENT, "报价.doc");
		// Deleted first so that a copy left from an earlier run cannot satisfy the wait for the
		// download.
		saved.delete();
		files.getAdapter().getView(0, null, files).findViewById(R.id.tv_down).performClick();
		// The download runs in the background, and a non-empty file marks it done.
		TestApp.await(() -> saved.length() > 0, "the file was not downloaded");
		assertEquals("报价单", new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8"));
		// The row is built again so that it reflects the state after the download. Its button now
		// reads "打开" and opens the file instead of downloading it.
		TextView button = (TextView) files.getAdapter().getView(0, null, files).findViewById(R.id.tv_down);
		assertEquals("打开", button.getText().toString());
		button.performClick();
		Intent view = shadowOf(folder).getNextStartedActivity();
		// Opening starts an ACTION_VIEW intent whose data path is the downloaded file.
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(saved.getPath(), view.getData().getPath());
	}

	@Test
	public void fileAndThenItsFolderAreDeleted() throws Exception {
		AssetWenjianActivity list = uploaded("13800001414", "c1414");
		FileFolderMoreActivity folder = openFirst(list);
		ListView files = (ListView) folder.findViewById(R.id.list_view);
		// The right text menu turns the file list to selection before row 0 is tapped, and filedel
		// then asks for confirmation.
		folder.findViewById(R.id.ll_right_text_menu).performClick();
		files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
		folder.findViewById(R.id.filedel).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_ok).performClick();
		// The file list has no header offset here, so position 0 is the single file, and an empty
		// adapter means it was deleted.
		TestApp.await(() -> files.getAdapter().getCount() == 0, "the file was not deleted");

		// The folder's creator deletes it from the list's context menu.
		ListView folders = (ListView) list.findViewById(R.id.comment_list);
		int first = folders.getHeaderViewsCount();
		View row = folders.getAdapter().getView(first, null, folders);
		// A long press is not played here, so the context menu info for the first folder row is
		// built by hand.
		android.widget.AdapterView.AdapterContextMenuInfo info = new android.widget.AdapterView.AdapterContextMenuInfo(row, first, 0);
		// A plain RoboMenuItem carries no menu info, so getMenuInfo is overridden to hand the
		// activity the row built above.
		list.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(17) {
			@Override
			public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
		org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_ok).performClick();
		// No data rows left, headers and footers aside, means the folder is gone.
		TestApp.await(() -> rows(list).isEmpty(), "the folder was not deleted");
	}

	@Test
	public void pickedPhotosAreUploadedIntoAnAlbumAndShown() throws Exception {
		openedAlbum("13800001406", "c1406");
	}

	@Test
	public void photoOfAnAlbumIsDeleted() throws Exception {
		PhotoFolderMoreActivity album = openedAlbum("13800001415", "c1415");
		android.widget.GridView photos = (android.widget.GridView) album.findViewById(R.id.task_gv_share_photo_head);
		// "管理", the word in the title bar's right menu, turns the grid to selection.
		TextView manage = (TextView) album.findViewById(R.id.tv_right_text_option);
		assertEquals("管理", manage.getText().toString());
		album.findViewById(R.id.ll_right_text_menu).performClick();
		assertEquals("取消", manage.getText().toString());
		// With the grid in selection mode, tapping item 0 selects the single uploaded photo for
		// filedel.
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		album.findViewById(R.id.filedel).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_ok).performClick();
		TestApp.await(() -> photos.getAdapter().getCount() == 0, "the photo was not deleted");
	}

	/** Logs phone in, uploads a photo into a new album of postId's album list and opens the album. */
	private PhotoFolderMoreActivity openedAlbum(String phone, String postId) throws Exception {
		TestApp.loggedIn(phone);
		// A phone with its storage mounted (the picker needs it).
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssetXiangceActivity.class);
		intent.putExtra("postId", postId);
		AssetXiangceActivity list = Robolectric.buildActivity(AssetXiangceActivity.class, intent).setup().get();
		TestApp.await(() -> ((ListView) list.findViewById(R.id.comment_list)).getAdapter() != null, "the list did not load");
		list.findViewById(R.id.ll_right_image_menu).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_upload_photo).performClick();
		Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;

		// The album picker: the photo tapped, then 完成.
		String jpg = TestApp.photo("team.jpg");
		ShowImageActivity picker = Robolectric.buildActivity(ShowImageActivity.class, pick).setup().get();
		android.widget.GridView grid = picker.findViewById(R.id.child_grid);
		TestApp.await(() -> grid.getChildCount() > 1, "the picker shows no photo");
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		picker.findViewById(R.id.tv_finish).performClick();
		// The picker answers with exactly the tapped photo's path under "pic_list".
		assertEquals(java.util.Arrays.asList(jpg), shadowOf(picker).getResultIntent().getStringArrayListExtra("pic_list"));
		// The picker's result is relayed to the album list, which then starts
		// CreatePicFolderActivity for a result.
		shadowOf(list).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		Intent upload = shadowOf(list).getNextStartedActivityForResult().intent;
		CreatePicFolderActivity screen = Robolectric.buildActivity(CreatePicFolderActivity.class, upload).setup().get();
		screen.findViewById(R.id.ll_right_text_menu).performClick();
		TestApp.await(screen::isFinishing, "the photos were not uploaded");
		shadowOf(list).receiveResult(upload, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		TestApp.await(() -> rows(list).contains("1"), "the album is not listed with its photo");

		ListView albums = (ListView) list.findViewById(R.id.comment_list);
		int first = albums.getHeaderViewsCount();
		albums.performItemClick(albums.getAdapter().getView(first, null, albums), first, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(PhotoFolderMoreActivity.class.getName(), open.getComponent().getClassName());
		// The album screen is opened with a one-item "mediaDatas" list, namely the one uploaded
		// photo.
		assertEquals(1, ((java.util.List) open.getSerializableExtra("mediaDatas")).size());
		return Robolectric.buildActivity(PhotoFolderMoreActivity.class, open).setup().get();
	}
}
